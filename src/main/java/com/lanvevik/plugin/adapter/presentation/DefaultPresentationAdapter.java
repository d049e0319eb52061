package com.lanvevik.plugin.adapter.presentation;

import com.lanvevik.plugin.adapter.host.AbstractFlutterHostAdapter;

/**
 * Presentation adapter that hands every call to the host adapter.
 */
public class DefaultPresentationAdapter extends FlutterPresentationAdapter {

    /**
     * Adds nothing of its own; all behaviour comes from FlutterPresentationAdapter.
     */
    public DefaultPresentationAdapter(AbstractFlutterHostAdapter hostAdapter) {
        super(hostAdapter);
    }
}
