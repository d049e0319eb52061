package com.lanvevik.plugin.adapter.presentation;

/**
 * Presentation events from the host that are sent on to Flutter.
 */
public interface FlutterPresentationEvents {

    /**
     * Both values reach Flutter as given; nothing here checks their range.
     */
    void onKeyEvent(int keyCode, int keyAction);

    void onUIControlEvent(String actionId);
}
