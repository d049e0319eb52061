/*
 * Bridges presentation calls from the Flutter side to a host adapter and routes host events back
 * to Flutter. Most methods forward to the matching AbstractFlutterHostAdapter call inside a
 * try/catch that prints the stack trace, so failures never propagate and boolean queries fall back
 * to false. launchPresentation records the returned presentation on the main thread and clears it
 * when that presentation's onDestroy fires, and dismissPresentation acts on whatever is recorded.
 * Key and UI-control events are packed as JSON into an Intent and handed straight to the shared
 * event receiver, which needs the context set between onAdapterCreate and onAdapterDestroy.
 */
package com.lanvevik.plugin.adapter.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.Qing2FlutterPresentation;
import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.support.rxjava.AdapterDisposableObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Flutter2Qing Presentation的调用能力适配
 */
public abstract class FlutterPresentationAdapter implements FlutterBaseAdapter, FlutterPresentationEvents{
    /**
     * Set by onAdapterCreate and cleared by onAdapterDestroy; onKeyEvent and onUIControlEvent drop
     * their events while it is null.
     */
    private Context mContext;
    private AbstractFlutterHostAdapter hostAdapter;
    /**
     * Presentation from the last non-null launch result, written by the launch observer on the
     * main thread and reset to null by that presentation's onDestroy; it is null before any launch
     * result arrives.
     */
    private Qing2FlutterPresentation currentPresentation;
    /**
     * Copy-on-write list, so iterating it is not disturbed by a listener being added or removed at
     * the same time.
     */
    private CopyOnWriteArrayList<FlutterPresentationEvents> presentationEventListeners;
    private HashMap<String, PresentationIMEListener> imeListeners = new HashMap<>();
    private String currentIMEName;

