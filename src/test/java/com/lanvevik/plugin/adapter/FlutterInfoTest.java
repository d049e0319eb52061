/*
 * Tests how FlutterInfo turns a route intent, or explicit display values, into the JSON initial
 * route. assembleRoute answers null for any other action; otherwise it merges the param extra's
 * fields with routeName, displayType, displayOrientation, design sizes and a config object. The
 * config comes from the config extra, else the manager's project config, else defaults, so the
 * manager is destroyed after each test to keep one test's adapter out of the next.
 */
package com.lanvevik.plugin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevik.plugin.adapter.bean.FlutterInfo;
import com.lanvevik.plugin.adapter.config.DeviceDisplayType;
import com.lanvevik.plugin.adapter.config.FlutterViewType;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterInfoTest {
    private static final String ACTION = Qing2FlutterActivity.QING2_FLUTTER_ACTION;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        FlutterAdapterManager.getInstance().onDestroy(app);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject route(Intent intent) {
        return json(FlutterInfo.assembleRoute(intent));
    }

    private static String routeName(Intent intent) {
        return route(intent).get("routeName").getAsString();
    }

    /**
     * Returns "displayType currentEnv" from one assembled route, e.g. "APP PERF" for the defaults.
     */
    private static String displayAndEnv(Intent intent) {
        JsonObject route = route(intent);
        return route.get("displayType").getAsString() + " " + route.getAsJsonObject("config").get("currentEnv").getAsString();
    }

    /**
     * Fixes the display to PRESENTATION, LANDSCAPE_LEFT and FULL_SCREEN, varying only the param
     * and the four design sizes.
     */
    private static JsonObject info(String param, int vWidth, int vHeight, int hWidth, int hHeight) {
        return json(FlutterInfo.createFlutterInfo(param, DeviceDisplayType.PRESENTATION, DeviceOrientation.LANDSCAPE_LEFT,
                FlutterViewType.FULL_SCREEN, vWidth, vHeight, hWidth, hHeight).getRouteParam());
    }

    @Test
    public void routesAreAssembledAsPublicCalls() {
        // With no manager and no config extra, the defaults give APP, PORTRAIT_UP and currentEnv
        // PERF, while the param's own fields are kept.
        JsonObject route = route(new Intent(ACTION).putExtra("param", "{\"routeName\":\"/trip\",\"tripId\":7}"));
        assertEquals("/trip", route.get("routeName").getAsString());
        assertEquals(7, route.get("tripId").getAsInt());
        assertEquals("APP", route.get("displayType").getAsString());
        assertEquals("PORTRAIT_UP", route.get("displayOrientation").getAsString());
        assertEquals("PERF", route.getAsJsonObject("config").get("currentEnv").getAsString());
        assertNull(FlutterInfo.assembleRoute(new Intent("com.example.other")));

        // The param's viewType HALF stays in its place and wins over the FULL_SCREEN argument; the
        // added keys follow in a fixed order.
        assertEquals("{\"routeName\":\"/cast\",\"viewType\":\"HALF\",\"displayType\":\"PRESENTATION\",\"displayOrientation\":\"LANDSCAPE_LEFT\","
                + "\"vDesignWith\":1080,\"vDesignHeight\":1920,\"hDesignWidth\":1920,\"hDesignHeight\":1080}",
                info("{\"routeName\":\"/cast\",\"viewType\":\"HALF\"}", 1080, 1920, 1920, 1080).toString());
    }

    @Test
    public void paramThatIsNotAJsonObjectComesBackAsItIs() {
        // A param that is JSON but not an object comes back unchanged from both builders.
        assertEquals("[\"/trip\"]", FlutterInfo.assembleRoute(new Intent(ACTION).putExtra("param", "[\"/trip\"]")));
        assertEquals("[\"/trip\"]", FlutterInfo.createFlutterInfo("[\"/trip\"]", DeviceDisplayType.APP,
                DeviceOrientation.PORTRAIT_UP, FlutterViewType.FULL_SCREEN, 1080, 1920, 0, 0).getRouteParam());
    }

    @Test
    public void configComesFromTheExtraThenTheAdapterThenTheDefaults() {
        // A one-element array so the anonymous adapter returns whatever the test puts in later.
        final String[] projectConfig = {"{\"displayType\":\"PRESENTATION\",\"currentEnv\":\"UAT\"}"};
        FlutterAdapterManager.getInstance().onCreate(app, new AbstractFlutterHostAdapter() {
            @Override
            public String getProjectConfig() {
                return projectConfig[0];
            }
        }, 9);
        // A config extra replaces the adapter's JSON wholly, so its missing currentEnv falls back
        // to PERF rather than the adapter's UAT.
        assertEquals("OBU PERF", displayAndEnv(new Intent(ACTION).putExtra("config", "{\"displayType\":\"OBU\"}")));
        assertEquals("PRESENTATION UAT", displayAndEnv(new Intent(ACTION)));
        projectConfig[0] = null;
        // An adapter answering null falls through to the defaults.
        assertEquals("APP PERF", displayAndEnv(new Intent(ACTION)));
    }

    @Test
    public void designSizesOnlyWhenPositive() {
        // Sizes of zero or below are left out, so only the horizontal 1920 by 720 pair appears,
        // and viewType follows displayType.
        assertEquals("{\"displayType\":\"PRESENTATION\",\"viewType\":\"FULL_SCREEN\",\"displayOrientation\":\"LANDSCAPE_LEFT\","
                + "\"hDesignWidth\":1920,\"hDesignHeight\":720}", info("{}", 0, -1, 1920, 720).toString());
        // The same rule holds for sizes given in the config extra: the vertical pair of 0 and -1
        // is omitted.
        JsonObject route = route(new Intent(ACTION).putExtra("config", "{\"vDesignWidth\":0,\"vDesignHeight\":-1,\"hDesignWidth\":1280,\"hDesignHeight\":480}"));
        assertFalse(route.has("vDesignWith") || route.has("vDesignHeight"));
        assertEquals(1280, route.get("hDesignWidth").getAsInt());
        assertEquals(480, route.get("hDesignHeight").getAsInt());
    }

    @Test
    public void routeNameFromTheQueryParameterElseSlash() {
        // The route query parameter names the route, a missing one gives "/", and a routeName
        // inside param wins over the query.
        Intent trip = new Intent(ACTION, Uri.parse("qing2://open?route=/trip"));
        assertEquals("/trip", routeName(trip));
        assertEquals("/", routeName(new Intent(ACTION, Uri.parse("qing2://open"))));
        assertEquals("/", routeName(new Intent(ACTION)));
        assertEquals("/mine", routeName(trip.putExtra("param", "{\"routeName\":\"/mine\"}")));
    }
}
