/*
 * Builds ACTION_VIEW intents that let another app open a local file, choosing the MIME type from
 * the file's extension. getFileIntent checks that the file exists, lower-cases the extension and
 * dispatches to a per-type helper. Every helper funnels into createIntent, differing only in the
 * type string, and the audio and video helpers also add two integer extras. createIntent uses a
 * FileProvider content URI on Android 7.0 and later and a plain file URI below that.
 */
package com.example.flutter_official_webview.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.gov.brinevo.gpcclient.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 文件相关的intent
 */
public class IntentUtil {

    /**
     * 根据filePath能打开什么文件，拼出相应的intent，文件不存在时返回null
     */
    public static Intent getFileIntent(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file gives null instead of an intent, so the result must be null-checked
            // before use.
            return null;
        }
        // Lower-casing in the root locale makes matching case-insensitive and independent of
        // device language; e.g. "Report.PDF" becomes "pdf" and gets an application/pdf intent.
        String end = FileUtils.getFileExtension(filePath).toLowerCase(Locale.ROOT);
        switch (end) {
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                return getAudioFileIntent(context, filePath);
            case "3gp":
            case "mp4":
                return getVideoFileIntent(context, filePath);
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
                return getImageFileIntent(context, filePath);
            case "apk":
                return getApkFileIntent(context, filePath);
            case "ppt":
                return getPptFileIntent(context, filePath);
            case "xls":
                return getExcelFileIntent(context, filePath);
            case "doc":
                return getWordFileIntent(context, filePath);
            case "pdf":
                return getPdfFileIntent(context, filePath);
            case "chm":
                return getChmFileIntent(context, filePath);
            case "txt":
                return getTextFileIntent(context, filePath);
            case "zip":
            case "rar":
                return getZipFileIntent(context, filePath);
            default:
                return getAllIntent(context, filePath);
        }
    }

    /**
     * Android获取一个用于打开文件的intent
     */
    private static Intent getAllIntent(Context context, String path) {
        return createIntent(context, path, "*/*");
    }

    /**
     * Android获取一个用于打开APK文件的intent
     */
    private static Intent getApkFileIntent(Context context, String path) {
        return createIntent(context, path, "application/vnd.android.package-archive");
    }

    /**
     * Android获取一个用于打开VIDEO文件的intent
     */
    private static Intent getVideoFileIntent(Context context, String path) {
        Intent intent = createIntent(context, path, "video/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;

    }

    /**
     * Android获取一个用于打开AUDIO文件的intent
     */
    private static Intent getAudioFileIntent(Context context, String path) {
        Intent intent = createIntent(context, path, "audio/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    /**
     * Android获取一个用于打开Image文件的intent
     */
    private static Intent getImageFileIntent(Context context, String path) {
        return createIntent(context, path, "image/*");
    }

    /**
     * Android获取一个用于打开PPT文件的intent
     */
    private static Intent getPptFileIntent(Context context, String path) {
        return createIntent(context, path, "application/vnd.ms-powerpoint");
    }

    /**
     * Android获取一个用于打开Excel文件的intent
     */
    private static Intent getExcelFileIntent(Context context, String path) {
        return createIntent(context, path, "application/vnd.ms-excel");
    }

    /**
     * Android获取一个用于打开Word文件的intent
     */
    private static Intent getWordFileIntent(Context context, String path) {
        return createIntent(context, path, "application/msword");
    }

    /**
     * Android获取一个用于打开CHM文件的intent
     */
    private static Intent getChmFileIntent(Context context, String path) {
        return createIntent(context, path, "application/x-chm");
    }

    /**
     * Android获取一个用于打开文本文件的intent
     */
    private static Intent getTextFileIntent(Context context, String path) {
        return createIntent(context, path, "text/plain");
    }

    /**
     * Android获取一个用于打开ZIP文件的intent
     */
    private static Intent getZipFileIntent(Context context, String path) {
        return createIntent(context, path, "application/zip");
    }

    /**
     * Android获取一个用于打开PDF文件的intent
     */
    private static Intent getPdfFileIntent(Context context, String path) {
        return createIntent(context, path, "application/pdf");
    }

    private static boolean isN() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    //打开文件的方式统统都为createIntent这个函数，唯一不同的是type
    private static Intent createIntent(Context context, String filePath, String type) {
        Intent intent = new Intent();
        // Required when context is not an Activity, since starting an activity from such a context
        // without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest; getUriForFile throws IllegalArgumentException for a file
        // outside that provider's configured paths.
        intent.setDataAndType(isN() ? FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".provider",
                new File(filePath)) : Uri.fromFile(new File(filePath)), type);
        // Lets the receiving app read the content URI; without it the viewer could not open the
        // file on the FileProvider branch.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
