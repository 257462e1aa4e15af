/*
 * Top-level mutable record nesting BaseInfo, Flutter, LogHost, Android and ResStrings alongside a
 * host string.
 */
package com.example.config.model

data class AppBuildModel(
    var baseInfo: BaseInfo,
    var flutter: Flutter,
    var logHost: LogHost,
    var android: Android,
    var host: String,
    var resStrings: ResStrings
) {
}
