// Stand-in for the Flutter engine's BinaryMessenger (the engine is not served): messages are
// MethodCalls, not encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets the platform-side handler for calls from Dart on a channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a method call from the platform toward Dart. */
    void send(String channel, String method, Object arguments);
}
