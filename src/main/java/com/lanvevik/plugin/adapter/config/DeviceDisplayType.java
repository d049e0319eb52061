/*
 * Lists the display kinds a BaseConfig can declare, which defaults to APP.
 */
package com.lanvevik.plugin.adapter.config;

public enum DeviceDisplayType {
    APP,
    PRESENTATION,
    OBU
}
