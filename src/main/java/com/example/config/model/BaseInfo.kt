/*
 * Flat mutable record of build settings: strings, a debug flag, two integer codes and a
 * LaunchImage list.
 */
package com.example.config.model

/**
 * Its bundleIdentifier and the one in Android are separate fields, and nothing here keeps them
 * equal.
 */
data class BaseInfo(
    var appName: String,
    var utm_a: String,
    var utm: String,
    var authorization: String,
    var universalLink: String,
    var env: String,
    var isDebug: Boolean,
    var displayName: String,
    var version: String,
    var bundleIdentifier: String,
    var appType: Int,
    var appClientType: Int,
    var envTag: String,
    var icon: String,
    var launchImage: List<LaunchImage>
)
