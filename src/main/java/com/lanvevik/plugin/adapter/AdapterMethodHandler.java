/*
 * Dispatches each call on the adapter channel by method name to an adapter fetched from
 * FlutterAdapterManager's singleton at call time. Adapters set or replaced after this handler is
 * made are therefore used. Each case first checks its adapter and answers ERROR_ADAPTER_IS_NULL
 * when it is missing. Otherwise the adapter's callback finishes the call: data objects go back
 * through their toJson, and failures pass on their code and message with null details. Names not
 * listed answer notImplemented.
 */
package com.lanvevik.plugin.adapter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvevik.plugin.adapter.data.BaseConfig;
import com.lanvevik.plugin.adapter.data.TokenData;
import com.lanvevik.plugin.adapter.launch.AdapterLaunchBean;
import com.lanvevik.plugin.adapter.launch.LaunchCallback;
import com.lanvevik.plugin.adapter.token.LoginCallback;
import com.lanvevik.plugin.adapter.token.TokenCallback;
import com.lanvevik.plugin.adapter.token.UserInfoCallback;
import com.lanvevik.plugin.adapter.vehicle.AdapterCanbusVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.AdapterVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.VehicleMgrCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Routes calls from the adapter method channel to the adapters held by FlutterAdapterManager.
 * A missing adapter answers ERROR_ADAPTER_IS_NULL, as PresentationMethodHandler does.
 */
public class AdapterMethodHandler implements MethodChannel.MethodCallHandler {
    private Context context;
    /**
     * Reads the string argument of the launch, broadcast and localBroadcast calls into an
     * AdapterLaunchBean.
     */
    private Gson gson = new Gson();

