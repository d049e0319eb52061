/*
 * Holds the process-wide set of adapters that supply host data to the Flutter side: token, project
 * config, theme, presentation and launch, plus optional location, vehicle, device, permission and
 * navigation. It also holds the token-listener list and the broadcast receiver for events.
 * onCreate builds the five default adapters around the host adapter, but only initializes an
 * optional adapter that was already set through its setter. All of this happens only in the main
 * process, which is found by matching the running process name to the package name. onDestroy
 * destroys and clears each adapter, unregisters the receiver and stops log capture, while
 * onTokenChanged fans a token out to subscribers such as AdapterPlugin.
 */
package com.lanvevik.plugin.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvevik.plugin.adapter.config.DefaultConfigAdapter;
import com.lanvevik.plugin.adapter.config.FlutterProjectConfigAdapter;
import com.lanvevik.plugin.adapter.data.TokenData;
import com.lanvevik.plugin.adapter.device.FlutterDeviceMgrAdapter;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.launch.DefaultLaunchAdapter;
import com.lanvevik.plugin.adapter.launch.FlutterLaunchMgrAdapter;
import com.lanvevik.plugin.adapter.locate.FlutterLocationAdapter;
import com.lanvevik.plugin.adapter.navi.FlutterNaviMgrAdapter;
import com.lanvevik.plugin.adapter.permission.FlutterPermissionMgrAdapter;
import com.lanvevik.plugin.adapter.presentation.DefaultPresentationAdapter;
import com.lanvevik.plugin.adapter.presentation.FlutterPresentationAdapter;
import com.lanvevik.plugin.adapter.receiver.AdapterEventReceiver;
import com.lanvevik.plugin.adapter.theme.DefaultThemeAdapter;
import com.lanvevik.plugin.adapter.theme.FlutterThemeAdapter;
import com.lanvevik.plugin.adapter.token.DataCallbackListener;
import com.lanvevik.plugin.adapter.token.DefaultTokenAdapter;
import com.lanvevik.plugin.adapter.token.FlutterTokenAdapter;
import com.lanvevik.plugin.adapter.vehicle.FlutterVehicleMgrAdapter;

import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Flutter 适配器管理类
 */

public class FlutterAdapterManager {
    /**
     * Log tag used by this class.
     */
    public final static String LogCat = "cb_flutter";
    /**
     * Eager singleton, created at class load; the private constructor below keeps it the only
     * instance.
     */
    private static FlutterAdapterManager sInstance = new FlutterAdapterManager();

    /**
     * The host adapter passed to onCreate; each default adapter is constructed around it.
     */
    private AbstractFlutterHostAdapter hostAdapter;
    //提供token 默认实现为使用DefaultTokenAdapter 外部可自定义实现
    private FlutterTokenAdapter tokenAdapter;
    //提供项目环境切换相关数据 默认实现为使用DefaultConfigAdapter 外部可自定义实现
    private FlutterProjectConfigAdapter projectConfigAdapter;
    //提供跳转栈控制等Presentation相关数据 默认实现为使用DefaultPresentationAdapter 外部可自定义实现
    private FlutterPresentationAdapter presentationAdapter;
    //地图定位SDK相关需定制化 由外部自行实现 默认为null
    private FlutterLocationAdapter locationAdapter;
    //主题相关 默认由使用DefaultThemeAdapter
    private FlutterThemeAdapter themeAdapter;
    //车辆HAL相关接口 由外部自行实现 默认为null
    private FlutterVehicleMgrAdapter vehicleMgrAdapter;
    //设备相关，如屏幕信息 由外部自行实现 默认为null
    private FlutterDeviceMgrAdapter deviceMgrAdapter;
    //权限相关，由外部自行实现 默认为null
    private FlutterPermissionMgrAdapter permissionMgrAdapter;
    //应用跳转，默认为 DefaultLaunchAdapter, 配置化启动flutter页面
    private FlutterLaunchMgrAdapter launchMgrAdapter;
    //导航，由外部自行实现 默认为null
    private FlutterNaviMgrAdapter naviMgrAdapter;


    //Token变化监听者
    private ArrayList<DataCallbackListener<TokenData>> tokenListeners = new ArrayList<>();
    //接收Flutter事件广播
    private AdapterEventReceiver eventReceiver;

    //日志文件配置
    private LogFile logFile;


    private FlutterAdapterManager() {

    }

    public static FlutterAdapterManager getInstance() {
        return sInstance;
    }

    public AbstractFlutterHostAdapter getHostAdapter() {
      return hostAdapter;
    }

    public FlutterTokenAdapter getTokenAdapter() {
        return tokenAdapter;
    }

    public FlutterPresentationAdapter getPresentationAdapter() {
        return presentationAdapter;
    }

    public FlutterProjectConfigAdapter getProjectConfigAdapter() {
        return projectConfigAdapter;
    }

    public FlutterLocationAdapter getLocationAdapter() {
        return locationAdapter;
    }

