/*
 * registerWith adds each embedding plugin to the given engine in a fixed order, building a new
 * instance of each. It then registers one registrar-style plugin through a ShimPluginRegistry
 * wrapped around the same engine.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers every Flutter plugin of the app with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        // Created first but used only at the end, where it gives the registrar-style plugin a
        // registrar backed by this engine.
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        flutterEngine.getPlugins().add(new cn.gov.brinevo.flutter.plugins.face_collection.FaceCollectionPlugin());
        flutterEngine.getPlugins().add(new com.brinevo.app_upgrade.AppUpgradePlugin());
        flutterEngine.getPlugins().add(new com.brinevo.mobile.c_scrollable_positioned_list.CScrollablePositionedListPlugin());
        flutterEngine.getPlugins().add(new com.brinevo.mobile.cai_ui.CaiUiPlugin());
        flutterEngine.getPlugins().add(new com.brinevo.mobile.tide_log.TideLogPlugin());
        flutterEngine.getPlugins().add(new com.example.app_zc_image_picker_plugin.AppZcImagePickerPlugin());
        flutterEngine.getPlugins().add(new com.example.config.ConfigPlugin());
        flutterEngine.getPlugins().add(new com.example.flutter_official_webview.FlutterOfficialWebviewPlugin());
        // The string passed to registrarFor is the key under which the shim tracks this plugin.
        com.brinevo.gov.log.LogPlugin.registerWith(shimPluginRegistry.registrarFor("com.brinevo.gov.log.LogPlugin"));
    }
}
