package com.lanvevik.plugin.presentation;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

/**
 * The presentation_edit_text platform view: a DisableShowInputEditText tagged with its imeTag,
 * which it unregisters from the IME under when it leaves the window.
 */
public class PresentationEditText implements PlatformView {
    private final DisableShowInputEditText editText;

    /**
     * The view's tag carries config.imeTag, the key the IME side uses to tell instances apart.
     */
    public PresentationEditText(Context context, EditConfig config) {
        editText = new DisableShowInputEditText(context, config);
        editText.setTag(config.imeTag);
    }

    @Override
    public View getView() {
        return editText;
    }

    @Override
    public void dispose() {
    }
}
