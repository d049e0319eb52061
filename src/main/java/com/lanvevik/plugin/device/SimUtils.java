/*
 * Turns the SIM into an int carrier code for the device report: -1 for no SIM or a failed lookup,
 * -2 when mobile data is off, 0 for an unlisted operator code, and 1, 2 or 3 for three listed
 * groups of codes. getSimType tries the SIM operator first and can fall back to the network
 * operator. Both lookups first check for a SIM by its operator string.
 */
package com.lanvevik.plugin.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class SimUtils {


  /**
   * The fallback runs only when the first result is -1, so -2 and 0 are returned as is. An
   * exception from the first lookup returns -1 without trying the fallback, while an exception
   * from the fallback keeps -1.
   */
  public static int getSimType(Context context) {
    int simType = -1;
    try {
      simType = getCellularOperatorType(context);
    } catch (Exception e) {
      return simType;
    }
    if (simType == -1) {
      try {
        simType = getSubscriptionOperatorType(context);
      } catch (Exception e) {
      }
    }
    return simType;
  }

  /**
   * Unlike getCellularOperatorType, this skips the mobile-data check and reads the operator of the
   * network the phone is registered on, not the SIM's.
   */
  public static int getSubscriptionOperatorType(Context context) {
    if (!hasSim(context))
    {
      return -1;
    }
    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    String operator = telephonyManager.getNetworkOperator();
    if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
      return 2;// 联通
    } else if ("46000".equals(operator) ||
        "46002".equals(operator) || "46004".equals(operator) ||
        "46007".equals(operator)) {
      return 1;// 移动
    } else if ("46003".equals(operator) ||
        "46005".equals(operator) || "46011".equals(operator)) {
      return 3;// 电信
    } else {
      return 0;// 未记录的卡
    }
  }

  public static int getCellularOperatorType(Context context) {
    if (!hasSim(context))
    {
      return -1;
    }

    // Checked before the operator, so with data off the result is -2 whatever the SIM is.
    if (!isMobileDataEnabled(context)) {
      // 移动数据关闭
      return -2;
    }

    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    String operator = telephonyManager.getSimOperator();
    if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
      return 2;// 联通
    } else if ("46000".equals(operator) ||
        "46002".equals(operator) || "46004".equals(operator) ||
        "46007".equals(operator)) {
      return 1;// 移动
    } else if ("46003".equals(operator) ||
        "46005".equals(operator) || "46011".equals(operator)) {
      return 3;// 电信
    } else {
      return 0;// 未记录的卡
    }
  }

  public static boolean isMobileDataEnabled(Context context) {
    boolean mobileDataEnabled = false; // Assume disabled
    try {
      // The method is looked up by reflection and made accessible before the call. Any failure,
      // including the method being absent, leaves false, which getCellularOperatorType reports as
      // -2.
      Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
      method.setAccessible(true); // Make the method callable
      ConnectivityManager cm = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // get the setting for "mobile data"
      mobileDataEnabled = (Boolean) method.invoke(cm);
    } catch (Throwable e) {
      Log.d("isMobileDataEnabled","Check mobile data encountered exception");
    }
    return mobileDataEnabled;
  }

  /**
   * SIM卡运营商代码为空时视为无卡
   */
  private static boolean hasSim(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
    String simOperator = telephonyManager.getSimOperator();
    if (TextUtils.isEmpty(simOperator)) {
      return false;
    }
    return true;
  }
}
