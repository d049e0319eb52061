/*
 * Bridges native adapter events to Dart over one method channel, and forwards each Flutter engine
 * and activity lifecycle callback to an embedded PresentationPlugin. Engine attach builds the
 * channel with an AdapterMethodHandler. Activity attach records the activity's requested
 * orientation and subscribes two listeners on the FlutterAdapterManager singleton, which push
 * token changes and received events to Dart. Activity detach unsubscribes both listeners and
 * restores that orientation. The listeners call the channel directly, so it has to exist while
 * they are subscribed.
 */
package com.lanvevik.plugin.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanvevik.plugin.adapter.data.TokenData;
import com.lanvevik.plugin.adapter.receiver.AdapterEventBean;
import com.lanvevik.plugin.adapter.token.DataCallbackListener;
import com.lanvevik.plugin.presentation.PresentationPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Description:
 * <p>
 * Flutter适配插件，同时承载PresentationPlugin
 */
public class AdapterPlugin implements FlutterPlugin, ActivityAware {

  private static final String CHANNEL_NAME = "com.lanvevik.plugin.adapter_plugin";
  private MethodChannel channel;
  private ActivityPluginBinding activityBinding;
  private int orgOrientation;
  /**
   * Sends each token refresh to Dart as "onTokenChanged", carrying the token's JSON, or null when
   * the token is null.
   */
  private DataCallbackListener<TokenData> tokenListener = new DataCallbackListener<TokenData>() {
    @Override
    public void onRefresh(TokenData token) {
      channel.invokeMethod("onTokenChanged", token == null ? null : token.toJson());
    }
  };
  /**
   * Sends each received event to Dart as "onEventReceived", carrying the event's JSON, or null
   * when there is no event.
   */
  private DataCallbackListener<AdapterEventBean> eventListener = new DataCallbackListener<AdapterEventBean>() {
    @Override
    public void onRefresh(AdapterEventBean eventBean) {
      channel.invokeMethod("onEventReceived", eventBean == null ? null : eventBean.toJson());
    }
  };

  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // This path has no activity binding, so the listeners are subscribed at once and no
    // orientation is saved or restored.
    final AdapterPlugin plugin = new AdapterPlugin();
    plugin.setupChannel(registrar.messenger(), registrar.context());
    FlutterAdapterManager.getInstance().subscribeTokenChanged(plugin.tokenListener);
    // The event receiver is created only when FlutterAdapterManager.onCreate ran in the main
    // process with a host adapter, so otherwise the event subscription is skipped.
    if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
      FlutterAdapterManager.getInstance().getEventReceiver().subscribeEvent(plugin.eventListener);
    }
    //将PresentationPlugin合入到AdapterPlugin中
    PresentationPlugin.registerWith(registrar);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The method handler gets the application context, not an activity.
    setupChannel(flutterPluginBinding.getBinaryMessenger(), flutterPluginBinding.getApplicationContext());
    presentationPlugin.onAttachedToEngine(flutterPluginBinding);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler stops calls from Dart reaching the AdapterMethodHandler after the
    // engine detaches.
    teardownChannel();
    presentationPlugin.onDetachedFromEngine(binding);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    attach(binding);
    presentationPlugin.onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // A config-change detach undoes both subscriptions and restores the orientation; the reattach
    // below subscribes again, and subscribeTokenChanged ignores duplicates.
    detach();
    presentationPlugin.onDetachedFromActivityForConfigChanges();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    attach(binding);
    presentationPlugin.onReattachedToActivityForConfigChanges(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    detach();
    presentationPlugin.onDetachedFromActivity();
  }

  /**
   * Built when the plugin is constructed, so every lifecycle forward above finds it non-null.
   */
  private PresentationPlugin presentationPlugin = new PresentationPlugin();
  private void setupChannel(BinaryMessenger messenger, Context context) {
    channel = new MethodChannel(messenger, CHANNEL_NAME);
    channel.setMethodCallHandler(new AdapterMethodHandler(context));
  }

  private void teardownChannel() {
    channel.setMethodCallHandler(null);
    channel = null;
  }

  private void attach(@NonNull ActivityPluginBinding activityBinding) {
    this.activityBinding = activityBinding;
    // Saved so that detach can put back the orientation the activity had before attach.
    this.orgOrientation = activityBinding.getActivity().getRequestedOrientation();
    FlutterAdapterManager.getInstance().subscribeTokenChanged(tokenListener);
    if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
      FlutterAdapterManager.getInstance().getEventReceiver().subscribeEvent(eventListener);
    }
  }

  private void detach() {
    // Unsubscribing first stops token and event pushes to Dart for an activity that is going away.
    FlutterAdapterManager.getInstance().unsubscribeTokenChanged(tokenListener);
    if (FlutterAdapterManager.getInstance().getEventReceiver() != null) {
      FlutterAdapterManager.getInstance().getEventReceiver().unsubscribeEvent(eventListener);
    }
    //退出时，设置回请求前方向
    if (activityBinding.getActivity() != null) {
      activityBinding.getActivity().setRequestedOrientation(this.orgOrientation);
    }
    // A later attach stores a fresh binding.
    activityBinding = null;
  }
}
