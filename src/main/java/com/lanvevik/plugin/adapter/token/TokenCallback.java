package com.lanvevik.plugin.adapter.token;

import com.lanvevik.plugin.adapter.data.TokenData;

/**
 * The interface Call back listener.
 */
public interface TokenCallback {

    /**
     * On failed.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @param cause        the cause
     */
    void onReceivedTokenFailed(String errorCode, String errorMessage, Object cause);

    /**
     * On success.
     *
     * @param tokenData the token data
     */
    void onReceivedTokenSuccess(TokenData tokenData);
}
