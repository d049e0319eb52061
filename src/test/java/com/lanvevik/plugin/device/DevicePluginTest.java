/*
 * Tests the device plugin over its method channel. A Robolectric activity is attached to a plugin
 * registry, DevicePlugin registers on it, and each test sends channel methods through the
 * DartExecutor and reads the Reply. Device facts are set through Robolectric shadows before the
 * call that reads them: build fields, the Android ID, installed packages, the SIM operator and the
 * data state. The intents the plugin builds are read back from the activity or application shadow.
 * SimUtils is also tested directly against the same phone shadow.
 */
package com.lanvevik.plugin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.lanvevik.plugin.Reply;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
  /**
   * Carries requests into the plugin as if they came from Dart; call() uses it for every request.
   */
  private final DartExecutor dart = new DartExecutor();
  private Activity activity;

  @Before
  public void startEngineOnDevice() {
    // The plugin is attached to this activity, and the dial intent is later read from its shadow.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterPluginRegistry registry = new FlutterPluginRegistry(dart, app);
    registry.attach(activity);
    DevicePlugin.registerWith(registry.registrarFor("device"));
    // Mobile data is read from the default data subscription's TelephonyManager.
    ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
    // Maps subscription 1 back onto the same phone, so the operator and data state set on phone
    // are the ones the plugin reads.
    shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
  }

  /**
   * The reply is read only after callFromDart returns, so the tests rely on the plugin answering
   * before that.
   */
  private Reply call(String method, Object arguments) {
    Reply reply = new Reply();
    dart.callFromDart(Channel.CHANNELNAME, method, arguments, reply);
    return reply;
  }

  /**
   * The test edits the returned info after installing it and expects the plugin to read those
   * edits, as with the version fields of the app's own package.
   */
  private PackageInfo install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(app.getPackageManager()).installPackage(info);
    return info;
  }

  /**
   * Arguments for startNavigation: the map name picks the app, and the fixed coordinates, name and
   * address fill its route URI.
   */
  private static Map<String, Object> destination(String map) {
    Map<String, Object> to = new HashMap<>();
    to.put("map", map);
    to.put("lat", "39.908823");
    to.put("lng", "116.39747");
    to.put("name", "天安门");
    to.put("address", "东城区长安街");
    return to;
  }

  @Test
  public void deviceChannelAnswersFromTheDevice() throws Exception {
    ShadowBuild.setManufacturer("Xiaomi");
    ShadowBuild.setModel("M2012K11AC");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8f3a1c2b4d5e6f70");
    PackageInfo self = install(app.getPackageName());
    self.versionCode = 12;
    self.versionName = "1.2.0";
    shadowOf(phone).setSimOperator("46000");
    shadowOf(phone).setDataEnabled(true);

    Map<?, ?> info = new Gson().fromJson((String) call("getDeviceInfo", null).value, Map.class);
    // The expected ID is the MD5 of "android" + manufacturer + model + Android ID + MAC address,
    // written as uppercase hex. %032X on a positive BigInteger keeps the leading zeros that a
    // plain hex string would drop.
    byte[] md5 = MessageDigest.getInstance("MD5").digest(("androidXiaomiM2012K11AC8f3a1c2b4d5e6f70"
        + DeviceUtils.getMacAddress()).getBytes(StandardCharsets.UTF_8));
    assertEquals(String.format("%032X", new BigInteger(1, md5)), info.get("deviceId"));
    assertEquals("phone", info.get("deviceType"));
    assertEquals("M2012K11AC", info.get("phoneSeries"));
    assertEquals("Xiaomi", info.get("phoneBrand"));
    assertEquals("35", info.get("phoneOs"));
    // The carrier is "1" because 46000 is in the first operator group checked in simCodes, and
    // data is enabled, so the -2 case does not apply.
    assertEquals("1", info.get("phoneCarrier"));
    assertEquals("12", info.get("appVersion"));
    assertEquals("1.2.0", info.get("appVersionName"));

    Map<String, Object> phoneNumber = new HashMap<>();
    phoneNumber.put("phone", "10086");
    assertEquals(true, call("call", phoneNumber).done);
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The dial intent carries the number as a tel: URI.
    assertEquals("tel:10086", dial.getDataString());

    install("com.baidu.BaiduMap");
    install("com.autonavi.minimap");
    // Only the installed map apps are reported, as a JSON array of display names in this order.
    assertEquals("[\"百度地图\",\"高德地图\"]", call("getNavigationMap", null).value);

    String src = app.getPackageName();
    String[][] routes = {
        {"百度地图", "baidumap://map/direction?destination=latlng:39.908823,116.39747|name:天安门"
            + "|addr:东城区长安街&coord_type=gcj02&mode=driving&src=" + src},
        {"腾讯地图", "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation"
            + "&tocoord=39.908823,116.39747&to=天安门&referer=" + src},
        {"高德地图", "amapuri://route/plan/?dlat=39.908823&dlon=116.39747&dname=天安门&dev=0&t=0"
            + "&sourceApplication=" + src}};
    for (String[] route : routes) {
      // Each route is started through the application, and success answers with an empty string.
      // The second map app is not installed here, yet its route is still started.
      assertEquals("", call("startNavigation", destination(route[0])).value);
      assertEquals(route[1], shadowOf(app).getNextStartedActivity().getDataString());
    }
  }

  @Test
  public void simCodes() {
    // With no operator set the result is -1. With an operator but data disabled it is -2. Only
    // with data enabled do the operator groups map to 1, 2 or 3.
    assertEquals(-1, SimUtils.getSimType(app));
    shadowOf(phone).setSimOperator("46001");
    assertEquals(-2, SimUtils.getSimType(app));
    shadowOf(phone).setDataEnabled(true);
    String[][] groups = {{"46000", "46002", "46004", "46007"}, {"46001", "46006", "46009"},
        {"46003", "46005", "46011"}};
    for (int code = 1; code <= 3; code++) {
      for (String operator : groups[code - 1]) {
        shadowOf(phone).setSimOperator(operator);
        // The operator string is the assertion message, so a failure names the code that mapped
        // wrong.
        assertEquals(operator, code, SimUtils.getSimType(app));
      }
    }
    // An operator outside all three groups maps to 0.
    shadowOf(phone).setSimOperator("310260");
    assertEquals(0, SimUtils.getSimType(app));
  }

  @Test
  public void startNavigationRefusesUnknownOrMissingMapAndBadLat() {
    // An unknown map name answers "no map App", while a null map and an unparsable latitude both
    // answer "error".
    Reply unknown = call("startNavigation", destination("谷歌地图"));
    assertEquals("no map App", unknown.errorCode);

    Map<String, Object> noMap = destination(null);
    assertEquals("error", call("startNavigation", noMap).errorCode);

    Map<String, Object> badLat = destination("百度地图");
    badLat.put("lat", "north");
    assertEquals("error", call("startNavigation", badLat).errorCode);
    // None of the three refused calls started an activity.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
