/*
 * Carries out launch requests for the Flutter plugin: opening a route through the host, or sending
 * an action Intent as a global or in-app broadcast. Each outcome is reported to the
 * LaunchCallback. The Context arrives in onAdapterCreate and is cleared in onAdapterDestroy, so
 * the launch methods rely on being called between those two hooks.
 */
package com.lanvevik.plugin.adapter.launch;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;

import java.util.Map;

public class DefaultLaunchAdapter implements FlutterLaunchMgrAdapter {

    private Context mContext;
    private AbstractFlutterHostAdapter hostAdapter;

    public DefaultLaunchAdapter(AbstractFlutterHostAdapter hostAdapter) {
        this.hostAdapter = hostAdapter;
    }

    @Override
    public void launch(AdapterLaunchBean bean, LaunchCallback callback) {
        try {
            // Only the "param" extra is handed to the host; when launchRoute throws, including the
            // default AdapterNotImplException, control drops to the activity fallback below.
            hostAdapter.launchRoute(bean.getRoutePath(), bean.getExtras().get("param"));
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to launching an activity by action
            try {
                // The fallback sets only an action and no component, so Android resolves a
                // matching activity; starting it needs the Context from onAdapterCreate.
                Intent intent = new Intent();
                intent.setAction(bean.getAction());
                if (bean.getExtras() != null) {
                    intent.putExtra("param", bean.getExtras().get("param"));
                }
                mContext.startActivity(intent);
                callback.onSuccess();
            } catch (Exception e2) {
                Log.e("cc_flutter", "DefaultLaunchAdapter::launch error:" + e.toString());
                callback.onFailed(String.valueOf(e.hashCode()), e.getMessage(), e);
            }
        }
    }

    @Override
    public void broadcast(AdapterLaunchBean bean, LaunchCallback callback) {
        Log.e("cc_flutter", "WulingLaunchMgrAdapter::broadcast " + bean.toJson());
        try {
            Intent intent = new Intent();
            intent.setAction(bean.getAction());
            Map<String, String> extras = bean.getExtras();
            // Every extra is copied as a string extra, and a null extras map throws here and is
            // reported through onFailed like any send failure.
            for (Map.Entry<String, String> item : extras.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
            mContext.sendBroadcast(intent);
            callback.onSuccess();
        } catch (Exception e) {
            Log.e("cc_flutter", "WulingLaunchMgrAdapter::broadcast error:" + e.toString());
            callback.onFailed(String.valueOf(e.hashCode()), e.getMessage(), e);
        }
    }

    @Override
    public void localBroadcast(AdapterLaunchBean bean, LaunchCallback callback) {
        Log.e("cc_flutter", "WulingLaunchMgrAdapter::localBroadcast " + bean.toJson());
        try {
            Intent intent = new Intent();
            intent.setAction(bean.getAction());
            Map<String, String> extras = bean.getExtras();
            for (Map.Entry<String, String> item : extras.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
            // Goes through LocalBroadcastManager, so only receivers registered with it inside this
            // process get the Intent.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            callback.onSuccess();
        } catch (Exception e) {
            Log.e("cc_flutter", "WulingLaunchMgrAdapter::localBroadcast error:" + e.toString());
            callback.onFailed(String.valueOf(e.hashCode()), e.getMessage(), e);
        }
    }

    @Override
    public void onAdapterCreate(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAdapterDestroy(Context mContext) {
        // After this, broadcast and the launch fallback fail on the null Context and report the
        // failure through onFailed.
        this.mContext = null;
    }
}
