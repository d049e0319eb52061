// Stand-in for the Flutter engine's FlutterMain (the engine is not served): there is no engine to
// load, so initialization does nothing.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    public static void startInitialization(Context applicationContext) {
    }
}
