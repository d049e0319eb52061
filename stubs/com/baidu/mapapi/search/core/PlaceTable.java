// Stand-in for the Baidu map SDK (not served): the table of places that every search of the
// stand-in answers from, in place of a search server. Not in the SDK: the example host and the
// tests fill it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {
    private static final List<PoiInfo> PLACES = new ArrayList<>();

    private PlaceTable() {
    }

    private static class Row {
        String name;
        String address;
        String city;
        double latitude;
        double longitude;
    }

    /** Adds places from a JSON array of {"name","address","city","latitude","longitude"}. */
    public static void fill(String jsonList) {
        for (Row r : new Gson().fromJson(jsonList, Row[].class)) {
            PLACES.add(new PoiInfo(r.name, r.address, r.city, new LatLng(r.latitude, r.longitude)));
        }
    }

    public static void clear() {
        PLACES.clear();
    }

    /**
     * The places whose name holds the keyword, whose address holds the address and whose city
     * holds the city, inside the bounds and within radius metres of the center, nearest first. A
     * null criterion keeps every place.
     */
    public static List<PoiInfo> find(String keyword, String address, String city, LatLngBounds bounds, LatLng center, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            if ((keyword == null || p.name.contains(keyword)) && (address == null || p.address.contains(address))
                    && (city == null || p.city.contains(city)) && (bounds == null || bounds.contains(p.location))
                    && (center == null || distance(center, p.location) <= radius)) {
                found.add(p);
            }
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(p -> distance(center, p.location)));
        }
        return found;
    }

    /** Page pageNum (from 0) of the places, pageSize a page. */
    public static List<PoiInfo> page(List<PoiInfo> places, int pageNum, int pageSize) {
        int from = Math.min(places.size(), pageNum * pageSize);
        return new ArrayList<>(places.subList(from, Math.min(places.size(), from + pageSize)));
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
