/*
 * Answers Flutter calls on the device channel: it reports a JSON description of the phone and app,
 * opens the dialer, lists which of three known map apps are installed, and starts driving
 * directions in the one Flutter picks. The constructor registers the instance as handler for
 * Channel.CHANNELNAME, so constructing it is all registerWith needs to do. The activity serves
 * package lookups and the dialer, while the registrar's context serves map launches. The labels
 * getNavigationMap returns are the same strings startNavigation switches on, so Flutter can pass a
 * returned label straight back.
 */
package com.lanvevik.plugin.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.lanvevik.plugin.device.bean.AppLatLng;
import com.lanvevik.plugin.device.bean.MarkerPoiInfo;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the device channel; every branch replies to Flutter through result.
 */
public class DevicePlugin implements MethodChannel.MethodCallHandler {

  private Gson gson = new Gson();
  private Context mContext;
  private static final String TENCENT_MAP_PKG = "com.tencent.map";
  private static final String BAIDU_MAP_PKG = "com.baidu.BaiduMap";
  private static final String AMAP_PKG = "com.autonavi.minimap";
  private Activity mActivity;
  private static final String TAG = "DevicePlugin ";

  protected DevicePlugin(PluginRegistry.Registrar registrar) {
    mActivity = registrar.activity();
    // The channel holds this handler, so the instance stays reachable even though registerWith
    // drops its reference.
    MethodChannel methodChannel = new MethodChannel(registrar.messenger(), Channel.CHANNELNAME);
    methodChannel.setMethodCallHandler(this);
    mContext = registrar.context();

  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    new DevicePlugin(registrar);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    switch (call.method) {
      case Channel.MethodName.getDeviceInfo:
        String deviceInfo = null;
        // getDeviceId gets the activity as its context; if it throws, the reply is null instead of
        // JSON.
        try {
          deviceInfo = getDeviceId(mActivity);
        } catch (Exception e) {
          Log.e(TAG, "deviceInfo error");
        } finally {
          // Placed in finally so the answer is sent whether or not the lookup threw.
          result.success(deviceInfo);
        }
        break;
      // Replies after the attempt; a dialer that does not start is only logged.
      case Channel.MethodName.call:
        String phone = call.argument("phone");
        try {
          // ACTION_DIAL only fills the number into the dialer and needs no call permission. For
          // example, phone "123" gives the URI tel:123, and a missing argument gives tel:null.
          Intent intent = new Intent(Intent.ACTION_DIAL);
          Uri data = Uri.parse("tel:" + phone);
          intent.setData(data);
          mActivity.startActivity(intent);
        } catch (Exception e) {
          Log.e(TAG, "call error");
        }
        result.success(null);
        break;
      case Channel.MethodName.getNavigationMap:

        // Each check is independent and the list keeps this fixed order. With only the second and
        // third installed, the reply is a JSON array of those two labels; with none installed, it
        // is [].
        boolean baiduExist = isAppInstalled(BAIDU_MAP_PKG);
        boolean tencentExist = isAppInstalled(TENCENT_MAP_PKG);
        boolean amapExist = isAppInstalled(AMAP_PKG);

        List<String> list = new ArrayList<>();
        if (baiduExist) {
          list.add("百度地图");
        }
        if (tencentExist) {
          list.add("腾讯地图");
        }
        if (amapExist) {
          list.add("高德地图");
        }
        result.success(gson.toJson(list));
        break;

      case Channel.MethodName.startNavigation:
        String navigationMap = call.argument("map");
        MarkerPoiInfo markerPoiInfo = new MarkerPoiInfo();
        String lat = call.argument("lat");
        String lng = call.argument("lng");
        String name = call.argument("name");
        String address = call.argument("address");
        // Both coordinates arrive as strings and are parsed here, before the map choice is
        // checked.
        markerPoiInfo.setLocation(new AppLatLng(Double.valueOf(lat), Double.valueOf(lng)));
        markerPoiInfo.setAddress(address);
        markerPoiInfo.setName(name);
        // Each launcher sits in its own try, so a failed launch is swallowed and still answered
        // with an empty string. Only an unknown label gets an error, and it returns early to skip
        // that reply.
        switch (navigationMap) {
          case "百度地图":
            try {
              startBaiduMap(mContext, markerPoiInfo);
            } catch (Exception e) {
            }
            break;
          case "腾讯地图":
            try {
              startTencentMap(mContext, markerPoiInfo);
            } catch (Exception e) {
            }
            break;
          case "高德地图":
            try {
              startAMap(mContext, markerPoiInfo);
            } catch (Exception e) {
            }
            break;
          default:
            result.error("no map App", "no map App", "no map App");
            return;
        }
        result.success("");
        break;
      default:
        result.notImplemented();
    }
  }

