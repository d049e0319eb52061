/*
 * Callback set registered on a Qing2FlutterPresentation through addFlutterPresentationLifeCircles,
 * one method per Activity-style lifecycle stage plus onNewIntent.
 */
package com.lanvevik.plugin.adapter.presentation;

import android.app.Activity;
import android.content.Intent;

/**
 * @description Presentation生命周期
 */

public interface FlutterPresentationLifeCircles  {

    void onCreate(Activity context, Intent intent);

    void onNewIntent(Intent newIntent);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();
}
