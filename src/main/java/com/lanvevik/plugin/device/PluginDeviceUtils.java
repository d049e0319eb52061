/*
 * Derives a device ID as the MD5 hex string of "android" followed by manufacturer, model, Android
 * ID and MAC address, so the same values always give the same ID.
 */
package com.lanvevik.plugin.device;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;

public class PluginDeviceUtils {

  public static String getDeviceId() {
    StringBuffer sb = new StringBuffer("android");
    sb.append(DeviceUtils.getManufacturer())
        .append(DeviceUtils.getModel())
        .append(DeviceUtils.getAndroidID())
        .append(DeviceUtils.getMacAddress());
    return EncryptUtils.encryptMD5ToString(sb.toString());
  }

}
