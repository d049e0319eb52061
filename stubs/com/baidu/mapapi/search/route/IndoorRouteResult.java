// Stand-in for the Baidu map SDK (not served): named by OnGetRoutePlanResultListener, never made.
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
