// Stand-in for the Baidu map SDK (not served): a marker at a position, shown with the first of
// its icons.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {
    private final LatLng position;
    private ArrayList<BitmapDescriptor> icons;

    Marker(LatLng position, ArrayList<BitmapDescriptor> icons) {
        this.position = position;
        this.icons = icons;
    }

    public LatLng getPosition() {
        return position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
    }
}
