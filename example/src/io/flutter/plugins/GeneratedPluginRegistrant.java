package io.flutter.plugins;

import com.lanvevik.plugin.adapter.AdapterPlugin;
import com.lanvevik.plugin.device.DevicePlugin;
import com.lanvevik.plugin.map.MapViewFactory;

import io.flutter.plugin.common.PluginRegistry;

/**
 * What an app's Flutter build generates: registers this plug-in's v1 plugins on a registry.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Keys are the plugins' class names. ExampleHost attaches the adapter plugin through its v2
     * binding and registers only device and map this way.
     */
    public static void registerWith(PluginRegistry registry) {
        AdapterPlugin.registerWith(registry.registrarFor("com.lanvevik.plugin.adapter.AdapterPlugin"));
        DevicePlugin.registerWith(registry.registrarFor("com.lanvevik.plugin.device.DevicePlugin"));
        MapViewFactory.registerWith(registry.registrarFor("com.lanvevik.plugin.map.MapViewFactory"));
    }
}
