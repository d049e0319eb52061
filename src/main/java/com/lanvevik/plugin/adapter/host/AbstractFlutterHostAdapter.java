/*
 * Defines the contract a host Android app extends to serve the Flutter plugin: login and token,
 * project and theme configuration, route launching, and the presentation display with its menu,
 * status bar, voice entry, TTS and input method. Every overridable method either throws
 * AdapterNotImplException or returns a fixed false or null until the host overrides it, so callers
 * must expect that exception. The final on* methods run the other way: the host calls them to push
 * an event, and each looks up the matching adapter on the FlutterAdapterManager singleton and
 * forwards the event only if one is registered.
 */
package com.lanvevik.plugin.adapter.host;

import android.content.Intent;
import android.content.IntentFilter;

import com.lanvevik.plugin.adapter.AdapterException;
import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.Qing2FlutterPresentation;
import com.lanvevik.plugin.adapter.presentation.FlutterPresentationAdapter;
import com.lanvevik.plugin.adapter.presentation.PresentationIMEListener;
import com.lanvevik.plugin.adapter.theme.FlutterThemeAdapter;
import com.lanvevik.plugin.adapter.token.FlutterTokenAdapter;

import io.reactivex.Observable;

import java.util.HashMap;

public abstract class AbstractFlutterHostAdapter {

    // ----------------------begin--------------- token相关
    /**
     * 获取当前登录信息
     *
     * @return token头信息
     * @throws AdapterException
     */
    public Observable<String> getLoginInfo() throws AdapterException {
        // The default throws with no method name in the message, unlike the presentation group
        // below; a host that supports login must override this and emit the token header.
        throw new AdapterException.AdapterNotImplException();
    }

    /**
     * 当Token过期或失效的时候需要Flutter端调用原生API以触发重新登录
     *
     * @throws AdapterException
     */
    public void launchLoginPage() throws AdapterException {
        throw new AdapterException.AdapterNotImplException();
    }

    /**
     * Flutter要求内部可触发登出事件
     * @throws AdapterException
     */
    public void logout() throws AdapterException {
        throw new AdapterException.AdapterNotImplException();
    }

    /**
     * 当token失效后，用户仍在，则调用当前接口进行刷新token操作
     *
     * @throws AdapterException AdapterException
     */
    public void refreshToken() throws AdapterException {
        throw new AdapterException.AdapterNotImplException();
    }

    /**
     * 当收到登录状态更新时需要调用本通知方法以告知Flutter端刷新状态
     */
    public final void onLoginInfoChanged(String token) {
        // The adapter is looked up on every call, so one registered or removed later is seen; when
        // none is registered, the token is dropped silently.
        FlutterTokenAdapter adapter = FlutterAdapterManager.getInstance().getTokenAdapter();
        if (adapter != null) {
            adapter.onLoginInfoChanged(token);
        }
    }
    // ----------------------end--------------- token相关


    // ----------------------begin--------------- project相关

    /**
     * 获取Flutter项目配置
     *
     * @return flutter 项目config
     */
    public String getProjectConfig() throws AdapterException {
        // DefaultConfigAdapter parses this string as BaseConfig JSON and catches this exception,
        // so a host that leaves it unimplemented gets a config built only from defaults, or null
        // when no build type matched.
        throw new AdapterException.AdapterNotImplException();
    }


    // ----------------------end--------------- project相关

    // ----------------------begin--------------- 主题 相关
    /**
     * 用于获取主题配置
     * @return 主题配置
     */
    public String getThemeConfig() throws AdapterException {
        // This is a pull, as opposed to the push in onThemeChanged; the default throws, so callers
        // need their own fallback.
        throw new AdapterException.AdapterNotImplException();
    }

    /**
     * 当主题配置发生变化时调用
     * @param data 更新后的最新主题配置
     */
    public final void onThemeChanged(String data) {
        // Same lookup-and-forward pattern as onLoginInfoChanged; with no theme adapter registered,
        // the data is discarded.
        FlutterThemeAdapter themeAdapter = FlutterAdapterManager.getInstance().getThemeAdapter();
        if (themeAdapter != null) {
            themeAdapter.onThemeChanged(data);
        }
    }
    // ----------------------end--------------- 主题 相关

    // ----------------------begin--------------- FlutterChannel相关
    /**
     * 需要Android宿主工程提供String参数用于打开Flutter的指定页面
     *
     * @param routePath 路由路径
     * @param params 参数
     */
    public void launchRoute(String routePath, String params) throws AdapterException {
        // DefaultLaunchAdapter catches this exception and falls back to starting an activity by
        // the bean's action, so leaving it unimplemented sends every launch through that fallback.
        throw new AdapterException.AdapterNotImplException("launchRoute");
    }
    // ----------------------end--------------- FlutterChannel相关

    // ----------------------begin--------------- presentation相关

    /**
     * 启动Presentation
     * @return FlutterPresentation
     */
    public Observable<Qing2FlutterPresentation> launchPresentation(Intent intent) throws AdapterException {
        // The default throws before any Observable exists, so the failure reaches the caller
        // synchronously rather than as an onError.
        throw new AdapterException.AdapterNotImplException("launchPresentation");
    }

