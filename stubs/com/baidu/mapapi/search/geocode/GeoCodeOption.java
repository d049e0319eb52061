// Stand-in for the Baidu map SDK (not served): an address to locate, in a city. Dart sends it as
// JSON {"city","address"}.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;
}
