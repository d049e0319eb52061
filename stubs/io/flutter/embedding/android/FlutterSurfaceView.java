// Stand-in for the Flutter engine's FlutterSurfaceView (the engine is not served): renders
// nothing.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
