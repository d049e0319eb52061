package com.lanvevik.plugin.device;

/**
 * Desc: flutter-platform channel
 * Flutter侧 channel名称和方法名称定义
 */
public interface Channel {

  //channelName 命名规则com.lanvevik.api.${module} e.g com.lanvevik.api.login ->登录相关
  String CHANNELNAME = "com.lanvevik.api.device";

  /**
   * Method names must match the strings the Flutter side sends on CHANNELNAME, since onMethodCall
   * switches on them directly.
   */
  @interface MethodName {

    /**
     * 获取设备信息
     */
    String getDeviceInfo = "getDeviceInfo";

    /**
     * 拨打电话
     */
    String call = "call";

    /**
     * 获取导航地图
     */
    String getNavigationMap = "getNavigationMap";

    /**
     * 导航
     */
    String startNavigation = "startNavigation";


  }

}
