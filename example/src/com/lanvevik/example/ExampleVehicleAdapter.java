/*
 * Vehicle adapter that answers with fixed values: canbus data always succeeds, and the user's
 * vehicle succeeds only while the host has login info, otherwise failing with NOT_LOGGED_IN. Every
 * callback method calls its callback before returning.
 */
package com.lanvevik.example;

import android.content.Context;

import com.lanvevik.plugin.adapter.vehicle.AdapterCanbusVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.AdapterVehicleInfo;
import com.lanvevik.plugin.adapter.vehicle.FlutterVehicleMgrAdapter;
import com.lanvevik.plugin.adapter.vehicle.VehicleMgrCallback;

import io.reactivex.Observable;

/**
 * The example car: canbus values, and the car bound to the logged-in user.
 */
public class ExampleVehicleAdapter implements FlutterVehicleMgrAdapter {
    private final ExampleHostAdapter host;

    public ExampleVehicleAdapter(ExampleHostAdapter host) {
        this.host = host;
    }

    @Override
    public void getVehicleInfoFromCanbus(VehicleMgrCallback<AdapterCanbusVehicleInfo> callback) {
        // The callback form reuses the Observable form and blocks for its single value, so the
        // callback runs on the caller's thread before this method returns.
        callback.onSuccess(getVehicleInfoFromCanbus().blockingFirst());
    }

    @Override
    public Observable<AdapterCanbusVehicleInfo> getVehicleInfoFromCanbus() {
        return Observable.just(new AdapterCanbusVehicleInfo().setFuelPercent("63").setVehicleSpeed("42")
                .setCarType("E300 Plus").setCarName("Starlight"));
    }

    @Override
    public void getVehicleInfoFromUser(VehicleMgrCallback<AdapterVehicleInfo> callback) {
        // The host's login field is read at call time, so a 'host login' line between two calls
        // changes the answer.
        if (host.loginInfo == null) {
            callback.onFailed("NOT_LOGGED_IN", "no user is logged in", null);
            return;
        }
        callback.onSuccess(new AdapterVehicleInfo().setVin("LK6ADCE15LB123456").setCarType("E300 Plus").setCarName("Starlight"));
    }

    @Override
    public void getVinFromQinglink(VehicleMgrCallback<AdapterVehicleInfo> callback) {
        callback.onSuccess(new AdapterVehicleInfo().setVin("LK6ADCE15LB123456"));
    }

    @Override
    public void onAdapterCreate(Context context) {
        System.out.println("  host: vehicle adapter created");
    }

    @Override
    public void onAdapterDestroy(Context context) {
        System.out.println("  host: vehicle adapter destroyed");
    }
}
