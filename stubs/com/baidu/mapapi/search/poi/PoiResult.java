// Stand-in for the Baidu map SDK (not served): one page of the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;
    private final int totalPoiNum;
    private final int totalPageNum;
    private final int currentPageNum;

    PoiResult(List<PoiInfo> found, int pageNum, int pageCapacity) {
        super(!found.isEmpty());
        int capacity = Math.max(1, pageCapacity);
        allPoi = PlaceTable.page(found, pageNum, capacity);
        totalPoiNum = found.size();
        totalPageNum = (found.size() + capacity - 1) / capacity;
        currentPageNum = pageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }
}