    public void setLocationAdapter(FlutterLocationAdapter locationAdapter) {
        this.locationAdapter = locationAdapter;
    }

    public FlutterThemeAdapter getThemeAdapter() {
        return themeAdapter;
    }

    public FlutterVehicleMgrAdapter getVehicleMgrAdapter() {
        return vehicleMgrAdapter;
    }

    public void setVehicleMgrAdapter(FlutterVehicleMgrAdapter vehicleMgrAdapter) {
        this.vehicleMgrAdapter = vehicleMgrAdapter;
    }

    public FlutterDeviceMgrAdapter getDeviceMgrAdapter() {
        return deviceMgrAdapter;
    }

    public void setDeviceMgrAdapter(FlutterDeviceMgrAdapter deviceMgrAdapter) {
        this.deviceMgrAdapter = deviceMgrAdapter;
    }

    public FlutterPermissionMgrAdapter getPermissionMgrAdapter() {
        return permissionMgrAdapter;
    }

    public void setPermissionMgrAdapter(FlutterPermissionMgrAdapter permissionMgrAdapter) {
        this.permissionMgrAdapter = permissionMgrAdapter;
    }

    public FlutterLaunchMgrAdapter getLaunchMgrAdapter() {
        return launchMgrAdapter;
    }

    public FlutterNaviMgrAdapter getNaviMgrAdapter() {
        return naviMgrAdapter;
    }

    public void setNaviMgrAdapter(FlutterNaviMgrAdapter naviMgrAdapter) {
        this.naviMgrAdapter = naviMgrAdapter;
    }

    public AdapterEventReceiver getEventReceiver() {
        return eventReceiver;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change who gets notified.
     */
    public ArrayList<DataCallbackListener<TokenData>> getTokenListeners() {
        return tokenListeners;
    }

    /**
     * Replaces the whole list, so listeners subscribed earlier stop being notified.
     */
    public void setTokenListeners(ArrayList<DataCallbackListener<TokenData>> tokenListeners) {
        this.tokenListeners = tokenListeners;
    }

    /**
     * Adapter入口，数据适配器初始化
     *
     * @param context
     * @param hostAdapter
     * @param typeId
     */
    public void onCreate(Context context, AbstractFlutterHostAdapter hostAdapter, int typeId) {
        // Without a context nothing is set up, not even the host adapter.
        if (context == null) {
            return;
        }
        // Stored before the process check, so getHostAdapter returns it in every process.
        this.hostAdapter = hostAdapter;

        // Flutter initialization runs in every process, even when the host adapter is null.
        FlutterMain.startInitialization(context.getApplicationContext());

        if (hostAdapter != null) {
            // In any other process the adapters stay null and no receiver is registered.
            if (isMainProcess(context)) {
                //token管理类适配
                tokenAdapter = new DefaultTokenAdapter(hostAdapter);
                tokenAdapter.onAdapterCreate(context);

                //配置管理类适配
                projectConfigAdapter = new DefaultConfigAdapter(hostAdapter, typeId);
                // The config adapter must exist before the log check below, which reads its
                // production flag.
                projectConfigAdapter.onAdapterCreate(context);

                //主题批量管理类适配
                themeAdapter = new DefaultThemeAdapter(hostAdapter);
                themeAdapter.onAdapterCreate(context);

                //跳转管理类适配
                presentationAdapter = new DefaultPresentationAdapter(hostAdapter);
                presentationAdapter.onAdapterCreate(context);

                //页面打开适配
                launchMgrAdapter = new DefaultLaunchAdapter(hostAdapter);
                launchMgrAdapter.onAdapterCreate(context);

                //地图定位适配初始化
                if (locationAdapter != null) {
                    // Optional adapters are initialized only if set before onCreate; one set
                    // afterwards never gets onAdapterCreate.
                    Log.d(LogCat, "locationAdapter 初始化");
                    locationAdapter.onAdapterCreate(context);
                }

                //车网HAL库适配初始化
                if (vehicleMgrAdapter != null) {
                    Log.d(LogCat, "vehicleMgrAdapter 初始化");
                    vehicleMgrAdapter.onAdapterCreate(context);
                }

                //设备管理类适配初始化
                if (deviceMgrAdapter != null) {
                    Log.d(LogCat, "deviceMgrAdapter 初始化");
                    deviceMgrAdapter.onAdapterCreate(context);
                }

                //权限管理类适配初始化
                if (permissionMgrAdapter != null) {
                    Log.d(LogCat, "permissionMgrAdapter 初始化");
                    permissionMgrAdapter.onAdapterCreate(context);
                }

                //导航管理类适配初始化
                if (naviMgrAdapter != null) {
                    Log.d(LogCat, "naviMgrAdapter 初始化");
                    naviMgrAdapter.onAdapterCreate(context);
                }

                //非生产环境开启日志
                if (projectConfigAdapter == null || projectConfigAdapter.getBaseConfigData() == null ||
                        !getInstance().getProjectConfigAdapter().getBaseConfigData().getProduction()) {
                    // Log capture starts when the config or its base data is missing, or when
                    // getProduction() is false, so only a present config marked production turns
                    // it off.
                    logFile = new LogFile();
                    logFile.start(context);
                }


                //broadcast
                IntentFilter intentFilter = null;
                // If the host throws or returns null, an empty filter is used so the built-in
                // actions are still registered.
                try {
                    intentFilter = hostAdapter.getEventIntentFilter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intentFilter == null) {
                    intentFilter = new IntentFilter();
                }
                // The four actions are added to the filter the host returned, so the receiver gets
                // both the host's actions and these.
                intentFilter.addAction(AdapterEventReceiver.ACTION_NOTIFY);
                intentFilter.addAction(AdapterEventReceiver.ACTION_NAVIGATOR);
                intentFilter.addAction(AdapterEventReceiver.ACTION_THEME_CHANGED);
                intentFilter.addAction(AdapterEventReceiver.ACTION_PUSH_TEST);
                // One receiver instance is registered twice, system-wide with the permission and
                // through the local broadcast manager; onDestroy unregisters both.
                eventReceiver = new AdapterEventReceiver();
                //全局广播, from senders that hold the signature permission
                context.registerReceiver(eventReceiver, intentFilter, AdapterEventReceiver.PERMISSION_EVENT, null);
                //应用内本地广播
                LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, intentFilter);
            }
        }
    }

