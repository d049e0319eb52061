/*
 * Builds the project BaseConfig from the host's JSON and stamps it with an environment fixed at
 * construction. The constructor maps the build type to a BuildEnv once, and each getBaseConfigData
 * call re-reads the host string and parses it with Gson.
 */
package com.lanvevik.plugin.adapter.config;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvevik.plugin.adapter.data.BaseConfig;
import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;

public class DefaultConfigAdapter implements FlutterProjectConfigAdapter {
    private final BuildEnv buildEnv;
    private final AbstractFlutterHostAdapter hostAdapter;
    private final Gson gson = new Gson();

    public DefaultConfigAdapter(AbstractFlutterHostAdapter hostAdapter, int buildType) {
        this.hostAdapter = hostAdapter;
        // 0 is PERF, 1 is UAT and 2 is PRO; any other value leaves buildEnv null, so the parsed
        // environment is left untouched.
        switch (buildType) {
            case 0:
                buildEnv = BuildEnv.PERF;
                break;
            case 1:
                buildEnv = BuildEnv.UAT;
                break;
            case 2:
                buildEnv = BuildEnv.PRO;
                break;
            default:
                buildEnv = null;
                break;
        }
    }

    @Override
    public BaseConfig getBaseConfigData() {
        BaseConfig baseConfig = null;
        try {
            baseConfig = gson.fromJson(hostAdapter.getProjectConfig(), BaseConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (buildEnv != null) {
            // Example: build type 1 with a host that throws yields a default BaseConfig whose
            // currentEnv is "UAT", while build type 5 with the same host returns null.
            if (baseConfig == null) {
                baseConfig = new BaseConfig();
            }

            baseConfig.setCurrentEnv(buildEnv.name());
        }

        return baseConfig;
    }

    @Override
    public void onAdapterCreate(Context mContext) {

    }

    @Override
    public void onAdapterDestroy(Context mContext) {

    }
}
