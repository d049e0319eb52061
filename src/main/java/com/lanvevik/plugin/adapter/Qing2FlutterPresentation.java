/*
 * Runs a Flutter view inside an Activity it does not own: activity lifecycle calls are passed on
 * to a FlutterActivityDelegate, which uses this object as its view factory, and plugin registry
 * queries are answered by that delegate. onCreate must come first, because every other forwarding
 * method uses the delegate it creates. It rewrites a matching launch intent to carry a route,
 * builds the delegate, then initView makes the delegate's view transparent, registers the
 * generated plugins by reflection and detaches the view from any parent. Later intents are passed
 * on as "push" navigator events, and registered listeners are told of create and destroy.
 */
package com.lanvevik.plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvevik.plugin.adapter.bean.FlutterInfo;
import com.lanvevik.plugin.adapter.presentation.FlutterPresentationLifeCircles;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;

import io.flutter.app.FlutterActivityDelegate;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class Qing2FlutterPresentation implements FlutterView.Provider, PluginRegistry, FlutterActivityDelegate.ViewFactory, FlutterPresentationLifeCircles {
    private Activity mActivity;
    private FlutterActivityDelegate delegate;
    private FlutterView mFlutterView;
    /**
     * Created lazily by the add method and stays null until then; the copy-on-write list lets a
     * listener add or remove listeners while the loops below iterate.
     */
    private CopyOnWriteArrayList<FlutterPresentationLifeCircles> lifeCirclesListeners;
    /**
     * Kept from onCreate only so that initView can return early when no intent was given.
     */
    private Intent intent;

    @Override
    public void onCreate(Activity activity, Intent intent) {
        this.intent = intent;
        this.mActivity = activity;
        String initRoute = FlutterInfo.assembleRoute(intent);
        // Only a launch with the adapter action and a non-empty assembled route is rewritten; a
        // null intent yields a null route, so the condition stops before getAction is called.
        if (!TextUtils.isEmpty(initRoute) && Qing2FlutterActivity.QING2_FLUTTER_ACTION.equals(intent.getAction())) {
            intent.setAction(Intent.ACTION_RUN);
            intent.putExtra("route", initRoute);
            // Re-sets the rewritten intent on the activity so that the delegate, which reads the
            // activity's intent, sees the ACTION_RUN action and the "route" extra.
            mActivity.setIntent(intent);
        }
        Log.e("cc", "Qing2FlutterPresentation,onCreate initRoute=" + initRoute);
        delegate = new FlutterActivityDelegate(mActivity, this);
        // A null saved state means each creation starts fresh, even after the activity is
        // recreated.
        delegate.onCreate(null);
        Log.e("cc_flutter", "delegate.onCreate(savedInstanceState) end");

        // Must follow delegate.onCreate, because the delegate's FlutterView only exists once that
        // call has run.
        initView();
        if (lifeCirclesListeners != null) {
            for (FlutterPresentationLifeCircles flutterPresentationLifeCircles : lifeCirclesListeners) {
                flutterPresentationLifeCircles.onCreate(mActivity, intent);
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // The delegate gets the intent before the event receiver does; with no receiver set, this
        // forwarding is all that happens.
        delegate.onNewIntent(intent);
        Log.e("cc_flutter,", "Qing2FlutterPresentation,onNewIntent");
        if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
            // Copies the intent so the extras added below do not change the one already given to
            // the delegate.
            Intent wrapperIntent = new Intent(intent);
            String initRoute = FlutterInfo.assembleRoute(intent);
            if (!TextUtils.isEmpty(initRoute) && Qing2FlutterActivity.QING2_FLUTTER_ACTION.equals(intent.getAction())) {
                wrapperIntent.setAction(Intent.ACTION_RUN);
                wrapperIntent.putExtra("route", initRoute);
            }
            // Whatever the branch above set, the event goes out with the navigator action and
            // method "push", and the receiver is handed the host activity.
            wrapperIntent.setAction(AdapterEventReceiver.ACTION_NAVIGATOR);
            wrapperIntent.putExtra("method", "push");
            FlutterAdapterManager.getInstance().getEventReceiver().onReceive(mActivity, wrapperIntent);
        }
    }

    @Override
    public void onPause() {
        Log.e("cc_flutter", "Qing2FlutterPresentation,onPause");
        delegate.onPause();
    }

    @Override
    public void onStart() {
        Log.e("cc_flutter", "Qing2FlutterPresentation,onStart");
        delegate.onStart();
    }

    @Override
    public void onResume() {
        Log.e("cc_flutter", "Qing2FlutterPresentation,onResume");
        delegate.onResume();
    }

    @Override
    public void onDestroy() {
        Log.e("cc_flutter,", "Qing2FlutterPresentation,onDestroy.");
        delegate.onDestroy();
        if (lifeCirclesListeners != null) {
            for (FlutterPresentationLifeCircles flutterPresentationLifeCircles : lifeCirclesListeners) {
                flutterPresentationLifeCircles.onDestroy();
            }
            // Clearing after the loop means a second onDestroy reaches no listener twice;
            // listeners must be added again after a new onCreate.
            lifeCirclesListeners.clear();
        }
    }

    @Override
    public void onStop() {
        Log.e("cc_flutter", "Qing2FlutterPresentation,onStop");
        delegate.onStop();
    }

    @Override
    public FlutterView createFlutterView(Context context) {
        Log.e("cc_flutter,", "enter in Qing2FlutterPresentation,createFlutterView....");
        FlutterNativeView nativeView = createFlutterNativeView();
        // Built on the stored activity, not on the context argument, with the native view from the
        // method below.
        FlutterView flutterView = new FlutterView(mActivity, null, nativeView);
        Log.e("cc_flutter,", "Qing2FlutterPresentation,createFlutterView.... finish");
        return flutterView;
    }

    @Override
    public FlutterNativeView createFlutterNativeView() {
        Log.e("cc_flutter,", "Qing2FlutterPresentation,createFlutterNativeView....");
        return new FlutterNativeView(mActivity);
    }

    @Override
    public boolean retainFlutterNativeView() {
        // False lets the delegate destroy the native view together with the activity instead of
        // keeping it for reuse.
        return false;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // Registry queries go straight to the delegate, so before onCreate they fail on its null
        // reference.
        return delegate.registrarFor(pluginKey);
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return delegate.hasPlugin(pluginKey);
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return delegate.valuePublishedByPlugin(pluginKey);
    }

    @Override
    public FlutterView getFlutterView() {
        Log.e("cc_flutter,", "Qing2FlutterPresentation,getFlutterView.");
        return delegate.getFlutterView();
    }

    public void addFlutterPresentationLifeCircles(FlutterPresentationLifeCircles flutterPresentationLifeCircles) {
        if (lifeCirclesListeners == null) {
            lifeCirclesListeners = new CopyOnWriteArrayList<>();
        }
        // Null and an already present listener are ignored, so each listener is notified at most
        // once per event.
        if (flutterPresentationLifeCircles != null && !lifeCirclesListeners.contains(flutterPresentationLifeCircles)) {
            lifeCirclesListeners.add(flutterPresentationLifeCircles);
        }
    }

    public void removeFlutterPresentationLifeCircles(FlutterPresentationLifeCircles flutterPresentationLifeCircles) {
        // Removing before any add is a no-op.
        if (lifeCirclesListeners == null) {
            return;
        }
        lifeCirclesListeners.remove(flutterPresentationLifeCircles);
    }

    private void initView() {

        Log.e("cc_flutter", "Qing2FlutterPresentation#onViewInit");
        if (intent == null) {
            return;
        }
        mFlutterView = delegate.getFlutterView();
        if (mFlutterView != null) {
            Log.e("cc_flutter", "onViewInit,mFlutterView not null");
            //添加支持透明
            Log.e("cc_flutter", "onViewInit,mFlutterView.setZOrderOnTop(true)");
            // Drawing the surface on top and giving it a transparent pixel format lets areas
            // Flutter leaves transparent show what lies behind the window.
            mFlutterView.setZOrderOnTop(true);
            mFlutterView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mFlutterView.setLayoutParams(layoutParams);
            // Plugins are registered against the view's own registry before the view is handed
            // out.
            execRegisterWith(mFlutterView.getPluginRegistry());

            // A view that is still attached cannot be added to another ViewGroup without Android
            // throwing, so it is detached here and left for the caller to place.
            if (mFlutterView.getParent() != null) {
                Log.e("cc_flutter", "onViewInit,mFlutterView.getParent()!=null");
                ViewGroup viewGroup = (ViewGroup) mFlutterView.getParent();
                viewGroup.removeView(mFlutterView);
                Log.e("cc_flutter", "onViewInit,viewGroup.removeView(mFlutterView)");
            } else {
                Log.e("cc_flutter", "onViewInit,mFlutterView.getParent()==null");
            }
        } else {
            Log.e("cc_flutter", "mFlutterView is null");
        }


    }

    private void execRegisterWith(PluginRegistry pluginRegistry) {
        try {
            // The generated registrant is looked up by name, so a build without that class still
            // compiles; any lookup or call failure is printed and the view runs with no plugins
            // registered.
            Class<?> registrantClass = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method registerWith = registrantClass.getDeclaredMethod("registerWith", PluginRegistry.class);
            // registerWith is static, so the class passed as the receiver is ignored.
            registerWith.invoke(registrantClass, pluginRegistry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
