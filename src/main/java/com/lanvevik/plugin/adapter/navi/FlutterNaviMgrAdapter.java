package com.lanvevik.plugin.adapter.navi;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

/**
 * 导航，由宿主实现
 */
public interface FlutterNaviMgrAdapter extends FlutterBaseAdapter {
}
