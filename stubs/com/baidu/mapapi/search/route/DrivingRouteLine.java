// Stand-in for the Baidu map SDK (not served): a planned driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(List<LatLng> wayPoints) {
        super(wayPoints);
    }
}
