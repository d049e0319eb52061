/*
 * Adapter through which the plugin gets the project's environment configuration as one BaseConfig
 * object.
 */
package com.lanvevik.plugin.adapter.config;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;
import com.lanvevik.plugin.adapter.data.BaseConfig;

/**
 * 提供项目环境配置
 */
public interface FlutterProjectConfigAdapter extends FlutterBaseAdapter {

    BaseConfig getBaseConfigData();
}
