/*
 * A single-method callback that receives the selected value, which may be null.
 */
package com.example.flutter_official_webview.photo

interface SelectCallback<F> {
    fun select(path: F?)
}
