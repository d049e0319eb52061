package com.lanvevik.plugin.adapter.data;

import com.google.gson.Gson;

/**
 * The host's login info, parsed from its JSON by Gson; toJson is what Flutter receives.
 */
public class TokenData {
    /**
     * Field names are the JSON keys Flutter reads; renaming one breaks the contract.
     */
    private String accessToken;
    private String refreshToken;
    private long expiresIn;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
