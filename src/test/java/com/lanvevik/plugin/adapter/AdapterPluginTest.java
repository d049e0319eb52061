/*
 * Drives AdapterPlugin as Dart would: each test sends method calls on the adapter channel through
 * the DartExecutor, reads the replies from Answer objects, and checks what the plugin pushes back,
 * which the fake Dart side records in sent. A Host subclass stands in for the host app, answering
 * login at once when login is set and otherwise leaving callers pending until the test calls
 * onLoginInfoChanged. FlutterAdapterManager comes from getInstance, so stop clears its token
 * listeners and destroys it after each test, and each test creates it again through start or
 * onCreate before calling.
 */
package com.lanvevik.plugin.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lanvevik.plugin.Reply;
import com.lanvevik.plugin.adapter.data.BaseConfig;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;
import com.lanvevik.plugin.adapter.vehicle.AdapterCanbusVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.AdapterVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.FlutterVehicleMgrAdapter;
import com.lanvevik.plugin.adapter.vehicle.VehicleMgrCallback;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterPluginTest {
    static final String CHANNEL = "com.lanvevik.plugin.adapter_plugin";
    /**
     * The full login JSON the host gives from getLoginInfo; the tests expect getToken to answer
     * with its token fields only (TOKEN1) and getUserInfo with its user fields only.
     */
    static final String LOGIN = "{\"accessToken\":\"at-1\",\"refreshToken\":\"rt-1\",\"expiresIn\":7200,"
            + "\"userId\":\"u42\",\"nickName\":\"Lan\",\"mobile\":\"13800000000\"}";
    static final String TOKEN1 = "{\"accessToken\":\"at-1\",\"refreshToken\":\"rt-1\",\"expiresIn\":7200}";
    /**
     * A later token with different values, so an answer carrying it can only come from a fresh
     * onLoginInfoChanged.
     */
    static final String TOKEN2 = "{\"accessToken\":\"at-2\",\"refreshToken\":\"rt-2\",\"expiresIn\":3600}";
    /**
     * The one action in the host's event filter; broadcasts with it reach Dart as onEventReceived.
     */
    static final String HOST_ACTION = "com.example.host.DOOR";

    /** A small host app: answers at once when {@code login} is set, else leaves callers waiting. */
    static class Host extends AbstractFlutterHostAdapter {
        /**
         * When set, launchLoginPage and refreshToken report it at once through onLoginInfoChanged;
         * when null they return without reporting, so callers stay waiting.
         */
        String login;
        /**
         * When set, launchLoginPage throws it before looking at login.
         */
        AdapterException loginFailure;
        String config = "{\"currentEnv\":\"UAT\",\"bundleVersion\":\"2.3\",\"ftpUrl\":\"ftp://10.0.0.8\"}";
        /**
         * Count how often the plugin really asked the host, to show that waiting callers share one
         * request.
         */
        int loginAsks, refreshAsks;
        /**
         * Records each logout and each launchRoute as "path params", in call order.
         */
        final List<String> did = new ArrayList<>();

        @Override public Observable<String> getLoginInfo() { return Observable.just(LOGIN); }
        @Override public void launchLoginPage() throws AdapterException {
            loginAsks++;
            if (loginFailure != null) throw loginFailure;
            if (login != null) onLoginInfoChanged(login);
        }
        @Override public void refreshToken() {
            refreshAsks++;
            if (login != null) onLoginInfoChanged(login);
        }
        @Override public void logout() { did.add("logout"); }
        @Override public String getProjectConfig() { return config; }
        @Override public String getThemeConfig() { return "{\"mode\":\"night\"}"; }
        @Override public void launchRoute(String routePath, String params) { did.add(routePath + " " + params); }
        @Override public IntentFilter getEventIntentFilter() { return new IntentFilter(HOST_ACTION); }
    }

    /** Counts the answers, so an answer given twice shows. */
    static class Answer extends Reply {
        /**
         * Counts every answer; await asserts it is exactly one, so a caller answered twice fails
         * the test.
         */
        int times;
        @Override public void success(Object r) { times++; super.success(r); }
        @Override public void error(String c, String m, Object d) { times++; super.error(c, m, d); }
        @Override public void notImplemented() { times++; super.notImplemented(); }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same manager instance is shared across tests, which is why stop must clear and destroy
     * it.
     */
    final FlutterAdapterManager manager = FlutterAdapterManager.getInstance();
    final DartExecutor dart = new DartExecutor();
    final List<String> sent = new ArrayList<>();
    final AdapterPlugin plugin = new AdapterPlugin();
    FlutterPlugin.FlutterPluginBinding engine;
    Activity activity;
    Host host = new Host();

    @Before
    public void attach() {
        // Keeps only messages on the adapter channel, as "method args", so pushes on other
        // channels do not disturb the expected lists.
        dart.setDartSide((channel, method, args) -> {
            if (CHANNEL.equals(channel)) sent.add(method + " " + args);
        });
        // the app holds the event permission, as its merged manifest gives it
        shadowOf(app).grantPermissions(AdapterEventReceiver.PERMISSION_EVENT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Portrait is the orientation the plugin sees on attach, which the detach test expects to
        // get back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        engine = new FlutterPlugin.FlutterPluginBinding(app, dart, new PlatformViewRegistry());
        // The engine is attached before any test starts the manager, so the channels exist before
        // the first call.
        plugin.onAttachedToEngine(engine);
    }

    @After
    public void stop() {
        // Token listeners are cleared before onDestroy so no waiting caller from this test is
        // answered in the next.
        manager.getTokenListeners().clear();
        manager.onDestroy(app);
    }

    /**
     * typeId goes to the manager with the host; the env test shows 0, 1 and 2 choosing PERF, UAT
     * and PRO.
     */
    private void start(AbstractFlutterHostAdapter hostAdapter, int typeId) {
        manager.onCreate(app, hostAdapter, typeId);
        plugin.onAttachedToActivity(() -> activity);
    }

    /**
     * Sends without waiting, so the returned answer may still be pending; pair it with await.
     */
    private Answer ask(String method, Object args) {
        Answer answer = new Answer();
        dart.callFromDart(CHANNEL, method, args, answer);
        return answer;
    }

    /** Runs the main looper until the answer comes (RxJava's io threads post to it). */
    private Answer await(Answer answer) {
        // Loops for at most 5000 ms, idling the main looper so posts from RxJava's io threads run
        // and yielding so those threads get time.
        long end = System.currentTimeMillis() + 5000;
        while (!answer.done && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle after the answer comes, so a second answer posted late is counted and
        // fails the check below.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, answer.times);
        return answer;
    }

    private Answer call(String method, Object args) {
        return await(ask(method, args));
    }

    /**
     * Builds the string the fake Dart side records for an event with one extra, e.g. event("a",
     * "k", "v") gives onEventReceived {"action":"a","extras":{"k":"v"}}.
     */
    private static String event(String action, String key, String value) {
        return "onEventReceived {\"action\":\"" + action + "\",\"extras\":{\"" + key + "\":\"" + value + "\"}}";
    }

    @Test
    public void attachCarriesPresentationAndDetachClosesTheChannels() {
        start(host, 1);
        assertEquals("{\"mode\":\"night\"}", call("getThemeConfig", null).value);
        Answer casting = new Answer();
        // The presentation channel is registered by the same attach, and answers false while
        // nothing is casting.
        dart.callFromDart("com.lanvevik.plugin.presentation_plugin", "isCasting", null, casting);
        assertEquals(false, await(casting).value);
        assertNotNull(engine.getPlatformViewRegistry().getFactory("presentation_edit_text"));

        // After detaching from the activity and then the engine, a login change sends nothing and
        // calls on the adapter channel answer notImplemented.
        plugin.onDetachedFromActivity();
        plugin.onDetachedFromEngine(engine);
        host.onLoginInfoChanged(TOKEN2);
        assertTrue(sent.isEmpty());
        assertTrue(call("getThemeConfig", null).notImplemented);
    }

    @Test
    public void tokenCallsReachTheHostAndItsLoginReachesDart() {
        start(host, 1);
        // Set after the first call so getToken still reads LOGIN, while refreshToken and
        // launchLoginPage get TOKEN2 at once.
        host.login = TOKEN2;
        assertEquals(TOKEN1, call("getToken", null).value);
        assertEquals("{\"userId\":\"u42\",\"nickName\":\"Lan\",\"mobile\":\"13800000000\"}", call("getUserInfo", null).value);
        assertEquals(TOKEN2, call("refreshToken", null).value);
        assertEquals(TOKEN2, call("launchLoginPage", null).value);
        assertEquals(true, call("logout", null).value);
        assertEquals(Arrays.asList("logout"), host.did);
        // Each of the two host reports (refresh and login) is also pushed to Dart as
        // onTokenChanged, hence two equal entries.
        assertEquals(Arrays.asList("onTokenChanged " + TOKEN2, "onTokenChanged " + TOKEN2), sent);
    }

    @Test
    public void projectConfigIsTheHostsJson() {
        host.config = "{\"production\":false,\"currentEnv\":\"UAT\",\"bundleVersion\":\"2.3\",\"isHorizontal\":true}";
        // typeId 9 is none of the three env ids, so the host's currentEnv UAT is kept, along with
        // production and isHorizontal.
        start(host, 9);
        BaseConfig config = new Gson().fromJson((String) call("getProjectConfig", null).value, BaseConfig.class);
        assertFalse(config.getProduction());
        assertEquals("UAT", config.getCurrentEnv());
        assertEquals("2.3", config.getBundleVersion());
        assertTrue(config.getHorizontal());
    }

    @Test
    public void themeConfigAndThemeChangeReachDart() {
        start(host, 1);
        assertEquals("{\"mode\":\"night\"}", call("getThemeConfig", null).value);
        // A theme change arrives as an event with the theme action and the new mode under the
        // param extra.
        host.onThemeChanged("day");
        assertEquals(Arrays.asList(event("com.lanvevik.qingcloud.flutter.theme.changed", "param", "day")), sent);
    }

    @Test
    public void launchRoutesThroughTheHostAndBroadcastsArrive() {
        start(host, 1);
        // launch passes routePath and the param extra to the host's launchRoute, recorded as
        // "/trip/detail id=7".
        assertEquals(true, call("launch", "{\"routePath\":\"/trip/detail\",\"extras\":{\"param\":\"id=7\"}}").value);
        assertEquals(Arrays.asList("/trip/detail id=7"), host.did);
        assertEquals(true, call("broadcast", "{\"action\":\"" + HOST_ACTION + "\",\"extras\":{\"door\":\"open\"}}").value);
        assertEquals(true, call("localBroadcast", "{\"action\":\"" + HOST_ACTION + "\",\"extras\":{\"door\":\"shut\"}}").value);
        // Both broadcasts are delivered through the main looper, so it must be idled before the
        // events are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(event(HOST_ACTION, "door", "open"), event(HOST_ACTION, "door", "shut")), sent);
    }

    @Test
    public void systemAndLocalBroadcastsReachDart() {
        start(host, 1);
        // Sent while the permission is denied, this broadcast never arrives; only the "hello" one
        // sent after granting does.
        shadowOf(app).denyPermissions(AdapterEventReceiver.PERMISSION_EVENT);
        app.sendBroadcast(new Intent("com.lanvevik.qingcloud.flutter.push.test").putExtra("msg", "not signed"));
        shadowOf(app).grantPermissions(AdapterEventReceiver.PERMISSION_EVENT);
        app.sendBroadcast(new Intent("com.lanvevik.qingcloud.flutter.push.test").putExtra("msg", "hello"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(HOST_ACTION).putExtra("door", "open"));
        // Neither of the plugin's actions nor in the host filter, so it is not forwarded.
        app.sendBroadcast(new Intent("com.example.other.ACTION").putExtra("msg", "not mine"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(event("com.lanvevik.qingcloud.flutter.push.test", "msg", "hello"),
                event(HOST_ACTION, "door", "open")), sent);
    }

    @Test
    public void vehicleInfoComesFromTheHostsAdapter() {
        // The vehicle adapter is set before start so the manager uses it; its failure callback
        // becomes a channel error.
        manager.setVehicleMgrAdapter(new FlutterVehicleMgrAdapter() {
            @Override public void getVehicleInfoFromCanbus(VehicleMgrCallback<AdapterCanbusVehicleInfo> callback) {
                callback.onSuccess(new AdapterCanbusVehicleInfo().setFuelPercent("64").setVehicleSpeed("88"));
            }
            @Override public Observable<AdapterCanbusVehicleInfo> getVehicleInfoFromCanbus() {
                return Observable.just(new AdapterCanbusVehicleInfo());
            }
            @Override public void getVehicleInfoFromUser(VehicleMgrCallback<AdapterVehicleInfo> callback) {
                callback.onSuccess(new AdapterVehicleInfo().setVin("LZWADAGA1KB000001").setCarName("Lanvevik E50"));
            }
            @Override public void getVinFromQinglink(VehicleMgrCallback<AdapterVehicleInfo> callback) {
                callback.onFailed("NO_QINGLINK", "qinglink not connected", null);
            }
            @Override public void onAdapterCreate(Context context) { }
            @Override public void onAdapterDestroy(Context context) { }
        });
        start(host, 1);
        // Fields the adapter left unset come out as empty strings, in the order fuelPercent,
        // vehicleSpeed, carType, carName.
        assertEquals("{\"fuelPercent\":\"64\",\"vehicleSpeed\":\"88\",\"carType\":\"\",\"carName\":\"\"}",
                call("getVehicleInfoFromCanbus", null).value);
        assertEquals("{\"vin\":\"LZWADAGA1KB000001\",\"carType\":\"\",\"carName\":\"Lanvevik E50\"}",
                call("getVehicleInfoFromUser", null).value);
        Answer vin = call("getVinFromQinglink", null);
        assertEquals("NO_QINGLINK", vin.errorCode);
        assertEquals("qinglink not connected", vin.errorMessage);
    }

    @Test
    public void aHostThatImplementsNothingAnswersEachCallsError() {
        // A host that overrides nothing: token and user calls answer "host not support", login
        // calls "adapter not implemented", and theme answers null.
        start(new AbstractFlutterHostAdapter() { }, 1);
        for (String method : new String[]{"getToken", "getUserInfo"}) {
            assertEquals("host not support", call(method, null).errorCode);
        }
        for (String method : new String[]{"refreshToken", "launchLoginPage", "logout"}) {
            assertEquals("adapter not implemented", call(method, null).errorCode);
        }
        assertEquals(null, call("getThemeConfig", null).value);
        // A broadcast carrying only an action, with no extras, answers with an error code.
        assertNotNull(call("broadcast", "{\"action\":\"" + HOST_ACTION + "\"}").errorCode);
        for (String method : new String[]{"getVehicleInfoFromCanbus", "getVehicleInfoFromUser", "getVinFromQinglink"}) {
            // No vehicle adapter was set, so each vehicle call reports ERROR_ADAPTER_IS_NULL.
            assertEquals("ERROR_ADAPTER_IS_NULL", call(method, null).errorCode);
        }
        assertTrue(call("setVolume", 3).notImplemented);
        // Once the manager is destroyed even getProjectConfig has no adapter to answer from.
        manager.onDestroy(app);
        assertEquals("ERROR_ADAPTER_IS_NULL", call("getProjectConfig", null).errorCode);
    }

    @Test
    public void aLoginFailureReachesEveryWaitingCallerOnce() {
        start(host, 1);
        host.loginFailure = new AdapterException("login cancelled");
        Answer first = ask("launchLoginPage", null);
        Answer second = ask("launchLoginPage", null);
        assertEquals("login cancelled", await(first).errorCode);
        assertEquals("login cancelled", await(second).errorCode);
        assertEquals(2, host.loginAsks);

        host.loginFailure = null;
        host.login = TOKEN2;
        assertEquals(TOKEN2, call("launchLoginPage", null).value);
    }

    @Test
    public void aSecondWaitingCallerDoesNotAskTheHostAgain() {
        start(host, 1);
        List<Answer> waiting = Arrays.asList(ask("launchLoginPage", null), ask("launchLoginPage", null),
                ask("refreshToken", null), ask("refreshToken", null));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, host.loginAsks);
        assertEquals(1, host.refreshAsks);
        for (Answer answer : waiting) assertFalse(answer.done);

        host.onLoginInfoChanged(TOKEN2);
        for (Answer answer : waiting) assertEquals(TOKEN2, await(answer).value);
        assertEquals(1, host.loginAsks);
        assertEquals(1, host.refreshAsks);
    }

    @Test
    public void theEnvIsSetByTypeIdOverTheHostsJson() {
        String[] envs = {"PERF", "UAT", "PRO"};
        for (int typeId = 0; typeId < 3; typeId++) {
            // Destroyed before each onCreate so every typeId starts from a fresh manager; the env
            // follows typeId while bundleVersion still comes from the host's JSON.
            manager.onDestroy(app);
            manager.onCreate(app, host, typeId);
            BaseConfig config = new Gson().fromJson((String) call("getProjectConfig", null).value, BaseConfig.class);
            assertEquals(envs[typeId], config.getCurrentEnv());
            assertEquals("2.3", config.getBundleVersion());
        }
    }

    @Test
    public void launchFallsBackToAnActivityByActionThenFails() {
        start(new AbstractFlutterHostAdapter() { }, 1);
        String bean = "{\"routePath\":\"/trip\",\"action\":\"com.example.host.OPEN_TRIP\",\"extras\":{\"param\":\"id=7\"}}";
        assertEquals(true, call("launch", bean).value);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.host.OPEN_TRIP", started.getAction());
        assertEquals("id=7", started.getStringExtra("param"));

        shadowOf(app).checkActivities(true);
        Answer failed = call("launch", bean);
        assertEquals("launchRoute", failed.errorMessage);
        assertNotNull(failed.errorCode);
    }

    @Test
    public void detachRestoresTheRequestedOrientation() {
        start(host, 1);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Detaching for a configuration change puts back the portrait orientation held at attach,
        // undoing the landscape request made here.
        plugin.onDetachedFromActivityForConfigChanges();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void v1RegisterWithGetsTokenAndEvents() {
        // The v2 engine binding is detached first so only the v1 registration answers on the
        // channel.
        plugin.onDetachedFromEngine(engine);
        manager.onCreate(app, host, 1);
        FlutterPluginRegistry registry = new FlutterPluginRegistry(dart, app);
        registry.attach(activity);
        AdapterPlugin.registerWith(registry.registrarFor("com.lanvevik.plugin.adapter.AdapterPlugin"));

        host.onLoginInfoChanged(TOKEN1);
        // A notify broadcast on the plugin's action reaches Dart after the token push, both
        // recorded in that order.
        app.sendBroadcast(new Intent("com.lanvevik.qingcloud.flutter.notify").putExtra("msg", "hello"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("onTokenChanged " + TOKEN1,
                event("com.lanvevik.qingcloud.flutter.notify", "msg", "hello")), sent);
        assertEquals(TOKEN1, call("getToken", null).value);
    }
}
