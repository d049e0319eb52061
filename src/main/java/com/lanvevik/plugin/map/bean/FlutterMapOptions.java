package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.map.BaiduMapOptions;

/**
 * The creation options of a map view: {"mapStatus":FlutterMapStatus,"openSearchCenterPoi":bool}.
 */
public class FlutterMapOptions {
    private FlutterMapStatus mapStatus;
    private boolean openSearchCenterPoi;

    /**
     * Not passed to BaiduMapOptions; the view reads it separately.
     */
    public boolean isOpenSearchCenterPoi() {
        return openSearchCenterPoi;
    }

    public static class Converter {
        /** Without a mapStatus the map starts from its own camera. */
        public static BaiduMapOptions flutterToMapOptions(FlutterMapOptions options) {
            BaiduMapOptions mapOptions = new BaiduMapOptions();
            if (options.mapStatus != null) {
                mapOptions.mapStatus(FlutterMapStatus.Converter.flutterToMapStatus(options.mapStatus));
            }
            return mapOptions;
        }
    }
}
