// Stand-in for the Baidu map SDK (not served): the camera moves. Pixels map to degrees as on a
// flat world 256 px wide at zoom 0, twice as wide at each further level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((s, w, h) -> at(s, s.target, zoom));
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate((s, w, h) -> at(s, s.target, s.zoom + amount));
    }

    /** The point under focus (in pixels from the top left) stays where it is on the screen. */
    public static MapStatusUpdate zoomBy(float amount, Point focus) {
        return new MapStatusUpdate((s, w, h) -> {
            double k = 1 - Math.pow(2, -amount);
            return at(s, move(s.target, (focus.x - w / 2.0) * k, (focus.y - h / 2.0) * k, s.zoom), s.zoom + amount);
        });
    }

    public static MapStatusUpdate scrollBy(int xPixel, int yPixel) {
        return new MapStatusUpdate((s, w, h) -> at(s, move(s.target, xPixel, yPixel, s.zoom), s.zoom));
    }

    /** A status without target keeps the current one. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((s, w, h) ->
                new MapStatus(status.target != null ? status.target : s.target, status.zoom, status.rotate, status.overlook));
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate((s, w, h) -> at(s, latLng, s.zoom));
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate((s, w, h) -> at(s, latLng, zoom));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate((s, w, h) -> fit(s, bounds, 0, 0, 0, 0, w, h));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate((s, w, h) -> fit(s, bounds, 0, 0, 0, 0, width, height));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return new MapStatusUpdate((s, w, h) -> fit(s, bounds, paddingLeft, paddingTop, paddingRight, paddingBottom, w, h));
    }

    private static MapStatus at(MapStatus s, LatLng target, float zoom) {
        return new MapStatus(target, zoom, s.rotate, s.overlook);
    }

    /** The point x pixels right of and y pixels below p, at a zoom level. */
    private static LatLng move(LatLng p, double x, double y, float zoom) {
        // Degrees per pixel are the same at every latitude here, unlike the SDK, whose
        // Mercator-based projection stretches latitude away from the equator.
        double degrees = 360 / (256 * Math.pow(2, zoom));
        return new LatLng(p.latitude - y * degrees, p.longitude + x * degrees);
    }

    /** The largest zoom showing the bounds inside the padded area, centred in it. */
    private static MapStatus fit(MapStatus s, LatLngBounds b, int left, int top, int right, int bottom, int width, int height) {
        if (b == null) {
            return s;
        }
        double w = Math.max(1, width - left - right);
        double h = Math.max(1, height - top - bottom);
        double scale = Math.min(w * 360 / 256 / (b.northeast.longitude - b.southwest.longitude),
                h * 360 / 256 / (b.northeast.latitude - b.southwest.latitude));
        float zoom = (float) (Math.log(scale) / Math.log(2));
        return at(s, move(b.getCenter(), (right - left) / 2.0, (bottom - top) / 2.0, zoom), zoom);
    }
}
