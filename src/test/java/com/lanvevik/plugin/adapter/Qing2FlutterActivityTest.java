/*
 * Launches Qing2FlutterActivity from a route intent and checks the initial route it builds from
 * the URI, param and config, its transparent surface, and that a later intent is pushed to Dart as
 * a navigator event rather than restarting the page.
 */
package com.lanvevik.plugin.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.receiver.AdapterEventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Qing2FlutterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // The manager must exist before the activity is built, since the route and event receiver
        // come from it.
        FlutterAdapterManager.getInstance().onCreate(app, new AbstractFlutterHostAdapter() {
        }, 2);
    }

    @After
    public void stop() {
        FlutterAdapterManager.getInstance().onDestroy(app);
    }

    @Test
    public void routeIntentOpensTheAssembledRouteAndANewIntentPushes() {
        // The route comes from the URI query, orderId from param and displayType from the config
        // extra.
        Intent intent = new Intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION, Uri.parse("qing2://page?route=/orders"))
                .putExtra("param", "{\"orderId\":\"42\"}")
                .putExtra("config", "{\"displayType\":\"PRESENTATION\"}");
        ActivityController<Qing2FlutterActivity> controller = Robolectric.buildActivity(Qing2FlutterActivity.class, intent).setup();
        Qing2FlutterActivity activity = controller.get();
        JsonObject route = JsonParser.parseString(activity.getInitialRoute()).getAsJsonObject();
        assertEquals("/orders", route.get("routeName").getAsString());
        assertEquals("42", route.get("orderId").getAsString());
        assertEquals("PRESENTATION", route.get("displayType").getAsString());
        // The Flutter surface asks for a transparent pixel format.
        assertEquals(PixelFormat.TRANSPARENT, shadowOf(activity.getFlutterSurfaceView()).getFakeSurfaceHolder().getRequestedFormat());

        List<AdapterEventBean> events = new ArrayList<>();
        // Subscribed after setup, so only events from the new intent are counted.
        FlutterAdapterManager.getInstance().getEventReceiver().subscribeEvent(events::add);
        controller.newIntent(new Intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION, Uri.parse("qing2://page?route=/orders/43")));
        assertEquals(1, events.size());
        assertEquals("com.lanvevik.qingcloud.flutter.navigator", events.get(0).getAction());
        // The new route is sent as a push on the navigator action, the assembled route JSON
        // carried under the route extra.
        assertEquals("push", events.get(0).getExtras().get("method"));
        route = JsonParser.parseString((String) events.get(0).getExtras().get("route")).getAsJsonObject();
        assertEquals("/orders/43", route.get("routeName").getAsString());
    }
}
