/*
 * Tests Qing2FlutterPresentation, which hosts a v1 FlutterView for a host activity: onCreate
 * builds the view from the route intent, each lifecycle call is forwarded to Flutter's lifecycle
 * channel, a new intent becomes a navigator push event, and registered listeners hear only
 * onCreate and onDestroy. The manager is created before and destroyed after each test because the
 * route and the event receiver come from it.
 */
package com.lanvevik.plugin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.lanvevik.plugin.Reply;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.presentation.FlutterPresentationLifeCircles;
import com.lanvevik.plugin.adapter.receiver.AdapterEventBean;

import io.flutter.view.FlutterView;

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
public class Qing2FlutterPresentationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object per test, so each test gets its own presentation and seen
     * list.
     */
    private final Qing2FlutterPresentation presentation = new Qing2FlutterPresentation();
    private final List<String> seen = new ArrayList<>();
    private Activity hostActivity;

    private class Listener implements FlutterPresentationLifeCircles {
        /**
         * Records whether the activity handed over is the host activity.
         */
        public void onCreate(Activity activity, Intent intent) { seen.add("onCreate " + (activity == hostActivity)); }
        public void onNewIntent(Intent newIntent) { }
        public void onResume() { }
        public void onPause() { }
        public void onStart() { }
        public void onStop() { }
        public void onDestroy() { seen.add("onDestroy"); }
    }

    @Before
    public void start() {
        FlutterAdapterManager.getInstance().onCreate(app, new AbstractFlutterHostAdapter() {
        }, 2);
        hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before onCreate so the listener sees the creation.
        presentation.addFlutterPresentationLifeCircles(new Listener());
    }

    @After
    public void stop() {
        FlutterAdapterManager.getInstance().onDestroy(app);
    }

    @Test
    public void hostsTheV1ViewAndForwardsLifecycleAndNewIntent() {
        presentation.onCreate(hostActivity, new Intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION)
                .putExtra("param", "{\"routeName\":\"/cast\"}"));
        FlutterView view = presentation.getFlutterView();
        // The view is not added to any parent here; the caller places it, and it asks for the full
        // width.
        assertNull(view.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals("/cast", JsonParser.parseString(view.getInitialRoute()).getAsJsonObject().get("routeName").getAsString());
        Reply reply = new Reply();
        // The presentation channel is registered on the view's own engine and answers false while
        // nothing is casting.
        view.getFlutterNativeView().getDartExecutor().callFromDart("com.lanvevik.plugin.presentation_plugin", "isCasting", null, reply);
        assertEquals(false, reply.value);

        List<String> states = new ArrayList<>();
        // Records only lifecycle channel messages from this point on.
        view.getFlutterNativeView().getDartExecutor().setDartSide((channel, method, args) -> {
            if (channel.equals("flutter/lifecycle")) {
                states.add(method);
            }
        });
        List<AdapterEventBean> events = new ArrayList<>();
        FlutterAdapterManager.getInstance().getEventReceiver().subscribeEvent(events::add);
        presentation.onStart();
        presentation.onResume();
        presentation.onNewIntent(new Intent(Qing2FlutterActivity.QING2_FLUTTER_ACTION).putExtra("param", "{\"routeName\":\"/next\"}"));
        presentation.onPause();
        presentation.onStop();
        presentation.onDestroy();
        // Start sends inactive, resume resumed, pause inactive, stop paused and destroy detached;
        // the new intent adds no lifecycle message.
        assertEquals(Arrays.asList("AppLifecycleState.inactive", "AppLifecycleState.resumed", "AppLifecycleState.inactive",
                "AppLifecycleState.paused", "AppLifecycleState.detached"), states);
        assertEquals(Arrays.asList("onCreate true", "onDestroy"), seen);
        // The new intent arrives as a navigator push carrying the next route.
        assertEquals("com.lanvevik.qingcloud.flutter.navigator", events.get(0).getAction());
        assertEquals("push", events.get(0).getExtras().get("method"));
        assertEquals("/next", JsonParser.parseString((String) events.get(0).getExtras().get("route"))
                .getAsJsonObject().get("routeName").getAsString());
    }

    @Test
    public void listenersAreClearedAfterDestroy() {
        presentation.onCreate(hostActivity, new Intent());
        presentation.onDestroy();
        presentation.onCreate(hostActivity, new Intent());
        presentation.onDestroy();
        assertEquals(Arrays.asList("onCreate true", "onDestroy"), seen);
    }
}
