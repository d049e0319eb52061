// Stand-in for the Baidu map SDK (not served): the smallest box holding the points given to its
// Builder; the map fits its camera to it and the bound search keeps the places inside it.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public boolean contains(LatLng p) {
        return p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
                && p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
    }

    public static final class Builder {
        private LatLng northeast;
        private LatLng southwest;

        public Builder include(LatLng p) {
            if (northeast == null) {
                northeast = p;
                southwest = p;
            } else {
                northeast = new LatLng(Math.max(northeast.latitude, p.latitude), Math.max(northeast.longitude, p.longitude));
                southwest = new LatLng(Math.min(southwest.latitude, p.latitude), Math.min(southwest.longitude, p.longitude));
            }
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            return northeast == null ? null : new LatLngBounds(northeast, southwest);
        }
    }
}
