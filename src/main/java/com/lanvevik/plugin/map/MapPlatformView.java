/*
 * Hosts a native map inside a Flutter widget tree and connects it to Dart through a method channel
 * that belongs to this one view. The constructor only parses the JSON creation options and builds
 * an empty FrameLayout. The map itself is created on the first onFlutterViewAttached, which
 * supplies the context, so every channel handler depends on that attach having happened.
 * onMethodCall decodes incoming calls, mostly from Gson JSON strings, and hands them to small
 * helpers that move the camera, draw overlays or start searches. Camera changes and center-point
 * lookups go back to Dart through invokeMethod, while search results return through one-shot
 * listeners that answer the pending Result and then destroy their search object.
 */
package com.lanvevik.plugin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.plugin.map.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.lanvevik.plugin.map.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.lanvevik.plugin.map.bean.FlutterGeoCodeResult;
import com.lanvevik.plugin.map.bean.FlutterLatLng;
import com.lanvevik.plugin.map.bean.FlutterLatLngBounds;
import com.lanvevik.plugin.map.bean.FlutterMapLocationData;
import com.lanvevik.plugin.map.bean.FlutterMapOptions;
import com.lanvevik.plugin.map.bean.FlutterMapStatus;
import com.lanvevik.plugin.map.bean.FlutterMarkPoint;
import com.lanvevik.plugin.map.bean.FlutterPlanNode;
import com.lanvevik.plugin.map.bean.FlutterPoiBoundSearchOption;
import com.lanvevik.plugin.map.bean.FlutterPoiNearbySearchOption;
import com.lanvevik.plugin.map.bean.FlutterPoiResult;
import com.lanvevik.plugin.map.bean.FlutterReverseGeoCodeOption;
import com.lanvevik.plugin.map.bean.FlutterReverseGeoCodeResult;
import com.lanvevik.plugin.map.bean.FlutterSuggestionInfo;
import com.lanvevik.plugin.map.bean.FlutterSuggestionSearchOption;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts both as the Flutter PlatformView and as the handler for its own channel, so lifecycle
 * callbacks and Dart calls all land on this one instance and share its fields.
 */
