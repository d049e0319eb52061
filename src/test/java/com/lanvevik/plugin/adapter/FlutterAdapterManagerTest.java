/*
 * Checks the manager's start and stop: onCreate with an empty host builds every adapter and an
 * event receiver that turns broadcasts into AdapterEventBean objects, and onDestroy nulls them and
 * stops delivery.
 */
package com.lanvevik.plugin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.receiver.AdapterEventBean;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlutterAdapterManagerTest {

    @Test
    public void startRegistersReceiverAndStopRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Without this permission the receiver ignores broadcasts, as the plugin test's denied
        // case shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AdapterEventReceiver.PERMISSION_EVENT);
        FlutterAdapterManager manager = FlutterAdapterManager.getInstance();
        manager.onCreate(context, new AbstractFlutterHostAdapter() {
        }, 1);
        assertNotNull(manager.getTokenAdapter());
        assertNotNull(manager.getProjectConfigAdapter());
        assertNotNull(manager.getThemeAdapter());
        assertNotNull(manager.getPresentationAdapter());
        assertNotNull(manager.getLaunchMgrAdapter());
        final List<AdapterEventBean> events = new ArrayList<>();
        // The subscription hangs on this receiver, which onDestroy removes.
        manager.getEventReceiver().subscribeEvent(events::add);

        Intent intent = new Intent("com.lanvevik.qingcloud.flutter.notify").putExtra("msg", "hello");
        context.sendBroadcast(intent);
        // Broadcast delivery runs on the main looper, so it must be idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals("com.lanvevik.qingcloud.flutter.notify", events.get(0).getAction());
        assertEquals("hello", events.get(0).getExtras().get("msg"));

        manager.onDestroy(context);
        assertNull(manager.getTokenAdapter());
        assertNull(manager.getLaunchMgrAdapter());
        assertNull(manager.getEventReceiver());
        // Sent again after onDestroy, and the count stays one, so the receiver was unregistered.
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }
}
