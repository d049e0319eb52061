// Stand-in for the Baidu map SDK (not served): a POI label tapped on the map; nothing taps here.
package com.baidu.mapapi.map;

public class MapPoi {
}
