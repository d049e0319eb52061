/*
 * Runs the plug-in under Robolectric as one JUnit test. It sets up a device with granted
 * permissions, two installed map packages and fixed build and telephony values, then builds a
 * plain activity, a DartExecutor engine and a v1 plugin registry. It attaches AdapterPlugin,
 * registers the device and map plugins, and starts the adapter manager with an example host
 * adapter. perform turns each non-blank, non-comment line of the calls file into one of these: a
 * Dart method call, a platform view operation, a broadcast, a manager restart or a host-side
 * action. settle then runs the main looper until that step's reply arrives. The fields keep the
 * engine, registry, host, opened page and created views by id, so later lines act on what earlier
 * lines made; calls never answered are listed at the end.
 */
package com.lanvevik.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lanvevik.plugin.adapter.AdapterPlugin;
import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.Qing2FlutterActivity;
import com.lanvevik.plugin.adapter.data.BaseConfig;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;
import com.lanvevik.plugin.device.DevicePlugin;
import com.lanvevik.plugin.map.MapViewFactory;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example: the Android app (its host adapter, FlutterAdapterManager.onCreate) and the Flutter
 * engine (AdapterPlugin attached to an engine and an activity, v1 plugins through a registrar)
 * under Robolectric, driven by a calls file. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Project config handed to the host adapter at the first start when the config system property
     * is not set; a later 'start' line without a config gives null instead.
     */
    private static final String DEFAULT_CONFIG = "{\"production\":false,\"bundleVersion\":\"2.3.0\","
            + "\"gateways\":{\"api\":{\"baseUrl\":\"https://api.lanvevik.example\",\"appKey\":\"demo\"}},"
            + "\"vDesignWidth\":375,\"vDesignHeight\":812}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every Answer made by a call line, kept to the end of the run so calls that never got a reply
     * can be listed.
     */
    private final List<Answer> waiting = new ArrayList<>();
    private Activity activity;
    private ExampleHostAdapter host;
    private FlutterPluginRegistry registry;
    private DartExecutor engine;
    private AdapterPlugin adapterPlugin;
    /**
     * Controller of the Qing2FlutterActivity opened by 'host activity'; null until then, and while
     * set it takes new intents ahead of any presentation.
     */
    private ActivityController<Qing2FlutterActivity> page;
    /**
     * Created platform views keyed by the id given on their view line; detach, attach, dispose,
     * show and tap look them up here.
     */
    private final Map<Integer, PlatformView> views = new HashMap<>();
    /**
     * Whether the manager is running, so a start line stops it first and a stop line can report
     * that nothing is running.
     */
    private boolean started;

    /** What the Dart side of an engine prints of the messages it gets. */
    static DartExecutor.DartSide dartSide(final String engineName) {
        // Each engine gets its own printer tagged with its name, so messages to the main engine
        // and to a presentation's engine can be told apart in the output.
        return (channel, method, arguments) ->
                System.out.println("  to Dart (" + engineName + ") " + channel + " " + method + " " + arguments);
    }

    @Test
    public void run() throws Exception {
        // The calls file path comes from the calls system property, with a default relative to the
        // working directory.
        String path = System.getProperty("calls", "example/calls.txt");
        // the device: the app with the storage and event permissions granted on its package, two
        // map apps, a SIM with mobile data on
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Granting goes by position: each flag in requestedPermissionsFlags applies to the
        // permission at the same index, so the two arrays must keep the same length and order.
        info.requestedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                AdapterEventReceiver.PERMISSION_EVENT};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED,
                PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.versionCode = 230;
        info.versionName = "2.3.0";
        // A bare PackageInfo with only a package name is enough for lookups by package name to
        // find each map app as installed.
        for (String mapApp : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = mapApp;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("M2012K11AC");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8f3a1c2b4d5e6f70");
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The operator and data state are also tied to subscription 1, made the default data
        // subscription and mapped to this same TelephonyManager, so code that goes through the
        // default data subscription sees the same values.
        shadowOf(phone).setSimOperator("46001");
        shadowOf(phone).setDataEnabled(true);
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);

        // setup drives the plain activity through create, start and resume; its content frame
        // holds the platform views, and the registry and AdapterPlugin both attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = new DartExecutor();
        engine.setDartSide(dartSide("main"));
        registry = new FlutterPluginRegistry(engine, app);
        // The registry is attached to the activity before the v1 plugins register, so their
        // registrars have an activity to hand out.
        registry.attach(activity);
        adapterPlugin = new AdapterPlugin();
        // AdapterPlugin uses the v2 binding, built on the same engine and platform view registry
        // as the v1 plugins, so its channels and views share the engine with them.
        adapterPlugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine, registry.getPlatformViewRegistry()));
        DevicePlugin.registerWith(registry.registrarFor("com.lanvevik.plugin.device.DevicePlugin"));
        MapViewFactory.registerWith(registry.registrarFor("com.lanvevik.plugin.map.MapViewFactory"));
        // typeId defaults to 1 and the config to DEFAULT_CONFIG; both can be overridden by system
        // properties.
        start(Integer.parseInt(System.getProperty("typeId", "1")), System.getProperty("config", DEFAULT_CONFIG));

        // Lines run in file order, and each is trimmed, so indented comment lines starting with #
        // are skipped too.
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A line that throws is printed as failed and the loop goes on; settle is skipped
                // for that line, so no waiting happens for it.
                settle(perform(line));
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            // Drains started activities from both the application's and the activity's shadow
            // until both queues are empty, printing each intent with its extras; the local started
            // hides the field of the same name.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null
                    || (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  activity started: " + started + " " + started.getExtras());
            }
        }
        for (Answer answer : waiting) {
            // done is still false only when none of success, error or notImplemented was ever
            // called on this Answer.
            if (!answer.done) {
                System.out.println("  no reply yet to " + answer.method);
            }
        }
    }

    /**
     * The host and vehicle adapters are set on the manager before onCreate, and the plugin
     * attaches to the activity only after it, so onCreate has already run when the plugin
     * attaches.
     */
    private void start(int typeId, String config) {
        FlutterAdapterManager manager = FlutterAdapterManager.getInstance();
        // A new host adapter on each start drops the login, theme, presentation and IME state of
        // the previous one.
        host = new ExampleHostAdapter(activity, config);
        manager.setVehicleMgrAdapter(new ExampleVehicleAdapter(host));
        manager.onCreate(app, host, typeId);
        adapterPlugin.onAttachedToActivity(() -> activity);
        // none is printed when the project config adapter gives no BaseConfig for the config it
        // was handed.
        BaseConfig baseConfig = manager.getProjectConfigAdapter().getBaseConfigData();
        started = true;
        System.out.println("  started with typeId " + typeId + ", env " + (baseConfig == null ? "none" : baseConfig.getCurrentEnv()));
    }

    private void stop() {
        // Runs in the reverse order of start: the plugin is detached from the activity before the
        // manager is destroyed.
        adapterPlugin.onDetachedFromActivity();
        FlutterAdapterManager.getInstance().onDestroy(app);
        started = false;
        System.out.println("  stopped");
    }

    private Answer perform(String line) {
        // Splits into at most four parts: the verb, two words and the rest of the line kept whole,
        // so JSON arguments with spaces stay in part[3]; for example 'call ch getToken' gives
        // channel ch, method getToken and null arguments.
        String[] part = line.split("\\s+", 4);
        switch (part[0]) {
            case "call":
                // Only call lines return an Answer, so settle waits for a reply only on them;
                // every call is remembered whether or not its reply comes during settle.
                Answer answer = new Answer(part[2]);
                waiting.add(answer);
                engine.callFromDart(part[1], part[2], part.length > 3 ? parse(part[3]) : null, answer);
                return answer;
            case "view":
                // The view type must be one registered on the platform view registry; an unknown
                // type prints and creates nothing.
                PlatformViewFactory factory = registry.getPlatformViewRegistry().getFactory(part[1]);
                if (factory == null) {
                    System.out.println("  no view type " + part[1]);
                    return null;
                }
                // The third word is both the view id and the key in views, and the optional fourth
                // part is the creation params in standard codec types; the view goes into the
                // content frame before onFlutterViewAttached is called.
                PlatformView view = factory.create(activity, Integer.parseInt(part[2]), part.length > 3 ? parse(part[3]) : null);
                views.put(Integer.parseInt(part[2]), view);
                content().addView(view.getView());
                view.onFlutterViewAttached(content());
                System.out.println("  view " + part[2] + " attached: " + view.getView().getClass().getSimpleName());
                return null;
            case "detach":
                // Detach and attach keep the view in views and in the content frame and change
                // only its attached state, so the same id can be attached again later.
                view(part[1]).onFlutterViewDetached();
                System.out.println("  view " + part[1] + " detached: " + state(view(part[1])));
                return null;
            case "attach":
                view(part[1]).onFlutterViewAttached(content());
                System.out.println("  view " + part[1] + " attached: " + state(view(part[1])));
                return null;
            case "dispose":
                // The view leaves the content frame before dispose and is then dropped from views,
                // so later lines naming this id fail with no view; its state is printed from the
                // kept reference.
                PlatformView disposed = view(part[1]);
                content().removeView(disposed.getView());
                disposed.dispose();
                views.remove(Integer.parseInt(part[1]));
                System.out.println("  view " + part[1] + " disposed: " + state(disposed));
                return null;
            case "show":
                show(view(part[1]));
                return null;
            case "broadcast":
                // The extras are everything after the action, taken from a fresh three-way split
                // so JSON with spaces stays whole; global and local sends build the intent the
                // same way.
                app.sendBroadcast(intent(part[1], part.length > 2 ? line.split("\\s+", 3)[2] : null));
                return null;
            case "local":
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent(part[1], part.length > 2 ? line.split("\\s+", 3)[2] : null));
                return null;
            case "start":
                if (started) {
                    stop();
                }
                // A running manager is always stopped first; with no config after the typeId the
                // host gets null as its project config, not DEFAULT_CONFIG.
                start(Integer.parseInt(part[1]), part.length > 2 ? line.split("\\s+", 3)[2] : null);
                return null;
            case "stop":
                if (started) {
                    stop();
                } else {
                    System.out.println("  already stopped");
                }
                return null;
            case "host":
                // rest is everything after the host action word, or empty when nothing follows it.
                hostDoes(part[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
                return null;
            default:
                System.out.println("  unknown line");
                return null;
        }
    }

    private void hostDoes(String what, String rest) {
        // word splits rest into its first word and the remainder; only key, ime, activity-free
        // actions tap and key use it.
        String[] word = rest.split("\\s+", 2);
        switch (what) {
            case "login":
                // The field is set before the change event, so any getLoginInfo or getThemeConfig
                // made while the event is handled, or later, returns the new value.
                host.loginInfo = rest;
                host.onLoginInfoChanged(rest);
                break;
            case "theme":
                host.themeConfig = rest;
                host.onThemeChanged(rest);
                break;
            case "key":
                // key needs two integers, so 'host key 3 0' passes 3 and 0; a missing or
                // non-numeric word throws, and run prints the line as failed.
                host.onPresentationKeyEvent(Integer.parseInt(word[0]), Integer.parseInt(word[1]));
                break;
            case "uicontrol":
                host.onPresentationUIControlEvent(rest);
                break;
            case "ime":
                // The first word must be a presentation id passed to registerPresentationIME, and
                // the second word is the new input; with no second word the lookup throws and the
                // line fails.
                if (host.imeListeners.get(word[0]) == null) {
                    System.out.println("  no IME field " + word[0]);
                } else {
                    host.imeListeners.get(word[0]).onInputChanged(word[1]);
                }
                break;
            case "presentation":
                // The intent carries the QING2 action with the JSON object in rest as string
                // extras, and goes through the manager's presentation adapter rather than straight
                // to the host.
                FlutterAdapterManager.getInstance().getPresentationAdapter()
                        .launchPresentation(intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION, rest));
                break;
            case "activity":
                // rest is a JSON object optionally followed by a URI: everything up to the last
                // closing brace is the extras, and what follows becomes the intent's data. With no
                // brace, end is 0, so there are no extras and the whole rest is taken as the URI.
                int end = rest.lastIndexOf('}') + 1;
                Intent intent = intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION, rest.substring(0, end));
                if (!rest.substring(end).trim().isEmpty()) {
                    intent.setData(Uri.parse(rest.substring(end).trim()));
                }
                // Resolution is only reported; the page is built from its class either way, so a
                // missing intent filter does not stop it.
                ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
                System.out.println("  intent resolves to " + (resolved == null ? "no filter: started by class" : resolved.activityInfo.name));
                // setup runs the page through create, start and resume, and page keeps the
                // controller so later newintent lines can reach it.
                page = Robolectric.buildActivity(Qing2FlutterActivity.class, intent).setup();
                System.out.println("  page opened, initial route " + page.get().getInitialRoute());
                break;
            case "newintent":
                Intent newIntent = intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION, rest);
                // An opened page takes the intent ahead of a presentation; the presentation gets
                // it only when no page was opened.
                if (page != null) {
                    page.newIntent(newIntent);
                } else if (host.presentation != null) {
                    host.presentation.onNewIntent(newIntent);
                } else {
                    System.out.println("  no page to take it");
                }
                break;
            case "places":
                PlaceTable.fill(rest);
                break;
            case "tap":
                // Collects the markers among the map's overlays in overlay order and taps the
                // n-th, counting from 0. With two markers, 'host tap 5 1' taps the second and
                // 'host tap 5 2' only prints the count. A view without a map gives null here, so
                // getMap throws and the line fails.
                BaiduMap tapped = map(view(word[0])).getMap();
                List<Marker> markers = new ArrayList<>();
                for (Overlay overlay : tapped.getOverlays()) {
                    if (overlay instanceof Marker) {
                        markers.add((Marker) overlay);
                    }
                }
                int n = Integer.parseInt(word[1]);
                if (n >= markers.size()) {
                    System.out.println("  map " + word[0] + " has " + markers.size() + " markers");
                } else {
                    System.out.println("  tap consumed: " + tapped.clickMarker(markers.get(n)));
                }
                break;
            default:
                System.out.println("  unknown host action");
        }
    }

    private ViewGroup content() {
        // The activity's content frame, where created platform views are added and from which
        // disposed ones are removed.
        return activity.findViewById(android.R.id.content);
    }

    private PlatformView view(String id) {
        // An unknown id, or one that is not a number, throws, and run prints the line as failed.
        PlatformView view = views.get(Integer.parseInt(id));
        if (view == null) {
            throw new IllegalArgumentException("no view " + id);
        }
        return view;
    }

    /** The map view that a map's platform view holds once it is attached, or null. */
    private static TextureMapView map(PlatformView view) {
        // A map is found only as the first child of a ViewGroup root; any other layout gives null.
        View root = view.getView();
        if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0
                && ((ViewGroup) root).getChildAt(0) instanceof TextureMapView) {
            return (TextureMapView) ((ViewGroup) root).getChildAt(0);
        }
        return null;
    }

    private static String state(PlatformView view) {
        // Map views report their own state; any other view reports only whether it is attached to
        // a window.
        if (map(view) != null) {
            return "map view " + map(view).getState();
        }
        return view.getView().getClass().getSimpleName() + (view.getView().isAttachedToWindow() ? " in" : " out of") + " the window";
    }

    /** Prints what a view shows: an edit text's text and state, or a map's camera, layers and overlays. */
    private static void show(PlatformView view) {
        // Edit texts are printed and the method returns; views with no map fall back to the state
        // line.
        if (view.getView() instanceof EditText) {
            EditText edit = (EditText) view.getView();
            System.out.println("  edit text: \"" + edit.getText() + "\", selection " + edit.getSelectionStart() + "-"
                    + edit.getSelectionEnd() + ", hint \"" + edit.getHint() + "\", enabled " + edit.isEnabled());
            return;
        }
        TextureMapView mapView = map(view);
        if (mapView == null) {
            System.out.println("  " + state(view));
            return;
        }
        BaiduMap map = mapView.getMap();
        System.out.println("  map view " + mapView.getState() + ", camera " + map.getMapStatus());
        System.out.println("  map type " + map.getMapType() + ", traffic " + map.isTrafficEnabled() + ", POI labels " + map.isMapPoiShown());
        MyLocationData location = map.getLocationData();
        System.out.println("  location layer " + (map.isMyLocationEnabled() ? "on" : "off") + ", data "
                + (location == null ? "none" : location.latitude + "," + location.longitude
                + " accuracy " + location.accuracy + " direction " + location.direction));
        for (Overlay overlay : map.getOverlays()) {
            String what = "  " + overlay.getClass().getSimpleName() + " z " + overlay.getZIndex();
            if (overlay instanceof Polyline) {
                // The colour prints as eight hex digits with alpha first, so 0xFF2196F3 prints as
                // #FF2196F3.
                what += String.format(", colour #%08X, points", ((Polyline) overlay).getColor());
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    what += " (" + point + ")";
                }
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                // Only the first icon is described: its name when it has one, otherwise the colour
                // of its top-left pixel.
                BitmapDescriptor icon = marker.getIcons() == null || marker.getIcons().isEmpty() ? null : marker.getIcons().get(0);
                what += ", at (" + marker.getPosition() + "), icon " + (icon == null ? "none"
                        : icon.getName() != null ? icon.getName()
                        : icon.getBitmap() == null ? "no bitmap" : String.format("bitmap #%08X", icon.getBitmap().getPixel(0, 0)));
            }
            System.out.println(what);
        }
    }

    /** An intent with the JSON object's entries as string extras. */
    private static Intent intent(String action, String extras) {
        Intent intent = new Intent(action);
        // Null or blank extras give an intent with the action only. Text that is not a JSON object
        // throws. Primitives become their text, so 3 becomes "3", and nested objects or arrays
        // become their JSON text.
        if (extras != null && !extras.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(extras).getAsJsonObject().entrySet()) {
                intent.putExtra(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return intent;
    }

    /** JSON as the standard codec hands it on: Map, List, String, Integer, Double, Boolean. */
    static Object parse(String json) {
        // The whole JSON text is converted by toJava, recursing into objects and arrays.
        return toJava(JsonParser.parseString(json));
    }

    private static Object toJava(JsonElement e) {
        // JSON null becomes null at any depth, including as a map value or list item.
        if (e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        // Numbers written only as digits become Integer and all others Double, so 2 gives Integer
        // 2 while 2.0 and 1e3 give Double. Without the (Object) casts the conditional would
        // promote the int to double, and 2 would come out as 2.0.
        return p.getAsString().matches("-?\\d+") ? (Object) p.getAsInt() : (Object) p.getAsDouble();
    }

    /** Runs the main looper, and waits up to a second for a reply that RxJava's threads bring. */
    private static void settle(Answer answer) throws InterruptedException {
        // At least 5 rounds of idle plus a 10 ms sleep, about 50 ms, always run so posted work
        // finishes even when no reply is awaited. With a pending answer the rounds go on until it
        // is done or 100 rounds, about a second, have passed.
        for (int i = 0; i < 100 && (i < 5 || (answer != null && !answer.done)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Prints the reply Dart gets, whenever it comes. */
    private static class Answer implements MethodChannel.Result {
        final String method;
        /**
         * Set by whichever reply comes; settle polls it, and run reads it at the end to list calls
         * with no reply.
         */
        boolean done;

        Answer(String method) {
            this.method = method;
        }

        @Override
        public void success(Object result) {
            done = true;
            System.out.println("  reply to " + method + ": " + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            done = true;
            System.out.println("  reply to " + method + ": error " + errorCode + ": " + errorMessage);
        }

        @Override
        public void notImplemented() {
            done = true;
            System.out.println("  reply to " + method + ": not implemented");
        }
    }
}
