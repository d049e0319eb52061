/*
 * Host adapter that answers from fields kept in memory and prints each request with a host:
 * prefix. Login is one string: null means logged out, so getLoginInfo emits an error, refreshToken
 * throws and the vehicle adapter refuses user lookups. ExampleHost sets the login and theme fields
 * through its host lines. launchPresentation builds a presentation, gives its engine its own
 * Dart-side printer and runs it to resumed. That reference makes isCasting true until
 * dismissPresentation clears it. IME listeners are kept by presentation id so ExampleHost can feed
 * input to them.
 */
package com.lanvevik.example;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvevik.plugin.adapter.AdapterException;
import com.lanvevik.plugin.adapter.Qing2FlutterPresentation;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.presentation.PresentationIMEListener;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * The example app's host adapter: a small app with a login, a project config, a theme and a
 * presentation screen. It keeps its own state and prints what it is asked.
 */
public class ExampleHostAdapter extends AbstractFlutterHostAdapter {
    /**
     * getEventIntentFilter matches only this action, so only broadcasts sent with it match the
     * host's event filter.
     */
    public static final String HOST_ACTION = "com.lanvevik.example.HOST_EVENT";

    final Activity activity;
    /**
     * null means no user is logged in; logout clears it and a 'host login' line sets it.
     */
    String loginInfo;
    /**
     * May be null when the manager was restarted by a start line without a config.
     */
    String projectConfig;
    String themeConfig = "{\"mode\":\"light\",\"primaryColor\":\"#2196F3\"}";
    boolean menuBarVisible = true;
    boolean statusBarVisible = true;
    boolean voiceVisible = true;
    /**
     * The presentation currently shown, or null; isCasting and ExampleHost's newintent handling
     * depend on it.
     */
    Qing2FlutterPresentation presentation;
    /**
     * Keyed by presentation id, so a second registration for the same id replaces the first
     * listener.
     */
    final Map<String, PresentationIMEListener> imeListeners = new HashMap<>();

    public ExampleHostAdapter(Activity activity, String projectConfig) {
        this.activity = activity;
        this.projectConfig = projectConfig;
    }

    private static void print(String what) {
        System.out.println("  host: " + what);
    }

    @Override
    public Observable<String> getLoginInfo() throws AdapterException {
        print("login info asked");
        if (loginInfo == null) {
            // Being logged out is reported as an error inside the Observable, not thrown from the
            // method.
            return Observable.error(new AdapterException("NOT_LOGGED_IN"));
        }
        return Observable.just(loginInfo);
    }

    @Override
    public void launchLoginPage() {
        print("login page opened; the user logs in with 'host login <json>'");
    }

    @Override
    public void logout() {
        print("logged out");
        loginInfo = null;
    }

    @Override
    public void refreshToken() throws AdapterException {
        print("token refresh asked");
        if (loginInfo == null) {
            throw new AdapterException("NOT_LOGGED_IN");
        }
        // A refresh sends the current login info again as a change; the stored value itself is
        // left as it is.
        onLoginInfoChanged(loginInfo);
    }

    @Override
    public String getProjectConfig() {
        print("project config asked");
        return projectConfig;
    }

    @Override
    public String getThemeConfig() {
        print("theme config asked");
        return themeConfig;
    }

    @Override
    public void launchRoute(String routePath, String params) throws AdapterException {
        // Only paths starting with / are accepted; null or a path such as home throws.
        if (routePath == null || !routePath.startsWith("/")) {
            throw new AdapterException("unknown route: " + routePath);
        }
        print("route " + routePath + " opened with " + params);
    }

    @Override
    public Observable<Qing2FlutterPresentation> launchPresentation(Intent intent) {
        print("presentation launched for " + intent.getExtras());
        // The new presentation is run through create, start and resume before it is emitted; its
        // engine prints as presentation, separate from the main engine.
        presentation = new Qing2FlutterPresentation();
        presentation.onCreate(activity, intent);
        presentation.getFlutterView().getFlutterNativeView().getDartExecutor().setDartSide(ExampleHost.dartSide("presentation"));
        presentation.onStart();
        presentation.onResume();
        return Observable.just(presentation);
    }

    @Override
    public void dismissPresentation(Qing2FlutterPresentation dismissed) {
        print("presentation dismissed: " + (dismissed == null ? "none" : "the launched one"));
        // Tears down in the reverse order of launch: pause, stop, destroy. presentation is cleared
        // even when null was passed.
        if (dismissed != null) {
            dismissed.onPause();
            dismissed.onStop();
            dismissed.onDestroy();
        }
        presentation = null;
    }

    @Override
    public boolean isCasting() {
        return presentation != null;
    }

    @Override
    public boolean isPresentationMenuBarVisible() {
        return menuBarVisible;
    }

    @Override
    public void setPresentationMenuBarVisible(boolean visible) {
        print("menu bar visible " + visible);
        menuBarVisible = visible;
    }

    @Override
    public boolean isPresentationStatusBarVisible() {
        return statusBarVisible;
    }

    @Override
    public void setPresentationStatusBarVisible(boolean visible) {
        print("status bar visible " + visible);
        statusBarVisible = visible;
    }

    @Override
    public boolean isPresentationVoiceVisible() {
        return voiceVisible;
    }

    @Override
    public void setPresentationVoiceVisible(boolean visible) {
        print("voice entry visible " + visible);
        voiceVisible = visible;
    }

    @Override
    public void refreshPresentationUIControl() {
        print("UI controls refreshed");
    }

    @Override
    public void setPresentationUIControlElements(HashMap<String, String> elements) {
        print("UI control elements " + elements);
    }

    @Override
    public void setPreNoWakeupUIControlElements(HashMap<String, String> elements) {
        print("no-wakeup UI control elements " + elements);
    }

    @Override
    public void startPresentationTTS(String data) {
        print("TTS speaks: " + data);
    }

    @Override
    public void stopPresentationTTS() {
        print("TTS stopped");
    }

    @Override
    public void registerPresentationIME(String presentationID, PresentationIMEListener listener) {
        print("IME registered for " + presentationID);
        imeListeners.put(presentationID, listener);
    }

    @Override
    public void unRegisterPresentationIME(String presentationID, PresentationIMEListener listener) {
        print("IME unregistered for " + presentationID);
        // Removal goes by id only; the listener argument is not compared.
        imeListeners.remove(presentationID);
    }

    @Override
    public boolean isPresentationIMEConnected() {
        // Connected means at least one listener is registered, whichever presentation it belongs
        // to.
        return !imeListeners.isEmpty();
    }

    @Override
    public void showPresentationIME(String type, String inputText) {
        print("IME shown for " + type + " with " + inputText);
    }

    @Override
    public void hidePresentationIME() {
        print("IME hidden");
    }

    @Override
    public void setPresentationIMEText(String type, String text) {
        print("IME text of " + type + " set to " + text);
    }

    @Override
    public IntentFilter getEventIntentFilter() {
        return new IntentFilter(HOST_ACTION);
    }
}
