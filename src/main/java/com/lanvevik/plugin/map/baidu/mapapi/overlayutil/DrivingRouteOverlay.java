/*
 * Draws a Baidu driving route with RouteOverlay's markers, polyline and camera fit, using an
 * opaque blue.
 */
package com.lanvevik.plugin.map.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * A driving route, drawn in blue.
 */
public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF2196F3);
    }
}
