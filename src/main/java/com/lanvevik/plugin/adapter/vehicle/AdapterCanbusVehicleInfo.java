/*
 * Holds vehicle readings as strings, each starting as an empty string rather than null. Its
 * setters return the same instance, so values can be chained in one expression. toJson serializes
 * the fields with Gson, using the field names as keys.
 */
package com.lanvevik.plugin.adapter.vehicle;

import com.google.gson.Gson;

public class AdapterCanbusVehicleInfo {

  /** 油量百分比 */
  private String fuelPercent = "";

  /** 车速 */
  private String vehicleSpeed = "";

  /** 车型配置 */
  private String carType = "";

  /** 车系名称 */
  private String carName = "";

  public String getFuelPercent() {
    return fuelPercent;
  }

  public AdapterCanbusVehicleInfo setFuelPercent(String fuelPercent) {
    this.fuelPercent = fuelPercent;
    return this;
  }

  public String getVehicleSpeed() {
    return vehicleSpeed;
  }

  public AdapterCanbusVehicleInfo setVehicleSpeed(String vehicleSpeed) {
    this.vehicleSpeed = vehicleSpeed;
    return this;
  }

  public String getCarType() {
    return carType;
  }

  public AdapterCanbusVehicleInfo setCarType(String carType) {
    this.carType = carType;
    return this;
  }

  public String getCarName() {
    return carName;
  }

  public AdapterCanbusVehicleInfo setCarName(String carName) {
    this.carName = carName;
    return this;
  }

  /**
   * A new Gson is built on each call; with Gson's default settings a field set to null is left out
   * of the output.
   */
  public String toJson() {
    return new Gson().toJson(this);
  }
}
