// Stand-in for the Baidu map SDK (not served): an icon, kept as the asset name or file path it
// came from, or as its bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final String name;
    private final Bitmap bitmap;

    BitmapDescriptor(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
