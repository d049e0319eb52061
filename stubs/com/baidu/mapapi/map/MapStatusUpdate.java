// Stand-in for the Baidu map SDK (not served): a camera move, made by MapStatusUpdateFactory and
// applied by BaiduMap to its status and the map's size in pixels.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus status, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
