/*
 * Records the one answer a channel call receives (a value, an error code and message, or
 * not-implemented), with done showing that some answer came, so tests can poll and then inspect
 * it.
 */
package com.lanvevik.plugin;

import io.flutter.plugin.common.MethodChannel;

/** The answer Dart gets to one method call. */
public class Reply implements MethodChannel.Result {
    public boolean done;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        done = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        done = true;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        done = true;
        notImplemented = true;
    }
}
