/*
 * Holds the project configuration that Gson reads from and writes to JSON, one field per key.
 * Field initializers act as defaults: Gson uses the no-argument constructor, so keys absent from
 * the JSON keep these values. Each setter returns this so calls can be chained, and getters hand
 * back the stored objects as they are.
 */
package com.lanvevik.plugin.adapter.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanvevik.plugin.adapter.config.BuildEnv;
import com.lanvevik.plugin.adapter.config.DeviceDisplayType;
import com.lanvevik.plugin.adapter.config.FlutterViewType;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础配置数据
 *
 */
public class BaseConfig {
    private boolean production = true; //是否为Release版本
    private boolean isHorizontal = false; //是否为横屏
    private String ftpUrl = ""; //FTPUrl
    private String bundleVersion = "1.0"; //bundle版本号
    private WechatConfig wechatConfig = new WechatConfig(); //微信配置
    /**
     * DefaultConfigAdapter overwrites this with its BuildEnv name whenever its build type is 0, 1
     * or 2, so the JSON value survives only for other build types.
     */
    private String currentEnv = BuildEnv.PERF.name(); //当前环境
    /**
     * Keyed by string; the getter returns this same map, so changes made through it alter the
     * config.
     */
    private Map<String, GateWayConfig> gateways = new HashMap<>(); //网关配置
    private DeviceOrientation deviceOrientation = DeviceOrientation.PORTRAIT_UP; //App的朝向
    private DeviceOrientation presentationOrientation = DeviceOrientation.LANDSCAPE_LEFT; //车载的朝向
    private DeviceDisplayType displayType = DeviceDisplayType.APP; //显示器类型
    private FlutterViewType flutterViewType = FlutterViewType.FULL_SCREEN; //Flutter视图类型
    /**
     * The four design sizes default to 0 and are neither checked nor derived here; callers set
     * them directly or through JSON.
     */
    private int vDesignWidth = 0;
    private int vDesignHeight = 0;
    private int hDesignWidth = 0;
    private int hDesignHeight = 0;

    /**
     * Gson calls this when parsing, which is what applies the field initializers above.
     */
    public BaseConfig () {
    }
    /**
     * A new Gson on each call serializes every non-transient field with field names as keys, so
     * isHorizontal is written under "isHorizontal".
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Same mapping as toJson, but it returns the element tree instead of a string.
     */
    public JsonElement toJsonTree() {
        return new Gson().toJsonTree(this);
    }

    public boolean getProduction() {
        return production;
    }

    public BaseConfig setProduction(boolean production) {
        this.production = production;
        return this;
    }

    public boolean getHorizontal() {
        return isHorizontal;
    }

    /**
     * Writes the isHorizontal field, so JSON input must use the key "isHorizontal", not
     * "horizontal", for Gson to fill it.
     */
    public BaseConfig setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
        return this;
    }

    public String getFtpUrl() {
        return ftpUrl;
    }

    public BaseConfig setFtpUrl(String ftpUrl) {
        this.ftpUrl = ftpUrl;
        return this;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public BaseConfig setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
        return this;
    }

    public WechatConfig getWechatConfig() {
        return wechatConfig;
    }

    public BaseConfig setWechatConfig(WechatConfig wechatConfig) {
        this.wechatConfig = wechatConfig;
        return this;
    }

    public String getCurrentEnv() {
        return currentEnv;
    }

    public BaseConfig setCurrentEnv(String currentEnv) {
        this.currentEnv = currentEnv;
        return this;
    }

    public Map<String, GateWayConfig> getGateways() {
        return gateways;
    }

    /**
     * Replaces the map reference outright, and a null argument is stored as given.
     */
    public BaseConfig setGateways(Map<String, GateWayConfig> gateways) {
        this.gateways = gateways;
        return this;
    }

    public DeviceOrientation getDeviceOrientation() {
        return deviceOrientation;
    }

    public BaseConfig setDeviceOrientation(DeviceOrientation deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
        return this;
    }

    public DeviceOrientation getPresentationOrientation() {
        return presentationOrientation;
    }

    public BaseConfig setPresentationOrientation(DeviceOrientation presentationOrientation) {
        this.presentationOrientation = presentationOrientation;
        return this;
    }

    public DeviceDisplayType getDisplayType() {
        return displayType;
    }

    public BaseConfig setDisplayType(DeviceDisplayType displayType) {
        this.displayType = displayType;
        return this;
    }

    public FlutterViewType getFlutterViewType() {
        return flutterViewType;
    }

    public BaseConfig setFlutterViewType(FlutterViewType flutterViewType) {
        this.flutterViewType = flutterViewType;
        return this;
    }

    public int getvDesignWidth() {
        return vDesignWidth;
    }

    public BaseConfig setvDesignWidth(int vDesignWidth) {
        this.vDesignWidth = vDesignWidth;
        return this;
    }

    public int getvDesignHeight() {
        return vDesignHeight;
    }

    public BaseConfig setvDesignHeight(int vDesignHeight) {
        this.vDesignHeight = vDesignHeight;
        return this;
    }

    public int gethDesignWidth() {
        return hDesignWidth;
    }

    public BaseConfig sethDesignWidth(int hDesignWidth) {
        this.hDesignWidth = hDesignWidth;
        return this;
    }

    public int gethDesignHeight() {
        return hDesignHeight;
    }

    public BaseConfig sethDesignHeight(int hDesignHeight) {
        this.hDesignHeight = hDesignHeight;
        return this;
    }
}
