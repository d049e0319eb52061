package com.lanvevik.plugin.adapter.locate;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

/**
 * 地图定位，由宿主实现
 */
public interface FlutterLocationAdapter extends FlutterBaseAdapter {
}
