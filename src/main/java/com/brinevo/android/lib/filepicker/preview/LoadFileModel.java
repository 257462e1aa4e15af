/*
 * Starts one background thread per request that runs OkHttpProgressDownloader; every listener
 * callback therefore arrives on that thread, not on the caller's.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.text.TextUtils;

import okio.BufferedSource;

/**
 * 请求文件下载的网络请求
 */
public class LoadFileModel {
    
    public interface OnLoadListener {
        /**
         * 返回请求到的响应信息
         */
        void onSuccess(BufferedSource bufferedSource);
    
    
        /**
         * 下载失败
         */
        void failed();
        
        void onProgress(float progress);
    }
    
    
    /**
     * 开启网络请求，获取文件流信息
     *
     * @param url      url
     * @param listener 请求响应监听
     */
    public static void loadPdfFile(final String url, final OnLoadListener listener) {
        // 判空
        if (TextUtils.isEmpty(url)) {
            // An empty url returns without any callback, so the listener hears nothing.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpProgressDownloader okHttpProgressDownloader = new OkHttpProgressDownloader();
                try {
                    okHttpProgressDownloader.run(url, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Handles what run throws before its own try, e.g. a malformed url rejected
                    // while the request is built.
                    listener.failed();
                }
            }
        }).start();
    }
}