    public void onDestroy(Context context) {
        // Each block below calls onAdapterDestroy and then nulls the field, so a second onDestroy
        // skips adapters already released.
        hostAdapter = null;
        if (tokenAdapter != null) {
            tokenAdapter.onAdapterDestroy(context);
            tokenAdapter = null;
        }
        if (presentationAdapter != null) {
            presentationAdapter.onAdapterDestroy(context);
            presentationAdapter = null;
        }
        if (projectConfigAdapter != null) {
            projectConfigAdapter.onAdapterDestroy(context);
            projectConfigAdapter = null;
        }
        if (locationAdapter != null) {
            locationAdapter.onAdapterDestroy(context);
            locationAdapter = null;
        }
        if (themeAdapter != null) {
            themeAdapter.onAdapterDestroy(context);
            themeAdapter = null;
        }
        if (vehicleMgrAdapter != null) {
            vehicleMgrAdapter.onAdapterDestroy(context);
            vehicleMgrAdapter = null;
        }
        if (deviceMgrAdapter != null) {
            deviceMgrAdapter.onAdapterDestroy(context);
            deviceMgrAdapter = null;
        }
        if (permissionMgrAdapter != null) {
            permissionMgrAdapter.onAdapterDestroy(context);
            permissionMgrAdapter = null;
        }
        if (launchMgrAdapter != null) {
            launchMgrAdapter.onAdapterDestroy(context);
            launchMgrAdapter = null;
        }
        if (naviMgrAdapter != null) {
            naviMgrAdapter.onAdapterDestroy(context);
            naviMgrAdapter = null;
        }
        // The receiver exists only if onCreate passed the main-process check, so unregistering is
        // guarded.
        if (eventReceiver != null) {
            context.unregisterReceiver(eventReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(eventReceiver);
            eventReceiver = null;
        }

        // stop only acts when LogFile started a thread, which it skips when storage permission is
        // missing.
        if (logFile != null) {
            logFile.stop();
        }
    }


    /**
     * token 变化后统一回调
     *
     * @param tokenData
     */
    public void onTokenChanged(TokenData tokenData) {
        // Listeners run in subscription order on the caller's thread, and null entries are
        // skipped.
        Log.d(LogCat, "=====通知Token变化=====");
        for (DataCallbackListener<TokenData> listener : tokenListeners) {
            if (listener != null) {
                listener.onRefresh(tokenData);
            }
        }
    }

    /**
     * 订阅Token变化
     *
     * @param listener
     */
    public void subscribeTokenChanged(DataCallbackListener<TokenData> listener) {
        // Null and duplicate listeners are ignored, so repeated activity attaches never notify the
        // same listener twice.
        if (listener != null && !tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
    }

    /**
     * 取消订阅Token变化
     *
     * @param listener
     */
    public void unsubscribeTokenChanged(DataCallbackListener<TokenData> listener) {
        // Removing a listener that was never subscribed does nothing.
        if (listener != null && tokenListeners.contains(listener)) {
            tokenListeners.remove(listener);
        }
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // For example, package "com.example.app" against process "com.example.app:remote" gives
        // false.
        return packageName.equals(processName);
    }

    private static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // With no process list the name is unknown and an empty string comes back, so
        // isMainProcess cannot match the package name.
        if (processes == null || processes.size() == 0) {
            return "";
        }
        // The current process is picked out by its pid; if no entry matches, the empty string is
        // returned.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                if (process.processName != null) {
                    return process.processName;
                }
            }
        }
        return "";
    }

}
