// Stand-in for the Baidu map SDK (not served): what a new map starts with (its camera status).
package com.baidu.mapapi.map;

/**
 * Only the camera status is kept, unlike the SDK, whose options also set map type, controls and
 * gestures.
 */
public class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
