// Stand-in for the Flutter engine's FlutterSplashView (the engine is not served): holds the
// FlutterView.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterSplashView extends FrameLayout {
    public FlutterSplashView(Context context) {
        super(context);
    }
}
