// Stand-in for the Baidu map SDK (not served): how the location layer shows the position. Dart
// may send it as JSON {"locationMode":"NORMAL|FOLLOWING|COMPASS","enableDirection":bool}.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public LocationMode locationMode;
    public boolean enableDirection;
    /** An icon has no JSON form. */
    public transient BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