    /**
     * 释放Presentation
     * @param presentation dismiss的presentation
     */
    public void dismissPresentation(Qing2FlutterPresentation presentation) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("dismissPresentation");
    }

    /**
     * Presentation是否处于投放屏幕状态
     * @return 状态
     */
    public boolean isCasting() throws AdapterException {
        // The casting and visibility queries default to false instead of throwing, so a host
        // without a presentation reads as not casting with all bars hidden, while the matching
        // setters still throw.
        return false;
    }

    /**
     * Steering菜单栏是否可见
     * @return 状态
     */
    public boolean isPresentationMenuBarVisible() throws AdapterException {
        return false;
    }

    /**
     * 设置Steering菜单栏是否可见
     */
    public void setPresentationMenuBarVisible(boolean visible) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("setPresentationMenuBarVisible");
    }

    /**
     * Steering状态栏是否可见
     * @return 状态
     */
    public boolean isPresentationStatusBarVisible() throws AdapterException {
        return false;
    }

    /**
     * 设置Steering状态栏是否可见
     */
    public void setPresentationStatusBarVisible(boolean visible) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("setPresentationStatusBarVisible");
    }

    /**
     * Steering语音入口是否可见
     * @return 状态
     */
    public boolean isPresentationVoiceVisible() throws AdapterException {
        return false;
    }

    /**
     * 设置Steering语音入口是否可见
     * @param visible
     */
    public void setPresentationVoiceVisible(boolean visible) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("setPresentationVoiceVisible");
    }

    /**
     * 刷新当前Presentation中的UI控件信息
     */
    public void refreshPresentationUIControl() throws AdapterException {
        throw new AdapterException.AdapterNotImplException("refreshPresentationUIControl");
    }

    /**
     * 设置Steering按键控件信息
     * @param elements 控件类型和Mapping信息
     */
    public void setPresentationUIControlElements(HashMap<String, String> elements) throws AdapterException {
        // Takes a map from control type to mapping text; the default ignores it and throws.
        throw new AdapterException.AdapterNotImplException("setPresentationUIControlElements");
    }

    /**
     * 设置免唤醒控件信息
     *
     * @param elements 控件类型和Mapping信息
     */
    public void setPreNoWakeupUIControlElements(HashMap<String, String> elements) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("setPreNoWakeupUIControlElements");
    }

    /**
     * 开始TTS发音
     * @param data TTS文本
     */
    public void startPresentationTTS(String data) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("startPresentationTTS");
    }

    /**
     * 结束TTS发音
     */
    public void stopPresentationTTS() throws AdapterException {
        throw new AdapterException.AdapterNotImplException("stopPresentationTTS");
    }

    /**
     * 注册Steering IME状态回调
     * @param presentationID 回调绑定的presentationID
     * @param listener IME回调监听
     */
    public void registerPresentationIME(String presentationID, PresentationIMEListener listener) throws AdapterException {
        // The ID ties the listener to one presentation; the default throws without storing
        // anything, so no IME callback is delivered.
        throw new AdapterException.AdapterNotImplException("registerPresentationIME");
    }

    /**
     * 取消注册Steering IME状态回调
     * @param presentationID 回调绑定的presentationID
     * @param listener IME回调监听
     */
    public void unRegisterPresentationIME(String presentationID, PresentationIMEListener listener) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("unRegisterPresentationIME");
    }

    /**
     * Steering IME是否处于连接状态
     */
    public boolean isPresentationIMEConnected() throws AdapterException {
        // Unlike the other state queries, this one throws by default, so callers asking about the
        // IME connection must handle AdapterException.
        throw new AdapterException.AdapterNotImplException("isPresentationIMEConnected");
    }

    /**
     * 显示presentation中的输入法
     * @param type
     * @param inputText
     */
    public void showPresentationIME(String type, String inputText) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("showPresentationIME");
    }

    /**
     * 隐藏presentation中的输入法
     */
    public void hidePresentationIME() throws AdapterException {
        throw new AdapterException.AdapterNotImplException("hidePresentationIME");
    }

    /**
     * 设置presentation中输入法的文本
     * @param type
     * @param text
     */
    public void setPresentationIMEText(String type, String text) throws AdapterException {
        throw new AdapterException.AdapterNotImplException("setPresentationIMEText");
    }

    // ----------------------end--------------- presentation相关

    /**
     * 获取事件的IntentFilter
     * @return 过滤器
     */
    public IntentFilter getEventIntentFilter() {
        // A null default means the host supplies no event filter; this class itself never reads
        // the value.
        return null;
    }

    /**
     * 当收到按键事件时调用，将其传递给Presentation适配器
     * @param action action
     * @param value value
     */
    public final void onPresentationKeyEvent(int action, int value) {
        // The adapter is fetched from the singleton per event, and key events that arrive while no
        // presentation adapter is registered are discarded.
        FlutterPresentationAdapter presentationAdapter = FlutterAdapterManager.getInstance().getPresentationAdapter();
        if (presentationAdapter != null) {
            presentationAdapter.onKeyEvent(action, value);
        }
    }

    /**
     * 当Presentation控件控制事件更新时调用
     * @param data 当前控制指令
     */
    public final void onPresentationUIControlEvent(String data) {
        // Same forwarding as for key events, passing the control command string unchanged.
        FlutterPresentationAdapter presentationAdapter = FlutterAdapterManager.getInstance().getPresentationAdapter();
        if (presentationAdapter != null) {
            presentationAdapter.onUIControlEvent(data);
        }
    }

}
