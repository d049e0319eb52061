package com.lanvevik.plugin.device.bean;

/**
 * A point of a navigation destination, in degrees.
 */
public class AppLatLng {
  /**
   * No range check; values are stored exactly as given.
   */
  public double latitude;
  public double longitude;

  public AppLatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
}