    /**
     * Every forwarding method dereferences hostAdapter, so a null one only shows up as a caught
     * and printed NullPointerException on each call.
     */
    public FlutterPresentationAdapter(AbstractFlutterHostAdapter hostAdapter){
        this.hostAdapter = hostAdapter;
        this.presentationEventListeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onAdapterCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onAdapterDestroy(Context context) {
        mContext = null;
    }

    /**
     * The launch runs on an IO thread and the result is observed on the main thread. Because of
     * subscribeOn(io), the catch here covers only exceptions thrown while building and subscribing
     * the chain; a failure during the launch itself goes to the observer instead.
     */
    public void launchPresentation(Intent intent) {
        try {
            //在IO线程启动,然后在主线程记录当前Presentation
            hostAdapter.launchPresentation(intent).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AdapterDisposableObserver<Qing2FlutterPresentation>() {
                        @Override
                        public void onResult(Qing2FlutterPresentation presentation) {
                            // A null result leaves any previously recorded presentation in place.
                            if (presentation != null) {
                                currentPresentation = presentation;
                                // Only onDestroy does anything: it resets currentPresentation to
                                // null, so a later dismissPresentation passes null rather than the
                                // destroyed presentation.
                                presentation.addFlutterPresentationLifeCircles(new FlutterPresentationLifeCircles() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onCreate(Activity activity, Intent intent) {

                                    }

                                    @Override
                                    public void onResume() {

                                    }

                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onStop() {

                                    }

                                    @Override
                                    public void onDestroy() {
                                        currentPresentation = null;
                                    }

                                    @Override
                                    public void onNewIntent(Intent newIntent) {

                                    }
                                });
                            }
                        }
                    });
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Passes the recorded presentation, which is null before a launch result arrives or after its
     * onDestroy; how a null is handled is up to the host adapter.
     */
    public void dismissPresentation() {
        try {
            hostAdapter.dismissPresentation(currentPresentation);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Ignores null and skips a listener already present by equals, so adding the same listener
     * twice leaves a single entry.
     */
    public void addEventListener(FlutterPresentationEvents listener) {
        if (listener != null && !presentationEventListeners.contains(listener)){
            presentationEventListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeEventListener(FlutterPresentationEvents listener) {
        if (presentationEventListeners == null){
            return;
        }
        presentationEventListeners.remove(listener);
    }

    public void setMenuBarVisible(boolean visible) {
        try {
            hostAdapter.setPresentationMenuBarVisible(visible);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setStatusBarVisible(boolean visible) {
        try {
            hostAdapter.setPresentationStatusBarVisible(visible);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setVoiceVisible(boolean visible) {
        try {
            hostAdapter.setPresentationVoiceVisible(visible);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * If the host call throws, the exception is printed and false is returned, so false can mean
     * either hidden or unknown; the same holds for each boolean query below.
     */
    public boolean isMenuBarVisible() {
        try {
            return hostAdapter.isPresentationMenuBarVisible();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isStatusBarVisible() {
        try {
            return hostAdapter.isPresentationStatusBarVisible();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isVoiceVisible() {
        try {
            return hostAdapter.isPresentationVoiceVisible();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isCasting() {
        try {
            return hostAdapter.isCasting();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public void refreshPresentationUIControl() {
        try {
            hostAdapter.refreshPresentationUIControl();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The map is handed to the host as is; how its keys and values are read is decided by the host
     * adapter.
     */
    public void setUIControlElements(HashMap<String, String> elements) {
        try {
            hostAdapter.setPresentationUIControlElements(elements);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setNoWakeupUIControlElements(HashMap<String, String> elements) {
        try {
            hostAdapter.setPreNoWakeupUIControlElements(elements);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void startTTS(String content) {
        try {
            hostAdapter.startPresentationTTS(content);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void stopTTS() {
        try {
            hostAdapter.stopPresentationTTS();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void registerIME(String imeName, PresentationIMEListener listener) {
        try {
            hostAdapter.registerPresentationIME(imeName, listener);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void unRegisterIME(String imeName, PresentationIMEListener listener) {
        try {
            hostAdapter.unRegisterPresentationIME(imeName, listener);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public boolean isIMEConnected() {
        try {
            return hostAdapter.isPresentationIMEConnected();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public void showIME(String reqFlag, String text) {
        try {
            hostAdapter.showPresentationIME(reqFlag, text);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void hideIME() {
        try {
            hostAdapter.hidePresentationIME();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setIMEText(String reqFlag, String text) {
        try {
            hostAdapter.setPresentationIMEText(reqFlag, text);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Packs the key into JSON, e.g. keyCode 4 with keyAction 0 gives the param string
     * {"keyCode":4,"keyAction":0}. It then calls the shared receiver's onReceive directly on the
     * current thread, so no system broadcast is sent and no broadcast permission applies.
     */
    @Override
    public void onKeyEvent(int keyCode, int keyAction) {
        //交给事件接收器分发
        JSONObject json = new JSONObject();
        try {
            json.put("keyCode", keyCode);
            json.put("keyAction", keyAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.lanvevik.qingcloud.flutter.presentation.onKeyEvent");
        intent.putExtra("param", json.toString());
        // The event is silently dropped when the adapter has no context (before onAdapterCreate or
        // after onAdapterDestroy) or the manager has no event receiver.
        if (mContext != null && FlutterAdapterManager.getInstance().getEventReceiver() != null){
            FlutterAdapterManager.getInstance().getEventReceiver().onReceive(mContext, intent);
        }
    }

    /**
     * Follows the same path as onKeyEvent with a single field, e.g. actionId "next" gives param
     * {"action":"next"}. A null actionId makes put remove the key, giving {}.
     */
    @Override
    public void onUIControlEvent(String actionId) {
        //交给事件接收器分发
        JSONObject json = new JSONObject();
        try {
            json.put("action", actionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("com.lanvevik.qingcloud.flutter.presentation.onUIControlEvent");
        intent.putExtra("param", json.toString());
        if (mContext != null && FlutterAdapterManager.getInstance().getEventReceiver() != null){
            FlutterAdapterManager.getInstance().getEventReceiver().onReceive(mContext, intent);
        }
    }

}
