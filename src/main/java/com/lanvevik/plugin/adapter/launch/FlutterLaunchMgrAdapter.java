package com.lanvevik.plugin.adapter.launch;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

/**
 * 应用跳转: routes, activities and broadcasts asked for by Flutter.
 */
public interface FlutterLaunchMgrAdapter extends FlutterBaseAdapter {

    /**
     * Each call reports its result through the callback rather than by return value or exception.
     */
    void launch(AdapterLaunchBean bean, LaunchCallback callback);

    void broadcast(AdapterLaunchBean bean, LaunchCallback callback);

    void localBroadcast(AdapterLaunchBean bean, LaunchCallback callback);
}
