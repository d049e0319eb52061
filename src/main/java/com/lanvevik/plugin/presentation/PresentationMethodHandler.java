/*
 * Receives calls from Dart on the presentation channel and forwards each one to the presentation
 * adapter held by the FlutterAdapterManager singleton. onMethodCall chooses a handler by method
 * name, reads that method's arguments from the call and passes them on. Each handler checks the
 * adapter, calls one adapter method, and replies with either the adapter's value or true. No
 * adapter is cached here: every call looks it up again, so an adapter registered after the channel
 * is set up is used from the next call on. Any name without a case is answered with
 * notImplemented.
 */
package com.lanvevik.plugin.presentation;

import android.content.Context;
import android.util.Log;

import com.lanvevik.plugin.adapter.FlutterAdapterManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class PresentationMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Kept only so it can be handed in; none of the handlers read it.
     */
    private Context context = null;

    public PresentationMethodHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("PresentationPlugin", "onMethodCall," + call.method);
        /**
         * 投屏接口
         */
        switch (call.method) {
            case "isCasting":
                isCasting(call, result);
                break;
            /**
             * 关闭投屏
             */
            case "dismissPresentation":
                Log.e("cc_flutter", "enter in PresentationPlugin dismissPresentation");
                dismissPresentation(call, result);
                break;
            /**
             * 设置UI控制组件
             */
            case "setUIControlElements": {
                // The standard method codec decodes a Dart map as a HashMap, so this cast works
                // for any map argument. The String key and value types are not checked at run
                // time, so values of other types reach the adapter as they are. If the argument is
                // not a map, a ClassCastException is thrown here, outside the handler's try block.
                // If there are no arguments, the result is null.
                HashMap<String, String> elementFlags = (HashMap<String, String>) call.arguments;
                setUIControlElements(elementFlags, result);
                break;
            }
            /**
             * 设置是否显示菜单条
             */
            case "setMenuBarVisible": {
                // The visible argument is read as a Boolean and unboxed. If the key is missing,
                // unboxing the null throws NullPointerException here, before the adapter check and
                // before any reply.
                boolean bVisible = call.argument("visible");
                setMenuBarVisible(bVisible, result);
                break;
            }
            /**
             * 设置是否显示状态条
             */
            case "setStatusBarVisible": {
                // The same unboxing rule as setMenuBarVisible applies: visible must be present.
                boolean bVisible = call.argument("visible");
                setStatusBarVisible(bVisible, result);
                break;
            }
            /**
             * 设置是否显示语音按钮
             */
            case "setVoiceVisible": {
                // The same unboxing rule as setMenuBarVisible applies: visible must be present.
                boolean bVisible = call.argument("visible");
                setVoiceVisible(bVisible, result);
                break;
            }
            /**
             * 设置无唤醒界面的UI控制元素
             */
            case "setNoWakeupUIControlElements": {
                // This uses the same cast as setUIControlElements, and the map is not read before
                // it is handed on.
                HashMap<String, String> elementFlags = (HashMap<String, String>) call.arguments;
                setNoWakeupUIControlElements(elementFlags, result);
                break;
            }
            /**
             * 菜单条是否可见
             */
            case "isMenuBarVisible":
                // The visibility getters take no arguments, so only the result is passed.
                isMenuBarVisible(result);
                break;
            /**
             * 状态条是否可见
             */
            case "isStatusBarVisible":
                isStatusBarVisible(result);
                break;
            /**
             * 语音按钮是否可见
             */
            case "isVoiceVisible":
                isVoiceVisible(result);
                break;
            case "refreshUIControl":
                Log.e("cc_flutter", "refreshUIControl");
                refreshUIControl(call, result);
                break;
            case "startTTS":
                // text is not checked. If the key is missing it is null, and that null goes
                // straight to the adapter's startTTS.
                String text = call.argument("text");
                Log.e("cc_flutter", "startTTS:" + text);
                startTTS(call, result, text);
                break;
            case "stopTTS":
                Log.e("cc_flutter", "stopTTS");
                stopTTS(call, result);
                break;
            case "setText":
                // If either key is missing, its value is null. Both values are forwarded in the
                // order they are read: imeTag first, then text.
                String imeTag = call.argument("imeTag");
                String setTxt = call.argument("text");
                Log.e("cc_flutter", "setText");
                setText(call, result, imeTag, setTxt);
                break;
            default:
                // This tells the caller that no such method exists; on the Dart side it surfaces
                // as a MissingPluginException.
                result.notImplemented();
                break;
        }
    }

    /**
     * Every handler below follows one pattern. If the adapter has not been registered, it replies
     * with ERROR_ADAPTER_IS_NULL. Otherwise any exception from the adapter is turned into an error
     * reply, using the exception message as both code and message and its text as details.
     */
    private void isCasting(MethodCall call, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {

            // The adapter's return value is boxed and sent as the reply. For example, an adapter
            // returning true completes the Dart future with true.
            result.success(FlutterAdapterManager.getInstance().getPresentationAdapter().isCasting());
        } catch (Exception e) {
            e.printStackTrace();
            // For example, an IllegalStateException with the message "busy" produces the code and
            // message "busy" and the details "java.lang.IllegalStateException: busy". An exception
            // without a message produces a null code and message.
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void dismissPresentation(MethodCall call, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {

            FlutterAdapterManager.getInstance().getPresentationAdapter().dismissPresentation();
            // For commands that return nothing, the reply true only means the adapter call
            // returned without throwing.
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setUIControlElements(HashMap<String, String> elementFlags, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // The flags map is passed as received, including null when the call had no arguments.
            FlutterAdapterManager.getInstance().getPresentationAdapter().setUIControlElements(elementFlags);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void refreshUIControl(MethodCall call, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // The Dart method refreshUIControl is mapped to the adapter's
            // refreshPresentationUIControl, so the two names differ.
            FlutterAdapterManager.getInstance().getPresentationAdapter().refreshPresentationUIControl();
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setMenuBarVisible(boolean bVisible, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // The unboxed flag is passed straight through; true and false both lead to the same
            // reply of true.
            FlutterAdapterManager.getInstance().getPresentationAdapter().setMenuBarVisible(bVisible);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setStatusBarVisible(boolean bVisible, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            FlutterAdapterManager.getInstance().getPresentationAdapter().setStatusBarVisible(bVisible);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setVoiceVisible(boolean bVisible, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            FlutterAdapterManager.getInstance().getPresentationAdapter().setVoiceVisible(bVisible);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setNoWakeupUIControlElements(HashMap<String, String> elementFlags, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // This follows the same flow as setUIControlElements, but calls the adapter's
            // no-wakeup variant.
            FlutterAdapterManager.getInstance().getPresentationAdapter().setNoWakeupUIControlElements(elementFlags);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void isMenuBarVisible(MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // Unlike the setters, the visibility getters reply with the adapter's own value rather
            // than true.
            result.success(FlutterAdapterManager.getInstance().getPresentationAdapter().isMenuBarVisible());
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void isStatusBarVisible(MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            result.success(FlutterAdapterManager.getInstance().getPresentationAdapter().isStatusBarVisible());
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void isVoiceVisible(MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            result.success(FlutterAdapterManager.getInstance().getPresentationAdapter().isVoiceVisible());
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void startTTS(MethodCall call, MethodChannel.Result result, String text) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // text may be null at this point if the Dart call left it out.
            FlutterAdapterManager.getInstance().getPresentationAdapter().startTTS(text);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void stopTTS(MethodCall call, MethodChannel.Result result) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            FlutterAdapterManager.getInstance().getPresentationAdapter().stopTTS();
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }

    private void setText(MethodCall call, MethodChannel.Result result, String imeTag, String text) {
        if (FlutterAdapterManager.getInstance().getPresentationAdapter() == null) {
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return;
        }
        try {
            // setText on the Dart side becomes setIMEText here. Both arguments are strings, so
            // their order (tag, then text) is the only thing that tells them apart.
            FlutterAdapterManager.getInstance().getPresentationAdapter().setIMEText(imeTag, text);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), e.getMessage(), e.toString());
        }
    }
}
