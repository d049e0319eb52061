package com.lanvevik.plugin.adapter.presentation;

/**
 * Input from the host's presentation IME: text JSON or the keyboard show/hide markers.
 */
public interface PresentationIMEListener {

    /**
     * text is either JSON or a show/hide marker, so tell them apart first.
     */
    void onInputChanged(String text);
}
