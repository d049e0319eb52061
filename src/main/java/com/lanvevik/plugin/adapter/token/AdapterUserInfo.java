package com.lanvevik.plugin.adapter.token;

/**
 * The user fields of the host's login info that Flutter receives from getUserInfo.
 */
public class AdapterUserInfo {
    /**
     * Field names are the keys Flutter receives from getUserInfo; keep them stable.
     */
    private String userId;
    private String nickName;
    private String mobile;
    private String avatar;
}
