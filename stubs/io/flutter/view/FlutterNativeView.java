// Stand-in for the Flutter engine's v1 FlutterNativeView (the engine is not served): the messenger
// of a v1 view, with its plugin registry.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class FlutterNativeView implements BinaryMessenger {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPluginRegistry pluginRegistry;

    public FlutterNativeView(Context context) {
        pluginRegistry = new FlutterPluginRegistry(this, context);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    /**
     * The view argument is ignored and only the activity reaches the registry; Flutter's version
     * keeps the view and passes both.
     */
    public void attachViewAndActivity(FlutterView view, Activity activity) {
        pluginRegistry.attach(activity);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartExecutor.setMethodCallHandler(channel, handler);
    }

    @Override
    public void send(String channel, String method, Object arguments) {
        dartExecutor.send(channel, method, arguments);
    }
}
