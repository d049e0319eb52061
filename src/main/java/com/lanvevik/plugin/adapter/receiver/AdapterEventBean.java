/*
 * Holds one event bound for Flutter, an action with free-form extras, and serialises it to JSON
 * with Gson for the Dart side to read.
 */
package com.lanvevik.plugin.adapter.receiver;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * An event for Flutter: the broadcast's action and its extras as strings.
 */
public class AdapterEventBean {
    private String action;
    /**
     * Values are Objects, so Gson writes each one by its runtime type; if extras is null, Gson
     * leaves the key out of the JSON.
     */
    private HashMap<String, Object> extras;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
