package com.lanvevik.plugin.adapter.device;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

/**
 * 设备相关，如屏幕信息，由宿主实现
 */
public interface FlutterDeviceMgrAdapter extends FlutterBaseAdapter {
}
