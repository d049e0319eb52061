// Stand-in for the Flutter engine's PlatformChannel (the engine is not served): the orientation
// names only.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
    /**
     * Flutter's enum also maps Dart names through fromValue; these constants don't.
     */
    public enum DeviceOrientation {
        PORTRAIT_UP,
        PORTRAIT_DOWN,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT
    }
}
