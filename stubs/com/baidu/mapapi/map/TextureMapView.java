// Stand-in for the Baidu map SDK (not served): the view showing a BaiduMap. It draws nothing; it
// keeps its lifecycle state ("new", "created", "resumed", "paused", "destroyed") for the host.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class TextureMapView extends View {
    private final BaiduMap map;
    private String state = "new";

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        state = "created";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
    }

    public BaiduMap getMap() {
        return map;
    }

    public String getState() {
        return state;
    }
}
