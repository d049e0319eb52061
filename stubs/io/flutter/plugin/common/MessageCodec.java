// Stand-in for the Flutter engine's MessageCodec (the engine is not served): a marker only, no
// encoding is done.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
