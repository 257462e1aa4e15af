package com.example.config

import android.content.Context

/**
 * Stores the bundled appBuildConfig_android.json, with each replacement made, where APPConfig reads
 * Flutter's saved copy, so it overrides the asset.
 */
fun Context.configWith(vararg replacements: Pair<String, String>) {
    val config = replacements.fold(assets.open("appBuildConfig_android.json").reader().readText()) { text, (old, new) ->
        text.replace(old, new)
    }
    getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        .putString("flutter.scan_preview_app___BuildConfig_CodeData_CacheKey__", config).commit()
}
