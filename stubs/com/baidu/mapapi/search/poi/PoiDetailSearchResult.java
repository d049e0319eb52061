// Stand-in for the Baidu map SDK (not served): named by OnGetPoiSearchResultListener, never made.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
