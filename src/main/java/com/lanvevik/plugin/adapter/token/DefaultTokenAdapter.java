/*
 * Serves token, user-info and login requests from an AbstractFlutterHostAdapter and answers
 * through callbacks on the Android main thread. getToken and getUserInfo each subscribe to the
 * host's login-info stream on the io scheduler. Login and refresh requests instead wait on
 * PublishSubjects: the first waiting caller triggers the host and later callers only join.
 * onLoginInfoChanged pushes the host's string into both subjects, completes them and passes the
 * parsed TokenData to FlutterAdapterManager. A subject that has completed or failed is replaced on
 * the next request.
 */
package com.lanvevik.plugin.adapter.token;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.data.TokenData;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.support.rxjava.AdapterDisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class DefaultTokenAdapter implements FlutterTokenAdapter {

    private Gson gson = new Gson();
    private final AbstractFlutterHostAdapter hostAdapter;
    /**
     * Shared by every login caller waiting at the same time. It is replaced once terminated, since
     * a finished PublishSubject gives new subscribers only its terminal event.
     */
    private PublishSubject<String> loginSubject = PublishSubject.create();
    private PublishSubject<String> refreshTokenSubject = PublishSubject.create();

    public DefaultTokenAdapter(AbstractFlutterHostAdapter hostAdapter) {
        this.hostAdapter = hostAdapter;
    }

    @Override
    public void onAdapterCreate(Context context) {
        Log.d("cb_flutter", "DefaultTokenAdapter#onAdapterCreate()");
    }

    @Override
    public void onAdapterDestroy(Context context) {
        Log.d("cb_flutter", "DefaultTokenAdapter#onAdapterDestroy()");
    }

    @Override
    public void launchLoginPage(LoginCallback loginCallback) {
        Log.d("cb_flutter", "DefaultTokenAdapter#launchLoginPage()");

        if (loginCallback == null) return;
        if (loginSubject == null || loginSubject.hasComplete() || loginSubject.hasThrowable()) {
            loginSubject = PublishSubject.create();
        }
        // only the first waiting caller triggers the host login page
        final boolean alreadyWaiting = loginSubject.hasObservers();
        // Subscribing before calling the host means a result the host reports synchronously,
        // through onLoginInfoChanged, still reaches this callback. For example, the first call
        // sees no observers, subscribes and opens the page; a second call made before the result
        // sees one observer and only subscribes.
        loginSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginAdapterDisposable(loginCallback));
        if (!alreadyWaiting) {
            try {
                hostAdapter.launchLoginPage();
            } catch (Exception e) {
                e.printStackTrace();
                // The failure reaches every waiting login callback through onResultError and
                // terminates the subject, so the next request starts a fresh one.
                loginSubject.onError(e);
            }
        }
    }

    @Override
    public void getToken(TokenCallback tokenCallback) {
        Log.d("cb_flutter", "DefaultTokenAdapter#getToken()");

        // A null callback ends the call before the host is contacted.
        if (tokenCallback == null) return;
        try {
            // Only a synchronous throw from getLoginInfo lands in the catch; errors inside the
            // stream reach onReceivedTokenFailed through the observer.
            hostAdapter.getLoginInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TokenAdapterDisposable(tokenCallback));
        } catch (Exception e) {
            e.printStackTrace();
            // All three failure arguments are the same fixed text.
            tokenCallback.onReceivedTokenFailed("host not support", "host not support", "host not support");
        }
    }

    @Override
    public void refreshToken(TokenCallback tokenCallback) {
        Log.d("cb_flutter", "DefaultTokenAdapter#refreshToken()");

        if (tokenCallback == null) return;
        // Same replacement rule as the login subject, and refresh callers waiting together share
        // one host refresh.
        if (refreshTokenSubject == null || refreshTokenSubject.hasComplete() || refreshTokenSubject.hasThrowable()) {
            refreshTokenSubject = PublishSubject.create();
        }
        // only the first waiting caller asks the host to refresh
        final boolean alreadyWaiting = refreshTokenSubject.hasObservers();
        refreshTokenSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenAdapterDisposable(tokenCallback));
        if (!alreadyWaiting) {
            try {
                hostAdapter.refreshToken();
            } catch (Exception e) {
                // Every waiting refresh callback receives this error through
                // onReceivedTokenFailed.
                refreshTokenSubject.onError(e);
            }
        }
    }

    @Override
    public void getUserInfo(UserInfoCallback userInfoCallback) {
        Log.d("cb_flutter", "DefaultTokenAdapter#getToken()");

        if (userInfoCallback == null) return;
        try {
            hostAdapter.getLoginInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserInfoAdapterDisposable(userInfoCallback));
        } catch (Exception e) {
            e.printStackTrace();
            userInfoCallback.onFailed("host not support", "host not support", "host not support");
        }
    }

    @Override
    public void onLoginInfoChanged(final String data) {
        // Both subjects are fed, since either may be waiting. If nobody is subscribed, completion
        // still terminates the subject, so the next request makes a new one.
        if (refreshTokenSubject != null && !refreshTokenSubject.hasComplete()) {
            refreshTokenSubject.onNext(data);
            refreshTokenSubject.onComplete();
        }
        if (loginSubject != null && !loginSubject.hasComplete()) {
            loginSubject.onNext(data);
            loginSubject.onComplete();
        }
        TokenData tokenData;
        try {
            // Unparsable input gives null, and the manager is still notified with that null.
            tokenData = gson.fromJson(data, TokenData.class);
        } catch (Exception e) {
            e.printStackTrace();
            tokenData = null;
        }
        FlutterAdapterManager.getInstance().onTokenChanged(tokenData);
    }

    /**
     * Delivers at most one login result: after calling back it clears the callback and calls its
     * own onComplete, which disposes the subscription.
     */
    public static class LoginAdapterDisposable extends AdapterDisposableObserver<String> {

        private LoginCallback loginCallback;

        private Gson gson = new Gson();

        public LoginAdapterDisposable(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void onResult(String result) {
            if (loginCallback != null) {
                TokenData data;
                try {
                    data = gson.fromJson(result, TokenData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                loginCallback.onLoginFinished(data);
                loginCallback = null;
                onComplete();
            }
        }

        @Override
        public void onResultError(Throwable t) {
            if (loginCallback != null) {
                // Both code and message are the throwable's message, which may be null.
                loginCallback.onLoginFailed(t.getMessage(), t.getMessage(), t.toString());
            }
        }
    }

    /**
     * Keeps its callback after a result, so each value arriving before the stream ends is
     * reported. A parse failure is reported as success with null data.
     */
    public static class TokenAdapterDisposable extends AdapterDisposableObserver<String> {

        private TokenCallback tokenCallback;

        private Gson gson = new Gson();

        public TokenAdapterDisposable(TokenCallback tokenCallback) {
            this.tokenCallback = tokenCallback;
        }

        @Override
        public void onResult(String result) {
            if (tokenCallback != null) {
                TokenData data;
                try {
                    data = gson.fromJson(result, TokenData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                tokenCallback.onReceivedTokenSuccess(data);
            }
        }

        @Override
        public void onResultError(Throwable t) {
            if (tokenCallback != null) {
                tokenCallback.onReceivedTokenFailed(t.getMessage(), t.getMessage(), t.toString());
            }
        }
    }

    public static class UserInfoAdapterDisposable extends AdapterDisposableObserver<String> {

        private UserInfoCallback userInfoCallback;

        private Gson gson = new Gson();

        public UserInfoAdapterDisposable(UserInfoCallback userInfoCallback) {
            this.userInfoCallback = userInfoCallback;
        }

        @Override
        public void onResult(String result) {
            if (userInfoCallback != null) {
                String resultStr = null;
                try {
                    // Round-trips the input through AdapterUserInfo, so only what that class maps
                    // survives; null or unparsable input leads to onSuccess(null).
                    AdapterUserInfo info = gson.fromJson(result, AdapterUserInfo.class);
                    if (info != null) {
                        resultStr = gson.toJson(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfoCallback.onSuccess(resultStr);
            }
        }

        @Override
        public void onResultError(Throwable t) {
            if (userInfoCallback != null) {
                userInfoCallback.onFailed(t.getMessage(), t.getMessage(), t.toString());
            }
        }
    }
}
