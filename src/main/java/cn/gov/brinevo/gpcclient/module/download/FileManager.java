package cn.gov.brinevo.gpcclient.module.download;

import android.content.Context;
import android.text.TextUtils;

import cn.gov.brinevo.gpcclient.utils.FileUtils;
import cn.gov.brinevo.gpcclient.utils.NetUtils;
import cn.gov.brinevo.gpcclient.utils.Utils;

/**
 * Files live in the public "cai" directory, named by the URL's MD5 plus an extension, so the same
 * URL always maps to the same file.
 */
public class FileManager {
    private static final String DIR = "cai";

    /**
     * 判断文件是否存在
     * 文件以URL的md5命名，后缀为空时使用URL中的后缀名
     *
     * @param url     文件URL地址
     * @param newName 文件后缀名
     */
    public static boolean isExist(String url, String newName) {
        // An empty newName falls back to the extension taken from the URL.
        return exist(url, TextUtils.isEmpty(newName) ? FileUtils.getFileExtension(url) : newName);
    }

    /**
     * 下载文件
     *
     * @param context  环境
     * @param url      下载地址
     * @param desc     描述
     * @param newName  文件后缀名
     * @param listener 下载回调
     */
    public static DownLoadService download(Context context, String url, String desc, String newName,
                                           DownLoadService.DownloadListener listener) {
        // An empty newName falls back to the URL's extension, for the check, the returned path and
        // the new file name alike.
        newName = TextUtils.isEmpty(newName) ? FileUtils.getFileExtension(url) : newName;
        if (isExist(url, newName)) {
            if (listener != null) {
                // A cached file is reported synchronously, and null is returned without starting a
                // service.
                listener.onComplete(getFilepath(url, newName));
            }
        } else {
            if (NetUtils.isNetConnected(context)) {
                // A service is returned only when a download actually starts. The result is null
                // when the file is cached or the network is down.
                return new DownLoadService(context, url)
                        .setNotificationTitleAndDesc("正在下载 " + desc, null)
                        .setCompleteListener(listener)
                        .setProgressListener(null)
                        .setDestinationDirAndFileName(DIR, createFilename(url, newName))
                        .startService();
            } else if (listener != null) {
                listener.onFail("网络异常");
            }
        }
        return null;
    }

    public static boolean exist(String url, String newName) {
        return FileUtils.isExist(DIR, Utils.Companion.md5(url) + "." + newName);
    }

    public static String getFilepath(String url, String newName) {
        return FileUtils.getFilePath(DIR, Utils.Companion.md5(url) + "." + newName);
    }

    /**
     * 下载文件夹所在地
     */
    public static String getFileDir() {
        return FileUtils.getPublicDirectory(DIR);
    }

    /**
     * 创建你需要的文件名
     *
     * @param url     网址
     * @param newName 文件后缀名
     */
    public static String createFilename(String url, String newName) {
        // The name is the MD5 hash, a dot, then newName; for example, newName "pdf" gives
        // "<md5>.pdf".
        return Utils.Companion.md5(url) + "." + newName;
    }
}
