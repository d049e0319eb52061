// Stand-in for the Flutter engine's v1 FlutterPluginRegistry (the engine is not served): hands
// out registrars bound to one messenger, activity and platform view registry.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.FlutterNativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterPluginRegistry implements PluginRegistry {
    private final BinaryMessenger messenger;
    private final Context appContext;
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final Map<String, Object> pluginMap = new HashMap<>();
    private final List<ViewDestroyListener> viewDestroyListeners = new ArrayList<>();
    private Activity activity;

    public FlutterPluginRegistry(BinaryMessenger messenger, Context context) {
        this.messenger = messenger;
        this.appContext = context;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (pluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        pluginMap.put(pluginKey, null);
        return new Registrar() {
            @Override
            public Activity activity() {
                return activity;
            }

            @Override
            public Context context() {
                return appContext;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return platformViewRegistry;
            }

            @Override
            public Registrar addViewDestroyListener(ViewDestroyListener listener) {
                viewDestroyListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginMap.containsKey(pluginKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) pluginMap.get(pluginKey);
    }

    /** Tells the plugins that the view goes; true when one of them keeps the native view. */
    public boolean onViewDestroy(FlutterNativeView view) {
        boolean handled = false;
        for (ViewDestroyListener listener : viewDestroyListeners) {
            handled |= listener.onViewDestroy(view);
        }
        return handled;
    }
}