  /**
   * 获取deviceInfo
   */
  @SuppressLint("MissingPermission")
  public String getDeviceId(Context context) {
    // Builds a flat string map and returns it as a JSON object. If the package lookup fails,
    // appVersion and appVersionName stay empty strings and the other entries are still filled.
    PackageManager pm = context.getPackageManager();
    // 1、获取应用的信息的类
    PackageInfo info = null;

    String build = "";
    String versionName = "";
    try {
      info = pm.getPackageInfo(context.getPackageName(), 0);
      build += info.versionCode;
      versionName = info.versionName;

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Map<String, String> deviceInfo = new HashMap<>(3);
    deviceInfo.put("deviceId", PluginDeviceUtils.getDeviceId());
    deviceInfo.put("deviceType", "phone");
    deviceInfo.put("phoneSeries", DeviceUtils.getModel());
    deviceInfo.put("phoneBrand", DeviceUtils.getManufacturer());
    // Concatenating with "" turns int values into text, so every JSON value is a string;
    // phoneCarrier holds one of SimUtils' codes, such as -1 with no SIM.
    deviceInfo.put("phoneOs", DeviceUtils.getSDKVersionCode() + "");
    deviceInfo.put("phoneCarrier", SimUtils.getSimType(context) + "");
    deviceInfo.put("appVersion", build);
    deviceInfo.put("appVersionName", versionName);
    return gson.toJson(deviceInfo);

  }

  /**
   * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
   * catch is the usual path to false.
   */
  boolean isAppInstalled(@NonNull String appPackage) {
    PackageManager packageManager = mActivity.getPackageManager();
    boolean isInstall = false;
    try {
      ApplicationInfo appInfo = packageManager.getApplicationInfo(appPackage, 0);
      isInstall = (appInfo != null);
    } catch (PackageManager.NameNotFoundException e) {
      isInstall = false;
    }
    return isInstall;
  }

  public void startBaiduMap(Context context, MarkerPoiInfo nearbyCar) throws Exception {

    // Packs the destination's latitude, longitude, name and address into one destination parameter
    // separated by |, then asks for driving mode in gcj02 coordinates and names this app as
    // source. For example, (39.9, 116.4) named A at B gives
    // destination=latlng:39.9,116.4|name:A|addr:B&coord_type=gcj02&mode=driving&src=<package>.
    StringBuffer sb = new StringBuffer("baidumap://map/direction?");

    sb.append("destination=")//终点坐标
        .append(
            "latlng:" + nearbyCar.getLocation().latitude + "," + nearbyCar
                .getLocation().longitude)
        //终点名称
        .append("|name:" + nearbyCar.getName())
        .append("|addr:" + nearbyCar.getAddress())
        //coord_type : 坐标系
        .append("&coord_type=gcj02")
        //mode : 导航类型（transit-公交,driving-驾车,navi-导航,walking-步行,riding-骑行, overviewMode-总览）
        .append("&mode=driving")
        //调起方包名
        .append("&src=" + AppUtils.getAppPackageName());
    Intent i = new Intent();
    // NEW_TASK lets startActivity run from the context passed in, which need not be an Activity.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setData(Uri.parse(sb.toString()));
    context.startActivity(i);
  }

  public void startTencentMap(Context context, MarkerPoiInfo nearbyCar) throws Exception {
    // Asks for a driving route from the current location to the destination coordinates, with the
    // name as label and this app's package as referer.
    StringBuffer sb = new StringBuffer("qqmap://map/routeplan?");

    sb.append("type=drive")
        .append("&fromcoord=CurrentLocation")
        .append(
            "&tocoord=" + nearbyCar.getLocation().latitude + "," + nearbyCar
                .getLocation().longitude)
        .append("&to=" + nearbyCar.getName())
        .append("&referer=" + AppUtils.getAppPackageName());

    Intent i = new Intent();
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setData(Uri.parse(sb.toString()));
    context.startActivity(i);
  }

  public void startAMap(Context context, MarkerPoiInfo nearbyCar) throws Exception {

    // Passes the destination latitude, longitude and name, dev and t both fixed at 0, and this
    // app's package as source.
    StringBuffer sb = new StringBuffer("amapuri://route/plan/?");

    sb.append("dlat=" + nearbyCar.getLocation().latitude)
        .append("&dlon=" + nearbyCar.getLocation().longitude)
        .append("&dname=" + nearbyCar.getName())
        .append("&dev=" + 0)
        .append("&t=" + 0)
        .append("&sourceApplication=" + AppUtils.getAppPackageName());
    Intent i = new Intent();
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setData(Uri.parse(sb.toString()));
    context.startActivity(i);
  }
}
