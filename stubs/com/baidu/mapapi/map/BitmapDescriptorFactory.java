// Stand-in for the Baidu map SDK (not served): makes icons from an asset name, a file path (none
// when the file does not exist) or a bitmap; nothing is decoded.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import java.io.File;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        return new BitmapDescriptor(assetName, null);
    }

    public static BitmapDescriptor fromPath(String path) {
        return path != null && new File(path).isFile() ? new BitmapDescriptor(path, null) : null;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(null, bitmap);
    }
}
