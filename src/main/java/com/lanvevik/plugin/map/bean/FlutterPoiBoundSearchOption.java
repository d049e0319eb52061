package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.poi.PoiBoundSearchOption;

/**
 * A POI search in bounds from Dart: {"keyword","bounds":FlutterLatLngBounds,"pageNum",
 * "pageCapacity"}; the first page of 10 unless said.
 */
public class FlutterPoiBoundSearchOption {
    private String keyword;
    private FlutterLatLngBounds bounds;
    private int pageNum;
    /**
     * With pageNum at 0 and this default, an unset request asks for the first 10 results.
     */
    private int pageCapacity = 10;

    public static class Converter {
        public static PoiBoundSearchOption flutterToBoundSearchOpt(FlutterPoiBoundSearchOption option) {
            // bounds must be present; a null one fails inside the bounds converter.
            return new PoiBoundSearchOption().keyword(option.keyword)
                    .bound(FlutterLatLngBounds.Converter.flutterToLatLngBounds(option.bounds))
                    .pageNum(option.pageNum).pageCapacity(option.pageCapacity);
        }
    }
}
