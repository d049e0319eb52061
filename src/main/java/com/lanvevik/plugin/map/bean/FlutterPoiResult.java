/*
 * Copies one page of a Baidu POI search into the shape Dart reads: the total counts, the current
 * page number and that page's POIs.
 */
package com.lanvevik.plugin.map.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

/**
 * A page of POIs sent to Dart: {"totalPoiNum","totalPageNum","currentPageNum","poiList":[{"name",
 * "address","city","location":{"latitude","longitude"}}]}.
 */
public class FlutterPoiResult {
    private int totalPoiNum;
    private int totalPageNum;
    private int currentPageNum;
    /**
     * Baidu's own PoiInfo objects are kept, so their serialised fields form the poiList entries
     * Dart receives.
     */
    private List<PoiInfo> poiList;

    public static class Converter {
        public static FlutterPoiResult poiResultToFlutter(PoiResult poiResult) {
            FlutterPoiResult result = new FlutterPoiResult();
            result.totalPoiNum = poiResult.getTotalPoiNum();
            result.totalPageNum = poiResult.getTotalPageNum();
            result.currentPageNum = poiResult.getCurrentPageNum();
            // The list reference is stored as Baidu returns it, with no copy made here.
            result.poiList = poiResult.getAllPoi();
            return result;
        }
    }
}
