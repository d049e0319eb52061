/*
 * Callback for an asynchronous result: either a typed value, or a failure code, message and cause.
 */
package com.lanvevik.plugin.adapter.vehicle;

public interface VehicleMgrCallback<T> {

  void onSuccess(T t);

  void onFailed(String code, String message, Object cause);

}
