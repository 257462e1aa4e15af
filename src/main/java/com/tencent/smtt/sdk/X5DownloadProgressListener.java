/*
 * Keeps the latest download progress in static state and passes each update to one optional static
 * listener.
 */
package com.tencent.smtt.sdk;

public class X5DownloadProgressListener {
    /**
     * Stays -1 until the first update arrives.
     */
    public static int sCurrentValue = -1;
    public static void onProgress(int currentValue){
        sCurrentValue = currentValue;
        if (listener != null){
            listener.onProgress(currentValue);
        }
    }
    public interface OnDownloadListener{
        void onProgress(int currentValue);
    }
    public static OnDownloadListener listener;
}
