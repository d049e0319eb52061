package com.lanvevik.plugin.adapter.theme;

import android.content.Context;
import android.content.Intent;

import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;
import com.lanvevik.plugin.adapter.theme.data.ThemeData;

/**
 * 主题适配; a theme change goes to the event receiver as ACTION_THEME_CHANGED with the data in
 * "param", the way the presentation adapter sends its events.
 */
public abstract class FlutterThemeAdapter implements FlutterBaseAdapter {

    /**
     * Set only between onAdapterCreate and onAdapterDestroy; null otherwise.
     */
    private Context mContext;

    public abstract String getThemeConfig();

    public abstract ThemeData getThemeData();

    @Override
    public void onAdapterCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onAdapterDestroy(Context context) {
        // Cleared so the adapter keeps no context after destroy; later theme changes are dropped.
        mContext = null;
    }

    /**
     * Dropped without notice before create, after destroy, or while no event receiver is
     * registered.
     */
    public void onThemeChanged(String data) {
        Intent intent = new Intent(AdapterEventReceiver.ACTION_THEME_CHANGED);
        // The receiver reads the theme data under the "param" key.
        intent.putExtra("param", data);
        if (mContext != null && FlutterAdapterManager.getInstance().getEventReceiver() != null) {
            FlutterAdapterManager.getInstance().getEventReceiver().onReceive(mContext, intent);
        }
    }
}
