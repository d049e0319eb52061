/*
 * Theme adapter that asks the host adapter for its theme configuration string and logs it; if the
 * host throws, the trace is printed and null is returned. getThemeData builds nothing and returns
 * null.
 */
package com.lanvevik.plugin.adapter.theme;

import android.util.Log;

import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;
import com.lanvevik.plugin.adapter.theme.data.ThemeData;

public class DefaultThemeAdapter extends FlutterThemeAdapter {

    private final AbstractFlutterHostAdapter hostAdapter;

    public DefaultThemeAdapter(AbstractFlutterHostAdapter hostAdapter) {
        this.hostAdapter = hostAdapter;
    }

    @Override
    public String getThemeConfig() {
        String themeConfig = null;
        try {
            themeConfig = hostAdapter.getThemeConfig();
            Log.d("cb_flutter", "getThemeConfig()=>" + themeConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeConfig;
    }

    @Override
    public ThemeData getThemeData() {
        return null;
    }
}
