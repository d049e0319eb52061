/*
 * Draws a Baidu walking route with RouteOverlay's markers, polyline and camera fit, using an
 * opaque green.
 */
package com.lanvevik.plugin.map.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * A walking route, drawn in green.
 */
public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF4CAF50);
    }
}
