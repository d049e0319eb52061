// Stand-in for the Flutter engine's v1 FlutterView (the engine is not served): a surface that
// renders nothing and keeps its initial route.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.flutter.app.FlutterPluginRegistry;

public class FlutterView extends SurfaceView {
    private final FlutterNativeView nativeView;
    private String initialRoute;

    public interface Provider {
        FlutterView getFlutterView();
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView == null ? new FlutterNativeView(context) : nativeView;
        // A non-Activity context just skips attaching here, whereas Flutter's view unwraps context
        // wrappers and throws without an activity.
        if (context instanceof Activity) {
            this.nativeView.attachViewAndActivity(this, (Activity) context);
        }
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
