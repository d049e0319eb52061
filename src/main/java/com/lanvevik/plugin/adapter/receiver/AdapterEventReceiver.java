/*
 * Collects subscribers and fans each received event out to them as an AdapterEventBean holding the
 * intent's action and its extras flattened to strings. As a BroadcastReceiver it can take
 * framework broadcasts, and it is also invoked directly through onReceive, as the presentation
 * adapter does for key and UI-control events. Subscribers are called synchronously on the thread
 * that calls onReceive, in subscription order.
 */
package com.lanvevik.plugin.adapter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvevik.plugin.adapter.token.DataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description Adapter使用的事件Receiver
 */
public class AdapterEventReceiver extends BroadcastReceiver {

    public static final String ACTION_NAVIGATOR = "com.lanvevik.qingcloud.flutter.navigator";

    /**
     * 主题切换
     */
    public static final String ACTION_THEME_CHANGED = "com.lanvevik.qingcloud.flutter.theme.changed";

    public static final String ACTION_PUSH_TEST = "com.lanvevik.qingcloud.flutter.push.test";
    public static final String ACTION_NOTIFY = "com.lanvevik.qingcloud.flutter.notify";

    /**
     * Signature permission that a system broadcast's sender must hold to reach this receiver.
     */
    public static final String PERMISSION_EVENT = "com.lanvevik.qingcloud.flutter.permission.EVENT";

    /**
     * Kept in subscription order; subscribeEvent rejects nulls and duplicates by equals.
     */
    private ArrayList<DataCallbackListener<AdapterEventBean>> eventListeners = new ArrayList<>();

    public void subscribeEvent(DataCallbackListener<AdapterEventBean> listener){
        if (listener != null && !eventListeners.contains(listener)){
            eventListeners.add(listener);
        }
    }

    /**
     * Unsubscribing a null or unknown listener does nothing.
     */
    public void unsubscribeEvent(DataCallbackListener<AdapterEventBean> listener){
        if (listener != null && eventListeners.contains(listener)){
            eventListeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent){
        Log.d("cb_flutter", "====AdapterEventReceiver onReceive " + intent + "=====");
        // A null intent is ignored entirely: no bean is built and no listener is called.
        if (intent != null){
            Bundle bundle;
            HashMap<String, Object> eventParams = null;
            // If reading the extras throws, the exception is printed and the keys gathered so far
            // are kept, so listeners still get the event, possibly with a partial map.
            try {
                eventParams = new HashMap<>();
                bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Every extra is flattened to its toString(). For example, the "param"
                        // JSON from the presentation adapter stays a string. A null extra stays null.
                        Object value = bundle.get(key);
                        eventParams.put(key, value != null ? value.toString() : null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Extras is never null here: with no extras it is an empty map.
            AdapterEventBean bean = new AdapterEventBean();
            bean.setAction(intent.getAction());
            bean.setExtras(eventParams);
            Log.d("cb_flutter", "====AdapterEventReceiver onReceive " + bean.toJson() + ",listeners count="+ eventListeners.size() + "=====");
            // Every listener receives the same bean instance, so a change one listener makes to it
            // is seen by those called after it.
            for (DataCallbackListener<AdapterEventBean> listener : eventListeners) {
                if (listener != null){
                    listener.onRefresh(bean);
                }

            }
        }

    }

}
