/*
 * Tests the map platform view end to end. setUp fills PlaceTable with three places that back every
 * search, and wires the executor's Dart side to record each method and argument the view sends.
 * open registers MapViewFactory, creates view 3 with the given JSON options, attaches it and
 * returns the BaiduMap of the TextureMapView the view wraps. Tests then send calls on channel
 * mapview_3 and check the map state, overlays, lifecycle state and the events recorded for Dart.
 */
package com.lanvevik.plugin.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevik.plugin.Reply;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The map view driven as the engine does: made by its factory, attached, called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    /**
     * Points are JSON strings, the form the view's methods take; PALACE lies 0.0108 degrees north
     * of SQUARE.
     */
    private static final String PALACE = "{\"latitude\":39.9163,\"longitude\":116.3972}";
    private static final String SQUARE = "{\"latitude\":39.9055,\"longitude\":116.3976}";

    private final Context app = RuntimeEnvironment.getApplication();
    private final DartExecutor executor = new DartExecutor();
    /**
     * methodsToDart and argumentsToDart grow in step, so index i of one matches index i of the
     * other.
     */
    private final List<String> methodsToDart = new ArrayList<>();
    private final List<Object> argumentsToDart = new ArrayList<>();
    private PlatformView view;

    @Before
    public void setUp() {
        // Clearing first keeps places from an earlier test out of the results.
        PlaceTable.clear();
        PlaceTable.fill("[{\"name\":\"Palace Museum\",\"address\":\"4 Jingshan Front Street\",\"city\":\"Beijing\",\"latitude\":39.9163,\"longitude\":116.3972},"
                + "{\"name\":\"Tiananmen Square\",\"address\":\"Chang'an Avenue\",\"city\":\"Beijing\",\"latitude\":39.9055,\"longitude\":116.3976},"
                + "{\"name\":\"Oriental Pearl Tower\",\"address\":\"1 Century Avenue\",\"city\":\"Shanghai\",\"latitude\":31.2397,\"longitude\":121.4998}]");
        executor.setDartSide((channel, method, arguments) -> {
            // Every message to Dart must use the channel of view 3, the id that open passes to
            // create.
            assertEquals("com.lanvevik.api.map/mapview_3", channel);
            methodsToDart.add(method);
            argumentsToDart.add(arguments);
        });
    }

    /** Dart creates view 3 and the engine attaches it. */
    private BaiduMap open(String options) {
        FlutterPluginRegistry registry = new FlutterPluginRegistry(executor, app);
        MapViewFactory.registerWith(registry.registrarFor("map"));
        view = registry.getPlatformViewRegistry().getFactory("com.lanvevik.api.map/mapview").create(app, 3, options);
        // Attaching resumes the map view, as the first test reads from its state.
        view.onFlutterViewAttached(new View(app));
        return mapView().getMap();
    }

    private TextureMapView mapView() {
        // The platform view's root is a ViewGroup whose first child is the TextureMapView; any
        // other layout breaks this cast.
        return (TextureMapView) ((ViewGroup) view.getView()).getChildAt(0);
    }

    private Reply call(String method, Object arguments) {
        Reply reply = new Reply();
        executor.callFromDart("com.lanvevik.api.map/mapview_3", method, arguments, reply);
        // Every call must answer; a method that never replies fails here, with its name as the
        // message.
        assertTrue(method, reply.done);
        return reply;
    }

    /**
     * keysAndValues must alternate String keys and values and so have an even length.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Replies and events carry JSON as strings, so value must be a String.
     */
    private static JsonElement json(Object value) {
        return JsonParser.parseString((String) value);
    }

    private static String name(JsonElement poi) {
        return poi.getAsJsonObject().get("name").getAsString();
    }

    @Test
    public void mapViewLifecycleCameraLayersOverlaysAndEvents() {
        // The options start the camera on SQUARE at zoom 11 and ask for a place search at the
        // centre after camera changes, as the searchCenterPoiSuccess event below shows.
        BaiduMap map = open("{\"openSearchCenterPoi\":true,\"mapStatus\":{\"target\":" + SQUARE + ",\"zoom\":11}}");
        assertEquals("resumed", mapView().getState());
        assertEquals(11, map.getMapStatus().zoom, 0);
        assertTrue(map.isMyLocationEnabled());

        call("newLatLngZoom", args("latLng", PALACE, "zoom", 16.0));
        assertEquals(16, map.getMapStatus().zoom, 0);
        assertEquals(39.9163, map.getMapStatus().target.latitude, 1e-9);
        // One camera move sends start, change and finish events and then the centre search result;
        // the start event still carries the old zoom of 11.
        assertEquals(Arrays.asList("onMapStatusChangeStart", "onMapStatusChange", "onMapStatusChangeFinish", "searchCenterPoiSuccess"), methodsToDart);
        assertEquals(11, json(argumentsToDart.get(0)).getAsJsonObject().get("zoom").getAsFloat(), 0);
        JsonObject finish = json(argumentsToDart.get(2)).getAsJsonObject();
        assertEquals(39.9163, finish.getAsJsonObject("target").get("latitude").getAsDouble(), 1e-9);
        JsonArray centerPois = json(argumentsToDart.get(3)).getAsJsonArray();
        // Only the Palace Museum is reported at the new target; the square 0.0108 degrees south
        // falls outside the centre search.
        assertEquals(1, centerPois.size());
        assertEquals("Palace Museum", name(centerPois.get(0)));

        // Focus on the top left corner: zooming out moves the target away from it, down and right.
        call("zoomByWithFocus", args("amount", -1.0, "focus", "{\"x\":0,\"y\":0}"));
        // The amount is added to the zoom: 16 plus -1 gives 15.
        assertEquals(15, map.getMapStatus().zoom, 0);
        assertTrue(map.getMapStatus().target.latitude < 39.9163);
        assertTrue(map.getMapStatus().target.longitude > 116.3972);

        call("setTrafficEnabled", args("enable", true));
        call("setMapType", args("mapType", 2));
        call("showMapPoi", args("show", false));
        // These two methods take a JSON string rather than a map as their argument.
        call("setMyLocationData", "{\"latitude\":39.91,\"longitude\":116.39,\"accuracy\":30,\"direction\":90}");
        call("setMyLocationConfiguration", "{\"locationMode\":\"FOLLOWING\",\"enableDirection\":false}");
        assertTrue(map.isTrafficEnabled());
        assertEquals(2, map.getMapType());
        assertFalse(map.isMapPoiShown());
        assertEquals(90, map.getLocationData().direction, 0);
        assertEquals(MyLocationConfiguration.LocationMode.FOLLOWING, map.getLocationConfiguration().locationMode);

        // Drawing points leaves three overlays, and the third is the line with the colour parsed
        // from hex and z-index 3. The camera is fitted to the points, so the target latitude
        // becomes 39.9109, the midpoint of 39.9055 and 39.9163.
        call("drawPoints", args("color", "0xFF2196F3", "points", "[" + SQUARE + "," + PALACE + "]"));
        assertEquals(3, map.getOverlays().size());
        Polyline line = (Polyline) map.getOverlays().get(2);
        assertEquals(0xFF2196F3, line.getColor());
        assertEquals(3, line.getZIndex());
        assertEquals(39.9109, map.getMapStatus().target.latitude, 1e-9);
        call("clearOverlay", null);
        assertTrue(map.getOverlays().isEmpty());

        TextureMapView built = mapView();
        // Detaching pauses and reattaching resumes the same TextureMapView rather than building a
        // new one.
        view.onFlutterViewDetached();
        assertEquals("paused", built.getState());
        view.onFlutterViewAttached(new View(app));
        assertSame(built, mapView());
        assertEquals("resumed", built.getState());
        // The overlay drawn just before dispose shows that dispose clears overlays and turns off
        // my location as well as destroying the view.
        call("drawPoints", args("color", "0xFF2196F3", "points", "[" + SQUARE + "]"));
        view.dispose();
        assertEquals("destroyed", built.getState());
        assertTrue(map.getOverlays().isEmpty());
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void searchesAnswerFromThePlaces() {
        open(null);
        // Suggestions are filtered by keyword and city; only one Shanghai place contains "Tower".
        JsonArray suggestions = json(call("requestSuggestion", "{\"keyword\":\"Tower\",\"city\":\"Shanghai\"}").value).getAsJsonArray();
        assertEquals(1, suggestions.size());
        assertEquals("Oriental Pearl Tower", suggestions.get(0).getAsJsonObject().get("key").getAsString());

        // An empty keyword with a page capacity of 1, in a box holding both Beijing places: both
        // match, giving two pages with one result in this page.
        JsonObject inBound = json(call("searchPoiInBound", "{\"keyword\":\"\",\"pageCapacity\":1,\"bounds\":{\"northeast\":{\"latitude\":40,\"longitude\":116.5},"
                + "\"southwest\":{\"latitude\":39.8,\"longitude\":116.3}}}").value).getAsJsonObject();
        assertEquals(2, inBound.get("totalPoiNum").getAsInt());
        assertEquals(2, inBound.get("totalPageNum").getAsInt());
        assertEquals(1, inBound.getAsJsonArray("poiList").size());

        // Searching within 2000 m of the palace for "Square" finds the square about 1.2 km away
        // (0.0108 degrees of latitude).
        JsonObject nearby = json(call("searchPoiNearby", "{\"keyword\":\"Square\",\"location\":" + PALACE + ",\"radius\":2000}").value).getAsJsonObject();
        assertEquals("Tiananmen Square", name(nearby.getAsJsonArray("poiList").get(0)));

        JsonObject inCity = json(call("searchPoiInCity", "{\"city\":\"Beijing\",\"keyword\":\"Palace\"}").value).getAsJsonObject();
        assertEquals(1, inCity.get("totalPoiNum").getAsInt());
        assertEquals("Palace Museum", name(inCity.getAsJsonArray("poiList").get(0)));

        // Geocoding matches the address text within the city and returns that place's address and
        // location.
        JsonObject geo = json(call("geoCode", "{\"city\":\"Shanghai\",\"address\":\"Century Avenue\"}").value).getAsJsonObject();
        assertEquals("1 Century Avenue", geo.get("address").getAsString());
        assertEquals(31.2397, geo.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-9);

        // The point lies 0.0005 degrees north of the square and 0.0103 south of the palace, so the
        // address is the square's and the nearby list runs nearest first.
        JsonObject reverse = json(call("reverseGeoCode", "{\"location\":{\"latitude\":39.906,\"longitude\":116.3976},\"radius\":2000}").value).getAsJsonObject();
        assertEquals("Chang'an Avenue", reverse.get("address").getAsString());
        JsonArray around = reverse.getAsJsonArray("poiList");
        assertEquals(Arrays.asList("Tiananmen Square", "Palace Museum"), Arrays.asList(name(around.get(0)), name(around.get(1))));
    }

    @Test
    public void routesAreDrawnAndTheCameraFitted() {
        BaiduMap map = open(null);
        String square = "{\"location\":" + SQUARE + "}";
        String palace = "{\"location\":" + PALACE + "}";
        // A successful route search answers with neither an error nor a value, and draws three
        // overlays with the start marker first and the line third.
        Reply driving = call("drivingSearch", args("from", square, "to", palace));
        assertNull(driving.errorCode);
        assertNull(driving.value);
        assertEquals(3, map.getOverlays().size());
        Marker start = (Marker) map.getOverlays().get(0);
        assertEquals(39.9055, start.getPosition().latitude, 1e-9);
        // The start marker uses the SDK's default start icon.
        assertEquals("SDK_Default_Icon_Start.png", start.getIcons().get(0).getName());
        Polyline drivingLine = (Polyline) map.getOverlays().get(2);
        assertEquals(39.9163, drivingLine.getPoints().get(1).latitude, 1e-9);
        // The camera is fitted to the route's midpoint latitude of 39.9109, and the last event to
        // Dart is the finish of that change, carrying the new zoom.
        assertEquals(39.9109, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("onMapStatusChangeFinish", methodsToDart.get(methodsToDart.size() - 1));
        JsonObject finish = json(argumentsToDart.get(argumentsToDart.size() - 1)).getAsJsonObject();
        assertEquals(map.getMapStatus().zoom, finish.get("zoom").getAsFloat(), 0);

        call("clearOverlay", null);
        // The walking route runs from the palace to the square, so its start marker sits at
        // 39.9163, and its line colour differs from the driving line's.
        call("walkingSearch", args("from", palace, "to", square));
        assertEquals(3, map.getOverlays().size());
        assertEquals(39.9163, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertNotEquals(drivingLine.getColor(), ((Polyline) map.getOverlays().get(2)).getColor());
    }

    @Test
    public void nullBoundsAndNullLatLngAnswerTheirErrors() {
        BaiduMap map = open(null);
        MapStatus before = map.getMapStatus();
        // Each of the four camera calls refuses a null bounds or point with its own error code,
        // keeps the same map status object and sends nothing to Dart.
        assertEquals("bounds is null", call("newLatLngBounds", null).errorCode);
        assertEquals("bounds is null", call("newLatLngBoundsWH", args("bounds", null, "width", 100, "height", 100)).errorCode);
        assertEquals("bounds is null", call("newLatLngBoundsPadding", args("bounds", null,
                "paddingLeft", 1, "paddingTop", 1, "paddingRight", 1, "paddingBottom", 1)).errorCode);
        assertEquals("latlng is null", call("newLatLng", null).errorCode);
        assertSame(before, map.getMapStatus());
        assertTrue(methodsToDart.isEmpty());
    }

    @Test
    public void searchFindingNothingAnswersNotFound() {
        open(null);
        // No Beijing place matches "Tower", so the reply carries error code "1" with the text
        // RESULT_NOT_FOUND.
        Reply reply = call("searchPoiInCity", "{\"city\":\"Beijing\",\"keyword\":\"Tower\"}");
        assertEquals("1", reply.errorCode);
        assertEquals("RESULT_NOT_FOUND", reply.errorMessage);
    }

    @Test
    public void markerClickSwapsItsTwoIcons() {
        BaiduMap map = open(null);
        // Encoded image strings for the normal and selected icons; the test tells them apart only
        // by the width checked below.
        String wide = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAYAAAD0In+KAAAADklEQVR4nGP4z8DwH4QBEfcD/ePF9e8AAAAASUVORK5CYII=";
        String narrow = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg==";
        call("addMarks", args("points", "[{\"latitude\":39.9,\"longitude\":116.4,\"bitmap\":\"" + wide + "\",\"selectedBitmap\":\"" + narrow + "\"}]"));
        Marker marker = (Marker) map.getOverlays().get(0);
        List<BitmapDescriptor> icons = new ArrayList<>(marker.getIcons());
        assertEquals(2, icons.get(0).getBitmap().getWidth());

        // clickMarker returns false, and each click swaps the marker's two icons, so two clicks
        // restore the first order.
        assertFalse(map.clickMarker(marker));
        assertEquals(Arrays.asList(icons.get(1), icons.get(0)), marker.getIcons());
        map.clickMarker(marker);
        assertEquals(icons, marker.getIcons());
    }

    @Test
    public void drawPointsWithAnEmptyListOnlyClears() {
        BaiduMap map = open(null);
        // One point is drawn first so that there are overlays to clear and a camera position to
        // keep.
        call("drawPoints", args("color", "0xFF000000", "points", "[" + SQUARE + "]"));
        MapStatus before = map.getMapStatus();
        methodsToDart.clear();
        // An empty list clears the overlays without an error, but it neither moves the camera nor
        // sends any event.
        Reply reply = call("drawPoints", args("color", "0xFF000000", "points", "[]"));
        assertNull(reply.errorCode);
        assertTrue(map.getOverlays().isEmpty());
        assertSame(before, map.getMapStatus());
        assertTrue(methodsToDart.isEmpty());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        open(null);
        // A method the view does not handle answers notImplemented.
        assertTrue(call("rotateTo", null).notImplemented);
    }
}
