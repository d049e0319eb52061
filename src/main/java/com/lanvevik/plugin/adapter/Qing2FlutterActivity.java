/*
 * FlutterActivity variant that draws Flutter over a transparent window and turns repeated launches
 * into in-app navigation. On create it builds a route from the launching intent and swaps in a
 * new-engine intent with that initial route. It then makes the status bar translucent, lets the
 * activity show over the lock screen, and makes the Flutter surface transparent and on top. On a
 * new intent it wraps the route in a navigator-action intent with method "push" and hands it
 * straight to the manager's event receiver. Open and close transitions are both disabled.
 */
package com.lanvevik.plugin.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lanvevik.plugin.adapter.bean.FlutterInfo;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;

/**
 * Description:
 * <p>
 * 带背景透明的FlutterActivity设置
 */

public class Qing2FlutterActivity  extends FlutterActivity{
    public static String QING2_FLUTTER_ACTION = "com.lanvevik.qingcloud.flutter.route";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("Qing2FlutterActivity", "onCreate");
        // An empty route keeps the launching intent, so FlutterActivity uses its default route.
        String initialRoute = FlutterInfo.assembleRoute(getIntent());
        Log.d("Qing2FlutterActivity", "onCreate,initRoute=" + initialRoute);
        if (!TextUtils.isEmpty(initialRoute)) {
            // setIntent must come before super.onCreate, because FlutterActivity reads its
            // configuration from getIntent during onCreate.
            Intent intent = withNewEngine().initialRoute(initialRoute).build(this);
            setIntent(intent);
        }
        super.onCreate(savedInstanceState);
        // Passing 0, 0 disables the opening animation.
        overridePendingTransition(0, 0);
        // 状态栏透明、锁屏上显示、点亮屏幕、解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Called after super.onCreate, since the Flutter view tree exists only from then on.
        FlutterSurfaceView surfaceView = getFlutterSurfaceView();
        if (surfaceView != null) {
            // With the surface on top and a transparent pixel format, whatever lies behind the
            // window shows through Flutter's transparent pixels.
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("Qing2FlutterActivity", "onNewIntent");
        // When onCreate never built a receiver, the intent only reaches super.onNewIntent.
        if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
            String initialRoute = FlutterInfo.assembleRoute(intent);
            // The copy keeps the original extras; a non-empty route replaces it with the builder's
            // intent, which carries that route.
            Intent routeIntent = new Intent(intent);
            if (!TextUtils.isEmpty(initialRoute)) {
                routeIntent = withNewEngine().initialRoute(initialRoute).build(this);
            }
            routeIntent.setAction(AdapterEventReceiver.ACTION_NAVIGATOR);
            routeIntent.putExtra("method", "push");
            // The receiver is called directly, with no broadcast, so the action and "push" extra
            // reach it on this thread.
            FlutterAdapterManager.getInstance().getEventReceiver().onReceive(this, routeIntent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing animation is also disabled.
        overridePendingTransition(0, 0);
    }

    /**
     * 获取提供渲染的Surface
     *
     * @return
     */
    FlutterSurfaceView getFlutterSurfaceView(){
        // The walk expects content, then a first child that is a FlutterSplashView, then a
        // FlutterView, then a FlutterSurfaceView, and matches class names by substring.
        ViewGroup content = findViewById(android.R.id.content);
        content.setBackgroundColor(Color.TRANSPARENT);
        if (content != null) {
            ViewGroup viewGroup = (ViewGroup) content.getChildAt(0);
            viewGroup.setBackgroundColor(Color.TRANSPARENT);

            // If the layout differs, for example when rendering uses a texture instead of a
            // surface, nothing matches and null is returned, so onCreate skips the surface
            // changes.
            if (viewGroup.getClass().getName().contains("io.flutter.embedding.android.FlutterSplashView")) {
                Log.e("Qing2FlutterActivity", "flutterSplashView..." + viewGroup);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    Log.e("Qing2FlutterActivity", "flutterSplashView.child:" + childView);
                    if (childView.getClass().getName().contains("io.flutter.embedding.android.FlutterView")) {
                        FlutterView flutterView = (FlutterView) childView;
                        flutterView.setBackgroundColor(Color.TRANSPARENT);
                        for (int j = 0; j < flutterView.getChildCount(); j++) {
                            View flutterViewChild = flutterView.getChildAt(j);
                            Log.e("Qing2FlutterActivity", "flutterView.child:" + flutterViewChild);
                            if (flutterViewChild.getClass().getName().contains("io.flutter.embedding.android.FlutterSurfaceView")) {
                                return (FlutterSurfaceView) flutterViewChild;
                            }
                        }
                    }
                }
            }
        }
        // Null here means no FlutterSurfaceView was found on the expected path.
        return null;
    }
}
