package com.lanvevik.plugin.adapter.data;

/**
 * 微信配置, part of BaseConfig's JSON.
 */
public class WechatConfig {
    /**
     * Empty defaults mean an absent key reads as "" rather than null.
     */
    private String appId = "";
    private String universalLink = "";
}
