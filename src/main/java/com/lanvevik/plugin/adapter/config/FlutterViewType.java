package com.lanvevik.plugin.adapter.config;

/**
 * How the Flutter view is laid out; BaseConfig defaults to FULL_SCREEN.
 */
public enum FlutterViewType {
    /**
     * The only layout; its name is the value BaseConfig carries.
     */
    FULL_SCREEN
}
