// Stand-in for the Baidu map SDK (not served): a keyword search in a city, one page of it. Dart
// sends it as JSON {"city","keyword","pageNum","pageCapacity"}.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageNum;
    int pageCapacity = 10;
}
