/*
 * Turns a route end from Dart into a Baidu PlanNode placed by its coordinates alone, with no city
 * or name.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.route.PlanNode;

/**
 * An end of a route from Dart: {"location":FlutterLatLng}.
 */
public class FlutterPlanNode {
    private FlutterLatLng location;

    public static class Converter {
        public static PlanNode flutterToPlanNode(FlutterPlanNode node) {
            return PlanNode.withLocation(FlutterLatLng.Converter.flutterToLatLng(node.location));
        }
    }
}
