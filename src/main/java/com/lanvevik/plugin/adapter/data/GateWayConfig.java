package com.lanvevik.plugin.adapter.data;

/**
 * 网关配置, one entry of BaseConfig's gateways by name.
 */
public class GateWayConfig {
    /**
     * Empty defaults mean an absent key reads as "" rather than null.
     */
    private String baseUrl = "";
    private String appKey = "";
}
