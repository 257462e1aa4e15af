package com.example.flutter_official_webview.activity

/**
 * What DocumentActivity does with the file: PREVIEW opens an already stored file, BOTH downloads
 * it first.
 */
enum class Type {
    PREVIEW,
    BOTH
}
