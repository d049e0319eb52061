package com.lanvevik.plugin.adapter.vehicle;

import com.google.gson.Gson;

/**
 * The vehicle bound to the user, or its vin alone.
 */
public class AdapterVehicleInfo {

  /** 车架号 */
  private String vin = "";

  /** 车型配置 */
  private String carType = "";

  /** 车系名称 */
  private String carName = "";

  /**
   * Setters return this so calls can chain.
   */
  public AdapterVehicleInfo setVin(String vin) {
    // Passing null drops the key from toJson's output instead of sending "".
    this.vin = vin;
    return this;
  }

  public AdapterVehicleInfo setCarType(String carType) {
    this.carType = carType;
    return this;
  }

  public AdapterVehicleInfo setCarName(String carName) {
    this.carName = carName;
    return this;
  }

  /**
   * Unset fields go out as "", not absent, because of the empty defaults.
   */
  public String toJson() {
    return new Gson().toJson(this);
  }
}
