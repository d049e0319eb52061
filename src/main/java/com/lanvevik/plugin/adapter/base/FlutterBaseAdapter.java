package com.lanvevik.plugin.adapter.base;

import android.content.Context;

/**
 * Lifecycle every adapter gets from FlutterAdapterManager.
 */
public interface FlutterBaseAdapter {

    void onAdapterCreate(Context context);

    /**
     * Adapters that kept the context from onAdapterCreate drop it here.
     */
    void onAdapterDestroy(Context context);
}
