package com.lanvevik.plugin.device.bean;

/**
 * The destination DevicePlugin hands to a map app: where it is, its name and its address.
 */
public class MarkerPoiInfo {
  /**
   * Every field starts null; the class has no constructor, so set location before handing it on.
   */
  private AppLatLng location;
  private String name;
  private String address;

  public AppLatLng getLocation() {
    return location;
  }

  public void setLocation(AppLatLng location) {
    this.location = location;
  }

  /**
   * May be null when never set.
   */
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }
}
