// Stand-in for the Baidu map SDK (not served): a planned walking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(List<LatLng> wayPoints) {
        super(wayPoints);
    }
}