    public AdapterMethodHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        Log.d("AdapterPlugin", "onMethodCall," + call.method);
        // Fetched on each call and never cached, so the manager's current adapters are the ones
        // used.
        FlutterAdapterManager manager = FlutterAdapterManager.getInstance();
        switch (call.method) {
            case "getToken":
                // The return after isNull skips the adapter call once the error reply has been
                // sent.
                if (isNull(manager.getTokenAdapter(), result)) return;
                manager.getTokenAdapter().getToken(tokenCallback(result));
                break;
            case "refreshToken":
                if (isNull(manager.getTokenAdapter(), result)) return;
                manager.getTokenAdapter().refreshToken(tokenCallback(result));
                break;
            case "launchLoginPage":
                if (isNull(manager.getTokenAdapter(), result)) return;
                manager.getTokenAdapter().launchLoginPage(new LoginCallback() {
                    @Override
                    public void onLoginFailed(String errorCode, String errorMessage, Object cause) {
                        result.error(errorCode, errorMessage, null);
                    }

                    @Override
                    public void onLoginFinished(TokenData tokenData) {
                        result.success(tokenData == null ? null : tokenData.toJson());
                    }
                });
                break;
            case "getUserInfo":
                if (isNull(manager.getTokenAdapter(), result)) return;
                manager.getTokenAdapter().getUserInfo(new UserInfoCallback() {
                    @Override
                    public void onFailed(String errorCode, String errorMessage, Object cause) {
                        result.error(errorCode, errorMessage, null);
                    }

                    @Override
                    public void onSuccess(String userInfo) {
                        result.success(userInfo);
                    }
                });
                break;
            case "logout":
                // logout goes straight to the host adapter and answers true; if it throws, the
                // exception's message is used as both the error code and the message.
                if (isNull(manager.getHostAdapter(), result)) return;
                try {
                    manager.getHostAdapter().logout();
                    result.success(true);
                } catch (Exception e) {
                    result.error(e.getMessage(), e.getMessage(), null);
                }
                break;
            case "getProjectConfig":
                if (isNull(manager.getProjectConfigAdapter(), result)) return;
                BaseConfig config = manager.getProjectConfigAdapter().getBaseConfigData();
                // No BaseConfig answers success with null, not an error.
                result.success(config == null ? null : config.toJson());
                break;
            case "getThemeConfig":
                if (isNull(manager.getThemeAdapter(), result)) return;
                result.success(manager.getThemeAdapter().getThemeConfig());
                break;
            case "launch":
                if (isNull(manager.getLaunchMgrAdapter(), result)) return;
                // launch, broadcast and localBroadcast share one path: the arguments must be a
                // JSON string, read into AdapterLaunchBean, and success answers true.
                manager.getLaunchMgrAdapter().launch(launchBean(call), launchCallback(result));
                break;
            case "broadcast":
                if (isNull(manager.getLaunchMgrAdapter(), result)) return;
                manager.getLaunchMgrAdapter().broadcast(launchBean(call), launchCallback(result));
                break;
            case "localBroadcast":
                if (isNull(manager.getLaunchMgrAdapter(), result)) return;
                manager.getLaunchMgrAdapter().localBroadcast(launchBean(call), launchCallback(result));
                break;
            case "getVehicleInfoFromCanbus":
                if (isNull(manager.getVehicleMgrAdapter(), result)) return;
                // Canbus info has its own callback type, while the user and Qinglink lookups share
                // vehicleCallback.
                manager.getVehicleMgrAdapter().getVehicleInfoFromCanbus(new VehicleMgrCallback<AdapterCanbusVehicleInfo>() {
                    @Override
                    public void onSuccess(AdapterCanbusVehicleInfo info) {
                        result.success(info == null ? null : info.toJson());
                    }

                    @Override
                    public void onFailed(String code, String message, Object cause) {
                        result.error(code, message, null);
                    }
                });
                break;
            case "getVehicleInfoFromUser":
                if (isNull(manager.getVehicleMgrAdapter(), result)) return;
                manager.getVehicleMgrAdapter().getVehicleInfoFromUser(vehicleCallback(result));
                break;
            case "getVinFromQinglink":
                if (isNull(manager.getVehicleMgrAdapter(), result)) return;
                manager.getVehicleMgrAdapter().getVinFromQinglink(vehicleCallback(result));
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private boolean isNull(Object adapter, MethodChannel.Result result) {
        if (adapter == null) {
            // The error code is also sent as the details, so Dart finds it in either field.
            result.error("ERROR_ADAPTER_IS_NULL", "ERROR:ADAPTER IS NULL", "ERROR_ADAPTER_IS_NULL");
            return true;
        }
        return false;
    }

    private AdapterLaunchBean launchBean(MethodCall call) {
        // Gson gives a null bean for null arguments, and the bean is handed on as it is.
        return gson.fromJson((String) call.arguments, AdapterLaunchBean.class);
    }

    private TokenCallback tokenCallback(final MethodChannel.Result result) {
        return new TokenCallback() {
            @Override
            public void onReceivedTokenFailed(String errorCode, String errorMessage, Object cause) {
                result.error(errorCode, errorMessage, null);
            }

            @Override
            public void onReceivedTokenSuccess(TokenData tokenData) {
                // A null token answers success with null rather than an error.
                result.success(tokenData == null ? null : tokenData.toJson());
            }
        };
    }

    private LaunchCallback launchCallback(final MethodChannel.Result result) {
        return new LaunchCallback() {
            @Override
            public void onSuccess() {
                result.success(true);
            }

            @Override
            public void onFailed(String code, String message, Object cause) {
                result.error(code, message, null);
            }
        };
    }

    private VehicleMgrCallback<AdapterVehicleInfo> vehicleCallback(final MethodChannel.Result result) {
        return new VehicleMgrCallback<AdapterVehicleInfo>() {
            @Override
            public void onSuccess(AdapterVehicleInfo info) {
                // A null info answers success with null; failures pass on their code and message
                // and drop the cause.
                result.success(info == null ? null : info.toJson());
            }

            @Override
            public void onFailed(String code, String message, Object cause) {
                result.error(code, message, null);
            }
        };
    }
}
