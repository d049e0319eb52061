// Stand-in for the Baidu map SDK (not served): a driving route's two ends; the traffic policy
// changes nothing on a straight line.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingTrafficPolicy { ROUTE_PATH_AND_TRAFFIC }

    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy policy) {
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
