// Stand-in for the Flutter engine's StandardMessageCodec (the engine is not served): arguments
// stay Java objects (Map, List, String, Integer, Double, Boolean).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
