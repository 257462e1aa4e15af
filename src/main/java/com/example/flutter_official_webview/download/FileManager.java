/*
 * Keeps downloaded files in the public Downloads directory, named by the MD5 of the URL plus an
 * extension, so each URL maps to one cached file. download reports an existing file straight to
 * onComplete. Otherwise it starts a DownLoadService when the network is up, or reports a network
 * failure.
 */
package com.example.flutter_official_webview.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.gov.brinevo.gpcclient.utils.FileUtils;
import cn.gov.brinevo.gpcclient.utils.NetUtils;
import com.example.flutter_official_webview.util.Utils;

public class FileManager {
    // DownloadManager writes only into a standard public directory (Android 10 on)
    private static final String DIR = Environment.DIRECTORY_DOWNLOADS;

    public static boolean isExist(String url, String extension) {
        // A null or empty extension falls back to the one taken from the URL.
        return exist(url, TextUtils.isEmpty(extension) ? FileUtils.getFileExtension(url) : extension);
    }

    /**
     * Returns null whenever no download starts, because the file exists or the network is down;
     * only a returned service can later be cancelled.
     */
    public static DownLoadService download(Context context, String url, String title, String extension, DownLoadService.DownloadListener l){
        if(isExist(url,extension)){
            if(l != null){
                l.onComplete(getFilepath(url,extension));
            }
            return null;
        } else {
           if(NetUtils.isNetConnected(context)){
                // Passing null to setProgressListener still registers the change observer, so
                // progress still reaches the complete listener's onProgress.
                return new DownLoadService(context,url)
                        .setNotificationTitleAndDesc("正在下载 "+title, null)
                        .setCompleteListener(l)
                        .setProgressListener(null)
                        .setDestinationDirAndFileName(DIR,createFilename(url,extension,null))
                        .startService();
            } else if (l != null) {
               l.onFail("网络异常");
           }
        }
        return null;
    }

    public static boolean exist(String url, String extension) {
        return FileUtils.isExist(DIR, Utils.Companion.md5(url) + "." + extension);
    }

    public static String getFilepath(String url, String extension){
        return FileUtils.getFilePath(DIR, Utils.Companion.md5(url) + "." + extension);
    }

    public static String getFileDir() {
        return FileUtils.getPublicDirectory(DIR);
    }

    public static String createFilename(String url, String extension, String filename){
        if(filename == null){
            // For example, extension pdf gives the URL's MD5 followed by .pdf, the same name exist
            // and getFilepath look up.
            return Utils.Companion.md5(url) + "." + extension;
        }
        return filename;
    }
}
