package com.lanvevik.plugin.map;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes a MapPlatformView for each map view Dart creates; the creation arguments are the map
 * options as a JSON string.
 */
public class MapViewFactory extends PlatformViewFactory {

    /**
     * Must equal the viewType string Dart uses, or no view is created.
     */
    public static final String VIEW_TYPE = "com.lanvevik.api.map/mapview";

    private final BinaryMessenger messenger;

    public MapViewFactory(BinaryMessenger messenger) {
        // This codec decodes the creation arguments before they reach create.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        registrar.platformViewRegistry().registerViewFactory(VIEW_TYPE, new MapViewFactory(registrar.messenger()));
    }

    /**
     * args must arrive as a String, or the cast throws; id is the view's own id.
     */
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Without options the map starts from its defaults.
        return new MapPlatformView(context, messenger, id, args == null ? "{}" : (String) args);
    }
}
