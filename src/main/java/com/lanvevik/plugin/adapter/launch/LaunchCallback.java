package com.lanvevik.plugin.adapter.launch;

/**
 * Result of a launch or broadcast.
 */
public interface LaunchCallback {

    void onSuccess();

    /**
     * cause is an untyped Object, so check its type before using it.
     */
    void onFailed(String code, String message, Object cause);
}
