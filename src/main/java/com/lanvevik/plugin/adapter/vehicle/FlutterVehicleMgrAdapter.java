package com.lanvevik.plugin.adapter.vehicle;

import com.lanvevik.plugin.adapter.base.FlutterBaseAdapter;

import io.reactivex.Observable;

/**
 * Desc: 获取vin车型相关
 */
public interface FlutterVehicleMgrAdapter extends FlutterBaseAdapter {

  /** 从canbus获取车辆信息 */
  void getVehicleInfoFromCanbus(VehicleMgrCallback<AdapterCanbusVehicleInfo> vehicleMgrCallback);

  /** 从canbus获取车辆信息 */
  Observable<AdapterCanbusVehicleInfo> getVehicleInfoFromCanbus();

  /** 获取用户登录绑定的车信息 */
  void getVehicleInfoFromUser(VehicleMgrCallback<AdapterVehicleInfo> vehicleMgrCallback);

  /** 获取车辆vin信息 */
  void getVinFromQinglink(VehicleMgrCallback<AdapterVehicleInfo> vehicleMgrCallback);

}
