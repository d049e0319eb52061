package com.lanvevik.plugin.adapter.permission;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

/**
 * 权限相关，由宿主实现
 */
public interface FlutterPermissionMgrAdapter extends FlutterBaseAdapter {
}
