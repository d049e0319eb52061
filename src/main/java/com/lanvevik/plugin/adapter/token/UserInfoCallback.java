package com.lanvevik.plugin.adapter.token;

/**
 * The interface Call back listener.
 */
public interface UserInfoCallback {

    /**
     * On failed.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @param cause        the cause
     */
    void onFailed(String errorCode, String errorMessage, Object cause);

    /**
     * On success.
     *
     * @param userInfo the user info
     */
    void onSuccess(String userInfo);
}
