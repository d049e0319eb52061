/*
 * Tests the presentation channel of AdapterPlugin against a recording host adapter. start
 * registers Host with FlutterAdapterManager, attaches the plugin to the engine binding and an
 * activity, and keeps each onEventReceived sent to Dart as JSON. Dart-side requests go through
 * call, host-side events through Host's inherited callbacks, and the registry's
 * presentation_edit_text factory builds the field tied to the host's remote IME. stop detaches in
 * reverse order and destroys the manager, so each test starts with a fresh adapter.
 */
package com.lanvevik.plugin.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevik.plugin.Reply;
import com.lanvevik.plugin.adapter.AdapterPlugin;
import com.lanvevik.plugin.adapter.FlutterAdapterManager;
import com.lanvevik.plugin.adapter.Qing2FlutterPresentation;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.presentation.PresentationIMEListener;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PresentationPluginTest {
    private static final String CHANNEL = "com.lanvevik.plugin.presentation_plugin";
    /**
     * Prefix of every event action; each test appends the event name to it when calling event().
     */
    private static final String EVENT = "com.lanvevik.qingcloud.flutter.presentation.";

    /**
     * Host records each forwarded call as a string in calls, keeps IME listeners by tag and holds
     * the three bar flags; isCasting and isPresentationIMEConnected always answer true.
     */
    static class Host extends AbstractFlutterHostAdapter {
        final List<String> calls = new ArrayList<>();
        final Map<String, PresentationIMEListener> imes = new HashMap<>();
        final CountDownLatch launched = new CountDownLatch(1);
        Qing2FlutterPresentation presentation;
        boolean menuBar, statusBar, voice;

        @Override public Observable<Qing2FlutterPresentation> launchPresentation(Intent intent) {
            // Emits the presentation the test set and counts down launched on completion, which
            // the launch test waits for.
            return Observable.just(presentation).doOnComplete(launched::countDown);
        }
        @Override public void dismissPresentation(Qing2FlutterPresentation p) {
            // Prints "launched" for the presentation from launchPresentation and the value itself
            // otherwise, so a dismissal of nothing shows as "dismiss null".
            calls.add("dismiss " + (p == presentation ? "launched" : p));
        }
        @Override public boolean isCasting() { return true; }
        @Override public boolean isPresentationMenuBarVisible() { return menuBar; }
        @Override public void setPresentationMenuBarVisible(boolean v) { menuBar = v; }
        @Override public boolean isPresentationStatusBarVisible() { return statusBar; }
        @Override public void setPresentationStatusBarVisible(boolean v) { statusBar = v; }
        @Override public boolean isPresentationVoiceVisible() { return voice; }
        @Override public void setPresentationVoiceVisible(boolean v) { voice = v; }
        @Override public void refreshPresentationUIControl() { calls.add("refresh"); }
        @Override public void setPresentationUIControlElements(HashMap<String, String> e) { calls.add("elements " + e); }
        @Override public void setPreNoWakeupUIControlElements(HashMap<String, String> e) { calls.add("noWakeup " + e); }
        @Override public void startPresentationTTS(String text) { calls.add("tts " + text); }
        @Override public void stopPresentationTTS() { calls.add("stopTts"); }
        @Override public void registerPresentationIME(String tag, PresentationIMEListener l) { imes.put(tag, l); }
        /**
         * Removes the entry only while the same listener is still stored under the tag.
         */
        @Override public void unRegisterPresentationIME(String tag, PresentationIMEListener l) { imes.remove(tag, l); }
        @Override public boolean isPresentationIMEConnected() { return true; }
        /**
         * Parsing and reprinting the JSON gives the recorded text one compact form, whatever
         * spacing was sent.
         */
        @Override public void showPresentationIME(String tag, String input) { calls.add("showIME " + tag + " " + JsonParser.parseString(input)); }
        @Override public void hidePresentationIME() { calls.add("hideIME"); }
        @Override public void setPresentationIMEText(String tag, String text) { calls.add("imeText " + tag + " " + text); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final DartExecutor executor = new DartExecutor();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, executor, registry);
    private final AdapterPlugin plugin = new AdapterPlugin();
    private final List<JsonObject> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        FlutterAdapterManager.getInstance().onCreate(app, host, 2);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToEngine(binding);
        plugin.onAttachedToActivity(() -> activity);
        // Only onEventReceived messages are kept; other methods sent to Dart are ignored.
        executor.setDartSide((channel, method, args) -> {
            if (method.equals("onEventReceived")) {
                events.add(JsonParser.parseString((String) args).getAsJsonObject());
            }
        });
    }

    @After
    public void stop() {
        plugin.onDetachedFromActivity();
        plugin.onDetachedFromEngine(binding);
        FlutterAdapterManager.getInstance().onDestroy(app);
    }

    private Reply call(String method, Object args) {
        Reply reply = new Reply();
        executor.callFromDart(CHANNEL, method, args, reply);
        assertTrue(reply.done);
        return reply;
    }

    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private JsonObject event(String action) {
        // Events are consumed in arrival order; the action must match, and the param extra is
        // itself a JSON string, which is parsed and returned.
        JsonObject event = events.remove(0);
        assertEquals(action, event.get("action").getAsString());
        return JsonParser.parseString(event.getAsJsonObject("extras").get("param").getAsString()).getAsJsonObject();
    }

    @Test
    public void dartControlsThePresentationThroughTheHost() {
        HashMap<String, String> keys = new HashMap<>();
        keys.put("next", "KEY_RIGHT");
        // isCasting answers true from Host; each bar starts hidden, its setter answers true, and
        // the getter then reads the new value.
        assertEquals(true, call("isCasting", null).value);
        for (String bar : new String[]{"MenuBar", "StatusBar", "Voice"}) {
            assertEquals(false, call("is" + bar + "Visible", null).value);
            assertEquals(true, call("set" + bar + "Visible", args("visible", true)).value);
            assertEquals(true, call("is" + bar + "Visible", null).value);
        }
        assertEquals(true, call("setUIControlElements", keys).value);
        assertEquals(true, call("setNoWakeupUIControlElements", keys).value);
        assertEquals(true, call("refreshUIControl", null).value);
        assertEquals(true, call("startTTS", args("text", "Turn right")).value);
        assertEquals(true, call("stopTTS", null).value);
        assertEquals(true, call("setText", args("imeTag", "search", "text", "coffee")).value);
        assertTrue(call("openMenu", null).notImplemented);
        // isCasting and the bar getters and setters record nothing, so only the six forwarding
        // calls appear, in call order.
        assertEquals(Arrays.asList("elements {next=KEY_RIGHT}", "noWakeup {next=KEY_RIGHT}", "refresh",
                "tts Turn right", "stopTts", "imeText search coffee"), host.calls);
    }

    @Test
    public void hostLaunchIsRecordedAndDismissedFromDart() throws Exception {
        host.presentation = new Qing2FlutterPresentation();
        // The presentation is created on the activity but not yet launched, so the first dismissal
        // finds none and passes null.
        host.presentation.onCreate(activity, new Intent());
        call("dismissPresentation", null);
        // After the host launch completes and the main looper runs, the plugin holds the launched
        // presentation and dismisses that one.
        FlutterAdapterManager.getInstance().getPresentationAdapter().launchPresentation(new Intent("cast"));
        assertTrue(host.launched.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, call("dismissPresentation", null).value);
        // Once the presentation is destroyed the plugin forgets it, and the next dismissal again
        // passes null.
        host.presentation.onDestroy();
        call("dismissPresentation", null);
        assertEquals(Arrays.asList("dismiss null", "dismiss launched", "dismiss null"), host.calls);
    }

    @Test
    public void hostKeyAndUIControlEventsReachDart() {
        // Host callbacks reach Dart as onEventReceived with the EVENT prefix, and the key code and
        // key action travel in the param JSON.
        host.onPresentationKeyEvent(22, 1);
        host.onPresentationUIControlEvent("next_page");
        JsonObject key = event(EVENT + "onKeyEvent");
        assertEquals(22, key.get("keyCode").getAsInt());
        assertEquals(1, key.get("keyAction").getAsInt());
        assertEquals("next_page", event(EVENT + "onUIControlEvent").get("action").getAsString());
    }

    @Test
    public void editTextTakesItsArgumentsAndTheRemoteIME() {
        int multiLine = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // The creation arguments configure the field; "abc" is set with the cursor at its end, 3.
        EditText field = (EditText) registry.getFactory("presentation_edit_text").create(activity, 7, args(
                "text", "abc", "hintText", "Search", "showText", true, "imeTag", "search", "enabled", true,
                "textSize", 18.0, "color", "#FF0000", "hintColor", "#00FF00", "maxLength", 5, "maxLines", 2,
                "inputType", multiLine, "gravity", Gravity.CENTER)).getView();
        ViewGroup layout = activity.findViewById(android.R.id.content);
        layout.addView(field);
        // Idling lets attachment run, which registers the field itself as the IME listener under
        // its imeTag.
        shadowOf(Looper.getMainLooper()).idle();
        PresentationIMEListener ime = host.imes.get("search");
        assertSame(field, ime);
        assertEquals("abc", field.getText().toString());
        assertEquals(3, field.getSelectionStart());
        assertEquals("Search", field.getHint().toString());
        assertEquals(Color.RED, field.getCurrentTextColor());
        assertEquals(Color.GREEN, field.getCurrentHintTextColor());
        assertEquals(2, field.getMaxLines());
        assertEquals(multiLine, field.getInputType());
        assertEquals(Gravity.CENTER, field.getGravity());

        String input = "{\"text\":\"hello world\",\"selectP\":11}";
        // The remote input holds the text and a cursor position. maxLength 5 cuts "hello world" to
        // "hello" and the cursor from 11 to 5, while Dart receives the raw input with the tag.
        ime.onInputChanged(input);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", field.getText().toString());
        assertEquals(5, field.getSelectionStart());
        JsonObject sent = event(EVENT + "onInputChanged");
        assertEquals(input, sent.get("text").getAsString());
        assertEquals("search", sent.get("imeTag").getAsString());

        // Across focus, the show marker, the click and the hide marker, exactly one showIME is
        // recorded, carrying the field's text and selection. The markers send nothing to Dart, and
        // the hide marker drops focus.
        assertTrue(field.requestFocus());
        ime.onInputChanged("##KEYBOARD_SHOW##");
        field.performClick();
        ime.onInputChanged("##KEYBOARD_HIDE##");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(field.hasFocus());
        assertTrue(events.isEmpty());
        assertEquals(Arrays.asList("showIME search {\"text\":\"hello\",\"selStart\":5,\"selEnd\":5}"), host.calls);

        // Removing the field unregisters its listener, and adding it again registers it anew.
        layout.removeView(field);
        assertNull(host.imes.get("search"));

        // attached again: a tap without focus shows the IME, whose input reaches the field again
        layout.addView(field);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is the second showIME, after the one from the earlier attachment.
        assertEquals("showIME search {\"text\":\"hello\",\"selStart\":5,\"selEnd\":5}", host.calls.get(1));
        host.imes.get("search").onInputChanged("{\"text\":\"hi\",\"selectP\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", field.getText().toString());
        layout.removeView(field);
        assertNull(host.imes.get("search"));
    }

    @Test
    public void withoutAdapterEveryMethodAnswersAdapterIsNull() {
        // Destroying the manager before the calls leaves the plugin without an adapter; every
        // listed method then answers ERROR_ADAPTER_IS_NULL, and one argument map serves them all.
        FlutterAdapterManager.getInstance().onDestroy(app);
        Map<String, Object> args = args("visible", true, "text", "hi");
        for (String method : new String[]{"isCasting", "dismissPresentation", "setUIControlElements",
                "setMenuBarVisible", "setStatusBarVisible", "setVoiceVisible", "setNoWakeupUIControlElements",
                "isMenuBarVisible", "isStatusBarVisible", "isVoiceVisible", "refreshUIControl", "startTTS",
                "stopTTS", "setText"}) {
            assertEquals(method, "ERROR_ADAPTER_IS_NULL", call(method, args).errorCode);
        }
    }
}