public class MapPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

    /**
     * Carries traffic both ways: Dart calls arrive through it, and map status events and
     * center-POI results are sent out through invokeMethod on it.
     */
    private final MethodChannel methodChannel;
    /**
     * Null until the first attach builds it in initMapView, and null again after onDestroy.
     */
    private TextureMapView mapView;
    /**
     * Returned by getView from construction on, so Flutter can place the view before the map
     * exists; initMapView later adds the map as its only child.
     */
    private FrameLayout rootView;

    /**
     * Set at the end of initMapView so that a later attach only resumes the existing map instead
     * of building a second one.
     */
    private boolean isInit = false;

    /**
     * Shared by the constructor, onMethodCall and the outgoing events; the static listener classes
     * below create their own Gson instead.
     */
    private Gson gsonUtils = new Gson();
    /**
     * Kept after construction because onMapStatusChangeFinish reads isOpenSearchCenterPoi on every
     * finished camera move, and initMapView converts it into the map options.
     */
    private FlutterMapOptions fluMapOptions;
    /**
     * Obtained from mapView in initMapView; every overlay, camera and location call in this class
     * goes through it.
     */
    private BaiduMap baiduMap;
    /**
     * Created lazily by initRoutePlanSearch and shared by walking and driving searches, so their
     * results go through one listener; onDestroy releases it.
     */
    private RoutePlanSearch routePlanSearch;


    /**
     * Deliberately does not touch the map, since the view may not be attached yet; options must be
     * a JSON string that Gson can map onto FlutterMapOptions.
     */
    public MapPlatformView(Context context, BinaryMessenger messenger, int id, String options) {
        fluMapOptions = gsonUtils.fromJson(options, FlutterMapOptions.class);

        rootView = new FrameLayout(context);

        // The view id is part of the channel name so that several map views can coexist. The Dart
        // side must open "com.lanvevik.api.map/mapview_<id>" with the same id.
        methodChannel = new MethodChannel(messenger, "com.lanvevik.api.map/mapview_" + id);
        methodChannel.setMethodCallHandler(this);
    }

    /**
     * Builds the map from the stored options and wires its listeners. Called once, from the first
     * onFlutterViewAttached, using the attached Flutter view's context.
     */
    private void initMapView(Context context) {
        final BaiduMapOptions bo = FlutterMapOptions.Converter.flutterToMapOptions(fluMapOptions);
        mapView = new TextureMapView(context, bo);
        // onCreate and then onResume are called right away because the view is being attached and
        // should draw at once; onFlutterViewDetached and the reattach branch later pause and
        // resume it.
        mapView.onCreate(context, null);
        mapView.onResume();
        Log.e("cc_flutter", " MapPlatformView...initMapView,mapview.create=" + mapView);
        baiduMap = mapView.getMap();
        // Starts from a map with no overlays before any listener or Dart call can add one.
        baiduMap.clear();
        // Map and POI taps are accepted but produce no channel event.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });

        // Relies on markers built by addMarks, whose icon list holds the normal bitmap first and
        // the selected bitmap second.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // swap normal and selected icon
                Collections.reverse(marker.getIcons());

                // Hands the reversed list back to the marker so the change is applied to it.
                marker.setIcons(marker.getIcons());

                return false;
            }
        });

        // Each callback converts the SDK MapStatus to FlutterMapStatus and sends it as a JSON
        // string; Dart tells the phases apart only by method name.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Log.d("map_flutter", "onMapStatusChangeStart," + mapStatus.toString());
                FlutterMapStatus fluMapStatus = FlutterMapStatus.Converter.mapStatusToFlutter(mapStatus);
                methodChannel.invokeMethod("onMapStatusChangeStart", gsonUtils.toJson(fluMapStatus));
            }

            // The int argument from this overload is only logged; Dart receives the same event
            // name and payload as from the one-argument form.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                Log.d("map_flutter", "onMapStatusChangeStart," + mapStatus.toString() + "," + i);

                FlutterMapStatus fluMapStatus = FlutterMapStatus.Converter.mapStatusToFlutter(mapStatus);
                methodChannel.invokeMethod("onMapStatusChangeStart", gsonUtils.toJson(fluMapStatus));
            }

            // Fires repeatedly while the camera moves, so a gesture produces a stream of
            // "onMapStatusChange" messages, each with a fresh serialization.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                FlutterMapStatus fluMapStatus = FlutterMapStatus.Converter.mapStatusToFlutter(mapStatus);
                methodChannel.invokeMethod("onMapStatusChange", gsonUtils.toJson(fluMapStatus));

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                FlutterMapStatus fluMapStatus = FlutterMapStatus.Converter.mapStatusToFlutter(mapStatus);
                methodChannel.invokeMethod("onMapStatusChangeFinish", gsonUtils.toJson(fluMapStatus));
                // Runs only when openSearchCenterPoi was set in the creation options. A new
                // GeoCoder is created for every finished camera move and destroyed after its reply.
                if (fluMapOptions.isOpenSearchCenterPoi() && mapStatus != null) {
                    //当地图移动结束后,查询中心点周边的POI
                    GeoCoder mGeoCoder = GeoCoder.newInstance();
                    // Only the reverse lookup callback matters here; the forward geocode callback
                    // is left empty because only reverseGeoCode is requested.
                    mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            // A reply counts as found only with status 0 and at least one POI; any
                            // other reply takes the else branch.
                            if (result.status == 0 && result.getPoiList() != null && result.getPoiList().size() > 0) {
                                FlutterReverseGeoCodeResult fluResult = FlutterReverseGeoCodeResult.Converter.reverseResultToFlutter(result);
                                // Only the POI list is sent, as a JSON string, not the whole
                                // reverse geocode result.
                                methodChannel.invokeMethod("searchCenterPoiSuccess", gsonUtils.toJson(fluResult.getPoiList()));
                            } else {
                                // On failure or an empty reply Dart gets an empty list object
                                // instead of a JSON string, under the same method name, so the
                                // Dart handler has to accept both shapes.
                                methodChannel.invokeMethod("searchCenterPoiSuccess", new ArrayList<>());
                            }
                            // Destroying inside the callback ties each GeoCoder's life to exactly
                            // one reply; if no reply ever arrives, that coder is never destroyed.
                            mGeoCoder.destroy();
                        }
                    });
                    // Looks up around the camera target with up to 20 POIs on the first page,
                    // within a radius of 1000 in the SDK's distance unit.
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(mapStatus.target)
                            .pageSize(20)
                            .pageNum(0)
                            .radius(1000);
                    mGeoCoder.reverseGeoCode(option);
                }
            }
        });


        // The null argument supplies no custom location icon; Dart can replace this configuration
        // later through setMyLocationConfiguration.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        // Location display is switched on here and switched off again in onDestroy before the map
        // is destroyed.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(config);

        // MATCH_PARENT lets the map fill rootView, whose size Flutter controls.
        mapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(mapView);

        // Set last, so the flag is raised only once the map exists and its listeners are wired.
        isInit = true;
    }


    /**
     * Tears the map down and releases the route search. mapView is set to null at the end, so a
     * second call does nothing.
     */
    public void onDestroy() {
        Log.e("cc_flutter", "MapPlatformView...onDestroy......");

        if (mapView != null) {
            // Pause comes before clear and destroy, following the same order the SDK view gets on
            // a normal detach.
            mapView.onPause();
            //清除overview
            baiduMap.clear();
            baiduMap.setMyLocationEnabled(false);

            mapView.onDestroy();
            mapView = null;
        }
        // Searches created per call are destroyed by their own listeners; only the shared route
        // search is held here and needs releasing.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
    }

    @Override
    public View getView() {
        // The same FrameLayout is returned every time; before the first attach it has no children.
        return rootView;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        Log.e("cc_flutter", "MapPlatformView...onFlutterViewAttached......");

        // The first attach builds the map, and any later attach only resumes it, which pairs with
        // the pause in onFlutterViewDetached.
        if (!isInit) {
            initMapView(flutterView.getContext());
        } else {
            Log.e("cc_flutter", "MapPlatformView...mapView.onResume()......");
            mapView.onResume();
        }

    }

    @Override
    public void onFlutterViewDetached() {
        Log.e("cc_flutter", "MapPlatformView...onFlutterViewDetached......");

        // Pauses without destroying, so the map and its overlays survive a detach and reattach.
        mapView.onPause();
    }

    @Override
    public void dispose() {
        Log.e("cc_flutter", "MapPlatformView...dispose......");

        // Flutter disposal releases the map through the same path as onDestroy, and the channel
        // takes no more calls.
        onDestroy();
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onInputConnectionLocked() {
        // Input connection changes are only logged; the map takes no text input.
        Log.e("cc_flutter", "MapPlatformView...onInputConnectionLocked......");

    }

    @Override
    public void onInputConnectionUnlocked() {
        Log.e("cc_flutter", "MapPlatformView...onInputConnectionUnlocked......");

    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Arguments come in two shapes: some methods send one JSON string as call.arguments,
        // others send a map whose entries are JSON strings or plain numbers and booleans.
        Log.e("flutter", "onMethodCall..." + call.method);

        switch (call.method) {
            case "setMyLocationData":
                // The whole argument is one JSON string that Gson maps onto
                // FlutterMapLocationData.
                setMyLocationData(gsonUtils.fromJson((String) call.arguments, FlutterMapLocationData.class), result);
                break;
            case "setMyLocationConfiguration":
                // Gson fills the SDK's own MyLocationConfiguration class directly from JSON, with
                // no Flutter bean in between.
                setMyLocationConfiguration(gsonUtils.fromJson((String) call.arguments, MyLocationConfiguration.class), result);
                break;
            case "drivingSearch":
                // Both ends arrive as separate JSON strings under "from" and "to".
                drivingSearch(gsonUtils.fromJson((String) call.argument("from"), FlutterPlanNode.class)
                        , gsonUtils.fromJson((String) call.argument("to"), FlutterPlanNode.class), result);
                break;
            case "showMapPoi":
                // Read as a Boolean and unboxed when passed to showMapPoi.
                Boolean show = call.argument("show");
                showMapPoi(show, result);
                break;
            case "zoomTo":
                // A Dart double reaches Java as Double, so it is cast and narrowed to float;
                // zoomByWithFocus, zoomBy and newLatLngZoom do the same.
                float zoom = ((Double) call.argument("zoom")).floatValue();
                zoomTo(zoom, result);
                break;
            case "zoomOut":
                zoomOut(result);
                break;
            case "zoomIn":
                zoomIn(result);
                break;
            case "zoomByWithFocus":
                float amount = ((Double) call.argument("amount")).floatValue();
                // The focus JSON is mapped onto android.graphics.Point, so its keys must match
                // Point's x and y fields.
                Point point = gsonUtils.fromJson((String) call.argument("focus"), Point.class);
                zoomByWithFocus(amount, point, result);
                break;
            case "zoomBy":
                zoomBy(((Double) call.argument("amount")).floatValue(), result);
                break;
            case "scrollBy":
                // Pixel offsets arrive as Integer and are unboxed for scrollBy.
                scrollBy((Integer) call.argument("xPixel"), (Integer) call.argument("yPixel"), result);
                break;
            case "newMapStatus":
                newMapStatus(gsonUtils.fromJson((String) call.arguments, FlutterMapStatus.class), result);
                break;
            case "newLatLngZoom":
                newLatLngZoom(gsonUtils.fromJson((String) call.argument("latLng"), FlutterLatLng.class), ((Double) call.argument("zoom")).floatValue(), result);
                break;
            case "newLatLngBoundsPadding":
                // The four padding values are unboxed from Integer, as are width and height in the
                // next case.
                newLatLngBounds(gsonUtils.fromJson((String) call.argument("bounds"), FlutterLatLngBounds.class), (Integer) call.argument("paddingLeft"), (Integer) call.argument("paddingTop")
                        , (Integer) call.argument("paddingRight"), (Integer) call.argument("paddingBottom"), result);
                break;
            case "newLatLngBoundsWH":
                newLatLngBounds(gsonUtils.fromJson((String) call.argument("bounds"), FlutterLatLngBounds.class), (Integer) call.argument("width"), (Integer) call.argument("height")
                        , result);
                break;
            case "newLatLngBounds":
                newLatLngBounds(gsonUtils.fromJson((String) call.arguments, FlutterLatLngBounds.class), result);
                break;
            case "newLatLng":
                newLatLng(gsonUtils.fromJson((String) call.arguments, FlutterLatLng.class), result);
                break;

            //获取关键字搜索提示
            case "requestSuggestion":
                requestSuggestion(gsonUtils.fromJson((String) call.arguments, FlutterSuggestionSearchOption.class), result);
                break;
            //获取检索范围内poi
            case "searchPoiInBound":
                searchPoiInBound(gsonUtils.fromJson((String) call.arguments, FlutterPoiBoundSearchOption.class), result);
                break;
            //获取指定区域内的POI
            case "searchPoiNearby":
                searchPoiNearby(gsonUtils.fromJson((String) call.arguments, FlutterPoiNearbySearchOption.class), result);
                break;
            //获取指定城市内的POI
            case "searchPoiInCity":
                searchPoiInCity(gsonUtils.fromJson((String) call.arguments, PoiCitySearchOption.class), result);
                break;
            //地理编码
            case "geoCode":
                geoCode(gsonUtils.fromJson((String) call.arguments, GeoCodeOption.class), result);
                break;
            //逆向地理编码
            case "reverseGeoCode":
                reverseGeoCode(gsonUtils.fromJson((String) call.arguments, FlutterReverseGeoCodeOption.class), result);
                break;
            case "setTrafficEnabled":
                setTrafficEnabled(call.argument("enable"), result);
                break;

            case "setMapType":
                setMapType(call.argument("mapType"), result);
                break;

            case "drawPoints":
                Log.e("flutter", "drawPoints..." + call.argument("points"));
                // A TypeToken carries the generic element type, so Gson builds FlutterLatLng
                // objects instead of generic maps.
                List<FlutterLatLng> list = gsonUtils.fromJson((String) call.argument("points"),
                        new TypeToken<List<FlutterLatLng>>() {
                        }.getType());
                // The color string is passed on as is and parsed inside drawPoints.
                drawPoints(call.argument("color"), list, result);
                break;
            case "addMarks":
                List<FlutterMarkPoint> pointsList = gsonUtils.fromJson((String) call.argument("points"),
                        new TypeToken<List<FlutterMarkPoint>>() {
                        }.getType());
                addMarks(pointsList, result);
                break;

            case "addMarker":
                // markType is a plain string, while the point comes as JSON.
                addMarker(call.argument("markType"),
                        gsonUtils.fromJson((String) call.argument("point"), FlutterLatLng.class), result);
                break;

            case "walkingSearch":
                walkingSearch(gsonUtils.fromJson((String) call.argument("from"), FlutterPlanNode.class)
                        , gsonUtils.fromJson((String) call.argument("to"), FlutterPlanNode.class), result);
                break;

            // This is the only case that answers here; every other case leaves answering to its
            // helper or the helper's listener.
            case "clearOverlay":
                clearOverlay();
                result.success(null);
                break;
            default:
                // Any method name not listed above is reported back as not implemented instead of
                // failing.
                result.notImplemented();
                break;
        }

    }

    /**
     * Converts the Flutter bean to MyLocationData and updates the location dot; the reply is sent
     * as soon as the data is set.
     */
    private void setMyLocationData(FlutterMapLocationData flutterMapLocationData, MethodChannel.Result result) {
        MyLocationData locationData = FlutterMapLocationData.Converter.flutterToMyLocationData(flutterMapLocationData);
        baiduMap.setMyLocationData(locationData);

        result.success(null);
    }

    private void setMyLocationConfiguration(MyLocationConfiguration fluMyLocationConfiguration, MethodChannel.Result result) {
        baiduMap.setMyLocationConfiguration(fluMyLocationConfiguration);
        result.success(null);
    }

    /**
     * Creates the shared route search only once; repeated calls keep the first instance and its
     * listener.
     */
    private void initRoutePlanSearch() {
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                    // Results are drawn only when at least one route line came back; a reply with
                    // none leaves the map as it is.
                    WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
                    if (walkingRouteResult.getRouteLines() != null && walkingRouteResult.getRouteLines().size() > 0) {
                        // Only the first route line is drawn, and zoomToSpan then fits the camera
                        // to it.
                        walkingRouteOverlay.setData(walkingRouteResult.getRouteLines().get(0));
                        walkingRouteOverlay.addToMap();
                        walkingRouteOverlay.zoomToSpan();
                    }
                }

                // Transit, mass transit, indoor and biking results are ignored, since only walking
                // and driving searches are started.
                @Override
                public void onGetTransitRouteResult(TransitRouteResult result) {

                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                        drivingRouteOverlay.setData(drivingRouteResult.getRouteLines().get(0));
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    }
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult result) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {

                }
            });
        }
    }

    /**
     * Replies success as soon as the search starts; the route appears later through the driving
     * callback in initRoutePlanSearch, so Dart is not told whether a route was found.
     */
    private void drivingSearch(FlutterPlanNode from, FlutterPlanNode to, MethodChannel.Result result) {
        initRoutePlanSearch();
        // The traffic policy asks for the route path together with traffic data.
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                .from(FlutterPlanNode.Converter.flutterToPlanNode(from)).to(FlutterPlanNode.Converter.flutterToPlanNode(to)));
        result.success(null);
    }

    private void showMapPoi(boolean show, MethodChannel.Result result) {
        baiduMap.showMapPoi(show);

        result.success(null);
    }

    /**
     * This and the zoom and scroll helpers that follow all use animateMapStatus, so the camera
     * moves with animation and answers success before the animation ends.
     */
    private void zoomTo(float level, MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
        result.success(null);
    }

    private void zoomOut(MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        result.success(null);
    }

    private void zoomIn(MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        result.success(null);
    }

    private void zoomByWithFocus(float amount, Point point, MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(amount, point));
        result.success(null);
    }

    private void zoomBy(float amount, MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(amount));
        result.success(null);
    }

    private void scrollBy(int x, int y, MethodChannel.Result result) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(x, y));
        result.success(null);
    }

    /**
     * Converts the Flutter status into an SDK MapStatus and animates to it in one step.
     */
    private void newMapStatus(FlutterMapStatus flutterMapStatus, MethodChannel.Result result) {
        MapStatus mapStatus = FlutterMapStatus.Converter.flutterToMapStatus(flutterMapStatus);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        result.success(null);
    }

    private void newLatLngZoom(FlutterLatLng flutterLatLng, float zoom, MethodChannel.Result result) {
        LatLng center = FlutterLatLng.Converter.flutterToLatLng(flutterLatLng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
        result.success(null);
    }

    /**
     * Fits the camera to the bounds while keeping the given pixel padding on each side; a null
     * bounds answers with an error.
     */
    private void newLatLngBounds(FlutterLatLngBounds flutterLatLngBounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, MethodChannel.Result result) {
        if (flutterLatLngBounds == null) {
            result.error("bounds is null", "bounds is null", "bounds is null");
            return;
        }
        LatLngBounds bounds = FlutterLatLngBounds.Converter.flutterToLatLngBounds(flutterLatLngBounds);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
        result.success(null);
    }

    /**
     * Fits the bounds into a width by height area in pixels; null bounds get the same error reply
     * as the padding version.
     */
    private void newLatLngBounds(FlutterLatLngBounds flutterLatLngBounds, int width, int height, MethodChannel.Result result) {
        if (flutterLatLngBounds == null) {
            result.error("bounds is null", "bounds is null", "bounds is null");
            return;
        }
        LatLngBounds bounds = FlutterLatLngBounds.Converter.flutterToLatLngBounds(flutterLatLngBounds);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, width, height));
        result.success(null);
    }

    /**
     * Fits the bounds into the map without extra options; the null check matches the two overloads
     * above.
     */
    private void newLatLngBounds(FlutterLatLngBounds flutterLatLngBounds, MethodChannel.Result result) {
        if (flutterLatLngBounds == null) {
            result.error("bounds is null", "bounds is null", "bounds is null");
            return;
        }
        LatLngBounds bounds = FlutterLatLngBounds.Converter.flutterToLatLngBounds(flutterLatLngBounds);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        result.success(null);
    }

    /**
     * Moves the center only and leaves the zoom as it is; null input returns an error instead.
     */
    private void newLatLng(FlutterLatLng flutterLatLng, MethodChannel.Result result) {
        if (flutterLatLng == null) {
            result.error("latlng is null", "latlng is null", "latlng is null");
            return;
        }
        LatLng latLng = FlutterLatLng.Converter.flutterToLatLng(flutterLatLng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        result.success(null);
    }

    /**
     * The Result is not answered here; MyOnGetSuggestionResultListener answers it when the reply
     * arrives and then destroys this SuggestionSearch.
     */
    private void requestSuggestion(FlutterSuggestionSearchOption flutterSugSearchOpt, MethodChannel.Result result) {
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new MyOnGetSuggestionResultListener(mSuggestionSearch, result));

        mSuggestionSearch.requestSuggestion(FlutterSuggestionSearchOption.Converter.flutterToSugOption(flutterSugSearchOpt));
    }

    /**
     * Each POI search gets its own PoiSearch whose listener answers the Result once and destroys
     * it, so concurrent searches do not share state.
     */
    private void searchPoiInBound(FlutterPoiBoundSearchOption flutterPoiBoundSearchOpt, MethodChannel.Result result) {
        PoiSearch poiSearch = PoiSearch.newInstance();

        poiSearch.setOnGetPoiSearchResultListener(new MyOnGetPoiSearchResultListener(poiSearch, result));
        poiSearch.searchInBound(FlutterPoiBoundSearchOption.Converter.flutterToBoundSearchOpt(flutterPoiBoundSearchOpt));
    }

    private void searchPoiNearby(FlutterPoiNearbySearchOption flutterPoiNearbySearchOption, MethodChannel.Result result) {
        PoiSearch poiSearch = PoiSearch.newInstance();

        poiSearch.setOnGetPoiSearchResultListener(new MyOnGetPoiSearchResultListener(poiSearch, result));
        poiSearch.searchNearby(FlutterPoiNearbySearchOption.Converter.flutterToNearbySearchOpt(flutterPoiNearbySearchOption));
    }

    /**
     * Here the SDK's own PoiCitySearchOption is decoded straight from JSON, unlike the bound and
     * nearby searches, which go through Flutter beans.
     */
    private void searchPoiInCity(PoiCitySearchOption opt, MethodChannel.Result result) {
        PoiSearch poiSearch = PoiSearch.newInstance();

        poiSearch.setOnGetPoiSearchResultListener(new MyOnGetPoiSearchResultListener(poiSearch, result));
        poiSearch.searchInCity(opt);
    }

    /**
     * Forward and reverse geocoding share MyOnGetGeoCoderResultListener; only the callback
     * matching the request type fires.
     */
    private void geoCode(GeoCodeOption opt, MethodChannel.Result result) {
        GeoCoder mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener(mCoder, result));
        mCoder.geocode(opt);
    }

    private void reverseGeoCode(FlutterReverseGeoCodeOption flutterReverseGeoCodeOption, MethodChannel.Result result) {
        GeoCoder mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener(mCoder, result));
        mCoder.reverseGeoCode(FlutterReverseGeoCodeOption.Converter.flutterToReverseGeoCodeOpt(flutterReverseGeoCodeOption));
    }

    private void setTrafficEnabled(boolean trafficEnabled, MethodChannel.Result result) {
        baiduMap.setTrafficEnabled(trafficEnabled);
        result.success(null);
    }

    /**
     * The int is passed straight to the SDK, so Dart must send one of the SDK's map type
     * constants.
     */
    private void setMapType(int mapType, MethodChannel.Result result) {
        baiduMap.setMapType(mapType);
        result.success(null);
    }

    /**
     * Replaces every overlay with a track: a start icon on the first point, an end icon on the
     * last point, and a polyline through all of them, after which the camera fits the points.
     */
    private void drawPoints(String color, List<FlutterLatLng> list, MethodChannel.Result result) {
        //清除已有的overlay
        baiduMap.clear();
        List<LatLng> points = new ArrayList<LatLng>();

        // A null or empty list still clears the map and answers success, but draws nothing and
        // leaves the camera where it is.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                points.add(FlutterLatLng.Converter.flutterToLatLng(list.get(i)));
            }

            //起点图标
            BitmapDescriptor markerA = BitmapDescriptorFactory.fromAsset("SDK_Default_Icon_Start.png");
            //添加Marker覆盖物
            MarkerOptions mMarkerA = new MarkerOptions().position(points.get(0)).icon(markerA).zIndex(1);
            // With a single point, the start and end markers share that position.
            baiduMap.addOverlay(mMarkerA);


            BitmapDescriptor markerB = BitmapDescriptorFactory.fromAsset("SDK_Default_Icon_End.png");
            //添加Marker覆盖物
            MarkerOptions mMarkerB = new MarkerOptions().position(points.get(points.size() - 1)).icon(markerB).zIndex(2);
            baiduMap.addOverlay(mMarkerB);

            // color comes as "0x..." hex string
            BigInteger bigColor = new BigInteger(color.substring(2), 16);

            // Two leading characters are dropped and the rest is read as hex, then intValue keeps
            // the low 32 bits, so "0xFF0000FF" gives int -16776961, an opaque ARGB blue.
            OverlayOptions mOverlayOptions = new PolylineOptions().width(10).color(bigColor.intValue()).points(points);
            Polyline mPolyline = (Polyline) baiduMap.addOverlay(mOverlayOptions);
            // zIndex 3 draws the line above both end markers, which use 1 and 2.
            mPolyline.setZIndex(3);

            // The camera fits to all track points, not only the two ends.
            setLatLngBounds(points);
        }

        result.success(null);
    }

    /**
     * Clears every overlay, then adds one two-icon marker per point and fits the camera to all of
     * them.
     */
    private void addMarks(List<FlutterMarkPoint> pointsList, MethodChannel.Result result) {
        //清除已有的overlay
        baiduMap.clear();
        List<LatLng> points = new ArrayList<LatLng>();

        for (FlutterMarkPoint f : pointsList) {
            LatLng point = new LatLng(f.latitude, f.longitude);
            Log.d("map_flutter", "---> " + point.toString());
            points.add(point);
            //添加Marker覆盖物
            ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
            // The order normal first, selected second is what the marker click listener in
            // initMapView swaps on each tap.
            icons.add(BitmapDescriptorFactory.fromBitmap(stringToBitmap(f.bitmap, 1.0f)));
            icons.add(BitmapDescriptorFactory.fromBitmap(stringToBitmap(f.selectedBitmap, 1.0f)));

            // MarkerOptions gets the whole list through icons instead of one icon, so the click
            // listener has both bitmaps to swap between.
            MarkerOptions mMarkerB = new MarkerOptions().position(point).icons(icons).zIndex(1);
            baiduMap.addOverlay(mMarkerB);
        }
        setLatLngBounds(points);
        result.success(null);
    }

    /**
     * Decodes a Base64 image string; returns null when decoding throws, and decodeByteArray itself
     * returns null for bytes that are not an image.
     */
    private static Bitmap stringToBitmap(String base64Str, double scaled) {
        try {
            byte[] decodedString = Base64.decode(base64Str, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            // A factor of 1.0, the only value used in this class, returns the decoded bitmap
            // unchanged; any other factor scales it, for example 200x100 at 0.5 becomes 100x50.
            if (scaled == 1.0f) {
                return bitmap;
            } else {
                return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scaled),
                        (int) (bitmap.getHeight() * scaled),
                        true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Grows one bounds box to include every point and animates the camera to show it.
     */
    private void setLatLngBounds(List<LatLng> points) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            builder = builder.include(latLng);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Clears every overlay, then shows one marker whose icon is loaded from the file path in
     * markType and centers the camera on it.
     */
    private void addMarker(String markType, FlutterLatLng point, MethodChannel.Result result) {
        Log.d("flutter", "addMarker--->" + markType);
        //清除已有的overlay
        baiduMap.clear();
        LatLng geoPoint = FlutterLatLng.Converter.flutterToLatLng(point);
        // markType is used as a file path for the icon image.
        BitmapDescriptor marker = BitmapDescriptorFactory.fromPath(markType);
        // If no descriptor could be made, nothing is drawn and the camera stays put, but the
        // earlier clear has still removed all overlays.
        if (marker != null) {
            MarkerOptions mMarkerA = new MarkerOptions().position(geoPoint).icon(marker).zIndex(1);
            baiduMap.addOverlay(mMarkerA);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(geoPoint);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

        // Success is sent whether or not a marker was added.
        result.success(null);

    }

    /**
     * Same pattern as drivingSearch: answers at once, and the walking callback in
     * initRoutePlanSearch draws the first route line later.
     */
    private void walkingSearch(FlutterPlanNode from, FlutterPlanNode to, MethodChannel.Result result) {
        initRoutePlanSearch();
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(FlutterPlanNode.Converter.flutterToPlanNode(from)).to(FlutterPlanNode.Converter.flutterToPlanNode(to)));

        result.success(null);
    }

    /**
     * Removes markers, tracks and route drawings alike, since they all live on the same map.
     */
    private void clearOverlay() {
        baiduMap.clear();
    }


    /**
     * Static so it holds no reference to the view; each instance serves one request and drops its
     * Result and search after the single reply.
     */
    static class MyOnGetSuggestionResultListener implements OnGetSuggestionResultListener {

        MethodChannel.Result result;
        SuggestionSearch mSuggestionSearch;

        public MyOnGetSuggestionResultListener(SuggestionSearch search, MethodChannel.Result result) {
            this.result = result;
            this.mSuggestionSearch = search;
        }

        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A nonzero status goes to Dart as an error, with the status number as the code and
            // the SDK error enum name as the message.
            if (suggestionResult.status != 0) {
                result.error(String.valueOf(suggestionResult.status), suggestionResult.error.name(), null);
            } else {
                //获取在线建议检索结果
                List<FlutterSuggestionInfo> suggestionInfos = new ArrayList<FlutterSuggestionInfo>();
                if (suggestionResult.getAllSuggestions() != null) {
                    for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                        FlutterSuggestionInfo fluInfo = FlutterSuggestionInfo.Converter.suggestionInfoToFlutter(info);
                        suggestionInfos.add(fluInfo);
                    }
                }
                // Success always sends a JSON array, which is empty when the SDK gave no
                // suggestion list.
                result.success(new Gson().toJson(suggestionInfos));
            }

            // Dropping the Result after the reply keeps a second callback from answering the same
            // Flutter call twice.
            result = null;
            //释放浮空间
            mSuggestionSearch.destroy();
            mSuggestionSearch = null;
        }
    }

    /**
     * Serves one POI search: only onGetPoiResult answers, and then it destroys its PoiSearch; the
     * detail and indoor callbacks stay silent.
     */
    static class MyOnGetPoiSearchResultListener implements OnGetPoiSearchResultListener {

        PoiSearch search;
        MethodChannel.Result result;

        public MyOnGetPoiSearchResultListener(PoiSearch search, MethodChannel.Result result) {
            this.search = search;
            this.result = result;
        }

        /**
         * POI 搜索结果返回
         *
         * @param poiResult
         */
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A failed search reports the numeric status as the error code and the error enum name
            // as the message.
            if (poiResult.status != 0) {
                result.error(String.valueOf(poiResult.status), poiResult.error.name(), null);
            } else {
                FlutterPoiResult fluPoiResult = FlutterPoiResult.Converter.poiResultToFlutter(poiResult);

                result.success(new Gson().toJson(fluPoiResult));
            }

            // After this the listener holds no references, so a repeated callback would fail on
            // the null fields instead of replying twice.
            result = null;
            //释放浮空间
            search.destroy();
            search = null;
        }

        /**
         * POI 详情检索结果返回
         *
         * @param poiDetailResult
         */
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        /**
         * 返回POI 卡片信息
         *
         * @param poiIndoorResult
         */
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

        /**
         * 返回POI 详情信息列表
         *
         * @param poiDetailSearchResult
         */
        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }
    }

    /**
     * Serves one forward or reverse geocode request; both callbacks check the Result for null
     * before answering, then destroy the GeoCoder.
     */
    static class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

        GeoCoder coder;
        MethodChannel.Result result;

        public MyOnGetGeoCoderResultListener(GeoCoder coder, MethodChannel.Result result) {
            this.coder = coder;
            this.result = result;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult.status != 0) {
                // The null check covers a Result already cleared by an earlier reply.
                if (result != null) {
                    result.error(String.valueOf(geoCodeResult.status), geoCodeResult.error.name(), null);
                }
            } else {
                if (result != null) {
                    FlutterGeoCodeResult fluGeoCodeResult = FlutterGeoCodeResult.Converter.geoCodeResultToFlutter(geoCodeResult);

                    result.success(new Gson().toJson(fluGeoCodeResult));
                }
            }

            // Both the reply handle and the coder are released after the first callback, since
            // each GeoCoder serves a single request.
            result = null;
            //释放浮空间
            coder.destroy();
            coder = null;
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult.status != 0) {
                if (result != null) {
                    result.error(String.valueOf(reverseGeoCodeResult.status), reverseGeoCodeResult.error.name(), null);
                }
            } else {
                if (result != null) {
                    FlutterReverseGeoCodeResult fluReverseGeoCodeResult = FlutterReverseGeoCodeResult.Converter.reverseResultToFlutter(reverseGeoCodeResult);
                    result.success(new Gson().toJson(fluReverseGeoCodeResult));
                }
            }

            result = null;
            //释放浮空间
            coder.destroy();
            coder = null;
        }
    }

}
