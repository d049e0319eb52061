/*
 * Builds the JSON string that is handed to Flutter as its initial route and launch parameters. A
 * caller's "param" JSON object is the base, and display type, view type, orientation, design sizes
 * and, in assembleRoute, the config and routeName are added only where that key is missing, so
 * values the caller already set are kept. createFlutterInfo takes these defaults from its
 * arguments. assembleRoute takes them from the intent's "config" JSON, then from the adapter
 * manager's project config, then from a fixed full-screen, portrait, app default. When parsing
 * fails, the raw param string is passed through unchanged.
 */
package com.lanvevik.plugin.adapter.bean;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.Qing2FlutterActivity;
import com.lanvevik.plugin.adapter.config.DeviceDisplayType;
import com.lanvevik.plugin.adapter.config.FlutterViewType;
import com.lanvevik.plugin.adapter.data.BaseConfig;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

public class FlutterInfo {
    private String routeParam;
    /**
     * One shared Gson instance, used by assembleRoute to read BaseConfig from JSON.
     */
    private static Gson gson = new Gson();

    public FlutterInfo() {
        // Starts as an empty string rather than null, so a failed build below still yields a
        // non-null value.
        routeParam = "";
    }

    @Override
    public String toString() {
        return "FlutterInfo{" +
                "routeParam='" + routeParam + '\'' +
                '}';
    }

    public String getRouteParam() {
        return routeParam;
    }

    public void setRouteParam(String routeParam) {
        this.routeParam = routeParam;
    }

    public static FlutterInfo createFlutterInfo(Intent intent, DeviceDisplayType displayType, DeviceOrientation orientation, FlutterViewType viewType,int vDesignWidth,int vDesignHeight,int hDesignWidth,int hDesignHeight) {

        FlutterInfo flutterInfo = new FlutterInfo();
        // With no intent, the route is "/" with the three enum names and no design sizes; a null
        // enum argument throws inside the try and leaves routeParam empty.
        if (intent == null) {
            try {
                JsonObject paramObject = new JsonObject();
                paramObject.addProperty("routeName", "/");
                paramObject.addProperty("displayType", displayType.name());
                paramObject.addProperty("viewType", viewType.name());
                paramObject.addProperty("displayOrientation", orientation.name());
                flutterInfo.setRouteParam(paramObject.toString());
            } catch (Exception e) {
            }
            Log.e("cc_flutter", "param : " + flutterInfo.getRouteParam());
            return flutterInfo;
        }
        String param = intent.getStringExtra("param");
        // A missing "param" extra arrives as null, which the overload treats like an empty string.
        return createFlutterInfo(param, displayType, orientation, viewType,vDesignWidth,vDesignHeight,hDesignWidth, hDesignHeight);
    }

    public static FlutterInfo createFlutterInfo(String param, DeviceDisplayType displayType, DeviceOrientation orientation, FlutterViewType viewType,int vDesignWidth,int vDesignHeight,int hDesignWidth,int hDesignHeight) {

        FlutterInfo flutterInfo = new FlutterInfo();
        if (TextUtils.isEmpty(param)) {
            try {
                JsonObject paramObject = new JsonObject();
                paramObject.addProperty("routeName", "/");
                paramObject.addProperty("displayType", displayType.name());
                paramObject.addProperty("viewType", viewType.name());
                paramObject.addProperty("displayOrientation", orientation.name());
                flutterInfo.setRouteParam(paramObject.toString());
            } catch (Exception e) {
            }
            Log.e("cc_flutter", "param : " + flutterInfo.getRouteParam());
            return flutterInfo;
        }
        Log.e("cc_flutter", "param : " + param);
        try {
            JsonParser parser = new JsonParser();
            // Throws both for malformed text and for valid JSON that is not an object, such as
            // "[1]"; either case ends in the catch below.
            JsonObject paramObject = parser.parse(param).getAsJsonObject();
            if (!paramObject.has("displayType")) {
                paramObject.addProperty("displayType", displayType.name());
            }
            if (!paramObject.has("viewType")) {
                paramObject.addProperty("viewType", viewType.name());
            }
            if (!paramObject.has("displayOrientation")) {
                paramObject.addProperty("displayOrientation", orientation.name());
            }
            // Only positive sizes are added: 0 leaves the key out, while 750 with no existing key
            // adds "vDesignWith":750; the key names are used exactly as written.
            if (!paramObject.has("vDesignWith") && vDesignWidth>0) {
                paramObject.addProperty("vDesignWith", vDesignWidth);
            }
            if (!paramObject.has("vDesignHeight") && vDesignHeight>0) {
                paramObject.addProperty("vDesignHeight", vDesignHeight);
            }
            if (!paramObject.has("hDesignWidth") && hDesignWidth>0) {
                paramObject.addProperty("hDesignWidth", hDesignWidth);
            }
            if (!paramObject.has("hDesignHeight") && hDesignHeight>0) {
                paramObject.addProperty("hDesignHeight", hDesignHeight);
            }

            flutterInfo.setRouteParam(paramObject.toString());
        } catch (Exception e) {
            Log.e("cc_flutter", "paramObject...wrong:" + e.toString());
            // Stores the caller's string unchanged, so Flutter receives it without any of the
            // defaults.
            flutterInfo.setRouteParam(param);
        }
        Log.e("cc_flutter", "param : " + flutterInfo.getRouteParam());
        return flutterInfo;
    }

