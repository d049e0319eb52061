// Stand-in for the Baidu map SDK (not served): plans a route as the straight line from the start
// node to the end node, answering at once; a node without location finds nothing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        List<LatLng> line = line(option.from, option.to);
        listener.onGetDrivingRouteResult(new DrivingRouteResult(line == null ? null : new DrivingRouteLine(line)));
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        List<LatLng> line = line(option.from, option.to);
        listener.onGetWalkingRouteResult(new WalkingRouteResult(line == null ? null : new WalkingRouteLine(line)));
    }

    public void destroy() {
        listener = null;
    }

    private static List<LatLng> line(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        return Arrays.asList(from.location, to.location);
    }
}
