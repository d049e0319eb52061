/*
 * Connects the presentation method channel and the presentation_edit_text platform view factory to
 * a Flutter engine, using either the Registrar entry point or the FlutterPlugin attach callbacks.
 * Both paths go through setupChannel, and both remove the handler again when the view or the
 * engine goes away.
 */
package com.lanvevik.plugin.presentation;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

public class PresentationPlugin implements FlutterPlugin, ActivityAware {
    /**
     * This must match the channel name opened on the Dart side; calls made on any other name never
     * reach PresentationMethodHandler.
     */
    private static final String CHANNEL_NAME = "com.lanvevik.plugin.presentation_plugin";
    /**
     * Dart code creating this platform view must use the same string as its view type.
     */
    private static final String VIEW_TYPE_ID = "presentation_edit_text";
    /**
     * Set by setupChannel and cleared by teardownChannel.
     */
    private MethodChannel channel;

    /**
     * Plugin registration.
     * 插件注册方式为 registerWith
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final PresentationPlugin plugin = new PresentationPlugin();
        plugin.setupChannel(registrar.messenger(), registrar.context());
        registrar.platformViewRegistry().registerViewFactory(VIEW_TYPE_ID, new PresentationEditViewFactory());

        registrar.addViewDestroyListener(new PluginRegistry.ViewDestroyListener() {
            @Override
            public boolean onViewDestroy(FlutterNativeView view) {
                plugin.teardownChannel();
                // Returning false leaves the destroyed view with the framework instead of claiming
                // it.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The engine's application context is passed here, not an activity.
        setupChannel(binding.getBinaryMessenger(), binding.getApplicationContext());
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE_ID, new PresentationEditViewFactory());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        teardownChannel();
    }

    /**
     * Nothing in this class reads the activity binding, so the activity callbacks are empty.
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    private void setupChannel(BinaryMessenger messenger, Context context) {
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(new PresentationMethodHandler(context));
    }

    /**
     * This must follow setupChannel, because a channel that is already null throws
     * NullPointerException here. Clearing the handler stops further calls from reaching the old
     * PresentationMethodHandler.
     */
    private void teardownChannel() {
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