    /**
     * Returns null for a null intent or any action other than the adapter's own; onCreate and
     * onNewIntent then skip the route rewrite.
     */
    public static String assembleRoute(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (Qing2FlutterActivity.QING2_FLUTTER_ACTION.equals(intent.getAction())) {

            String config = intent.getStringExtra("config");
            String param = intent.getStringExtra("param");
            // A null "config" extra gives a null result and the fallbacks below; a malformed one
            // throws out of this method, since this call is outside the try.
            BaseConfig baseConfig = gson.fromJson(config, BaseConfig.class);
            if (baseConfig == null && FlutterAdapterManager.getInstance().getProjectConfigAdapter() != null) {
                baseConfig = FlutterAdapterManager.getInstance().getProjectConfigAdapter().getBaseConfigData();
            }
            if (baseConfig == null) {
                baseConfig = new BaseConfig()
                        .setFlutterViewType(FlutterViewType.FULL_SCREEN)
                        .setDeviceOrientation(DeviceOrientation.PORTRAIT_UP)
                        .setDisplayType(DeviceDisplayType.APP);
            }
            try {
                JsonObject paramObject = new JsonObject();
                if (!TextUtils.isEmpty(param)) {
                    JsonParser parser = new JsonParser();
                    // Without a param the defaults are added to an empty object; a param that is
                    // not a JSON object throws and leads to the catch.
                    paramObject = parser.parse(param).getAsJsonObject();
                }
                if (baseConfig != null) {
                    if (!paramObject.has("config")) {
                        // The whole base config is nested as a JSON tree under "config", next to
                        // the separate flat fields added below.
                        paramObject.add("config", baseConfig.toJsonTree());
                    }
                    if (!paramObject.has("displayType")) {
                        paramObject.addProperty("displayType", baseConfig.getDisplayType().name());
                    }
                    if (!paramObject.has("viewType")) {
                        paramObject.addProperty("viewType", baseConfig.getFlutterViewType().name());
                    }
                    if (!paramObject.has("displayOrientation")) {
                        paramObject.addProperty("displayOrientation", baseConfig.getDeviceOrientation().name());
                    }
                    if (!paramObject.has("vDesignWith") && baseConfig.getvDesignWidth() > 0) {
                        paramObject.addProperty("vDesignWith", baseConfig.getvDesignWidth());
                    }
                    if (!paramObject.has("vDesignHeight") && baseConfig.getvDesignHeight() > 0) {
                        paramObject.addProperty("vDesignHeight", baseConfig.getvDesignHeight());
                    }
                    if (!paramObject.has("hDesignWidth") && baseConfig.gethDesignWidth() > 0) {
                        paramObject.addProperty("hDesignWidth", baseConfig.gethDesignWidth());
                    }
                    if (!paramObject.has("hDesignHeight") && baseConfig.gethDesignHeight() > 0) {
                        paramObject.addProperty("hDesignHeight", baseConfig.gethDesignHeight());
                    }

                }
                // A routeName already in param wins; otherwise it comes from the "route" query
                // parameter of the intent's data URI, so a query of route=/detail gives "/detail",
                // and a missing data URI or missing parameter gives "/".
                if (!paramObject.has("routeName")) {
                    if (intent.getData() != null) {
                        String route = intent.getData().getQueryParameter("route");
                        if (TextUtils.isEmpty(route)) {
                            route = "/";
                        }
                        paramObject.addProperty("routeName", route);
                    } else {
                        paramObject.addProperty("routeName", "/");
                    }
                }
                return paramObject.toString();
            } catch (Exception e) {
                Log.e("cc_flutter", "paramObject...wrong:" + e.toString());
                // Falls back to the raw param, which is null when the intent has no "param" extra.
                return param;
            }
        }
        return null;
    }
}
