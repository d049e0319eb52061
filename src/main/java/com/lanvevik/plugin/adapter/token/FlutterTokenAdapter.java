/*
 * Contract for callback-based user info, token fetch, token refresh and login, plus a hook for
 * host login-info changes.
 */
package com.lanvevik.plugin.adapter.token;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

public interface FlutterTokenAdapter extends FlutterBaseAdapter {

    void getUserInfo(UserInfoCallback userInfoCallback);

    void getToken(TokenCallback tokenCallback);

    void refreshToken(TokenCallback tokenCallback);

    void launchLoginPage(LoginCallback loginCallback);

    void onLoginInfoChanged(String data);
}
