package com.lanvevik.plugin.adapter.launch;

import com.google.gson.Gson;

import java.util.Map;

/**
 * What Flutter asks to launch, parsed from its JSON: a route, an action and string extras.
 */
public class AdapterLaunchBean {
    /**
     * Field names match Flutter's JSON keys; any field can be null when the key is absent.
     */
    private String routePath;
    private String action;
    private Map<String, String> extras;

    public String getRoutePath() {
        return routePath;
    }

    public String getAction() {
        return action;
    }

    /**
     * Null when the request carried no extras, so check before iterating.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
