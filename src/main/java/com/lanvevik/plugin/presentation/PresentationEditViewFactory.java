/*
 * Reads the creation arguments that Flutter decodes with StandardMessageCodec into an EditConfig,
 * and builds a PresentationEditText from it as the platform view.
 */
package com.lanvevik.plugin.presentation;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class PresentationEditViewFactory extends PlatformViewFactory {

    public PresentationEditViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    /**
     * Only called after create has checked that args is a Map.
     */
    private Object getValue(Object args, String key) {
        return ((Map) args).get(key);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        EditConfig editConfig = new EditConfig();
        if (args instanceof Map) {
            editConfig.text = getValue(args, "text") == null ? "" : getValue(args, "text").toString();
            editConfig.hintText = getValue(args, "hintText") == null ? "" : getValue(args, "hintText").toString();
            editConfig.showText = getValue(args, "showText") == null ? true : Boolean.valueOf(getValue(args, "showText").toString());
            editConfig.imeTag = getValue(args, "imeTag") == null ? String.valueOf(editConfig.hashCode()) : getValue(args, "imeTag").toString();
            editConfig.enabled = getValue(args, "enabled") != null ? Boolean.valueOf(getValue(args, "enabled").toString()) : true;
            editConfig.textSize = getValue(args, "textSize") == null ? editConfig.textSize : Double.valueOf(getValue(args, "textSize").toString());
            editConfig.color = getValue(args, "color") == null ? editConfig.color : getValue(args, "color").toString();
            editConfig.hintColor = getValue(args, "hintColor") == null ? editConfig.hintColor : getValue(args, "hintColor").toString();
            editConfig.maxLength = getValue(args, "maxLength") == null ? editConfig.maxLength : Integer.valueOf(getValue(args, "maxLength").toString());
            editConfig.maxLines = getValue(args, "maxLines") == null ? editConfig.maxLines : Integer.valueOf(getValue(args, "maxLines").toString());
            editConfig.inputType = getValue(args, "inputType") == null ? editConfig.inputType : Integer.valueOf(getValue(args, "inputType").toString());
            editConfig.gravity = getValue(args, "gravity") == null ? editConfig.gravity : Integer.valueOf(getValue(args, "gravity").toString());
        }
        Log.e("cc_flutter", "PresentationEditViewFactory...create:" + editConfig.imeTag);
        return new PresentationEditText(context, editConfig);
    }
}
