/*
 * Receives download progress as a whole-number percentage.
 */
package com.example.flutter_official_webview.download;

public interface OnDownLoadListener {

    void onProgress(float value);
}
