package com.lanvevik.plugin.map.bean;

/**
 * A marker from Dart: its position and its normal and selected icons as Base64 images.
 */
public class FlutterMarkPoint {
    public double latitude;
    public double longitude;
    /**
     * Base64 image text; no decoding or check happens in this class.
     */
    public String bitmap;
    public String selectedBitmap;
}
