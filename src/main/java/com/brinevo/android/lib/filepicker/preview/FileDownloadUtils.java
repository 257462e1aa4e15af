/*
 * Fetches a file named by an http(s) url or a local path into the app cache and hands the
 * resulting File to one shared listener. downLoadFromNet checks the cache first, then either
 * streams the network response through LoadFileModel or copies the local file. Both paths meet in
 * writeFileCache, which fills a .tmp file and renames it to the final cache name on success. The
 * static isDownloading flag and downloadListener are shared by all callers, and LOCK guards the
 * listener during progress and success callbacks.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.text.TextUtils;
import android.util.Log;

import com.brinevo.android.lib.filepicker.FlutterFilePreviewPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okio.BufferedSource;

public class FileDownloadUtils {
    private static final String TEMP_FILE_SUFFIX = ".tmp";
    private static final String TAG = "FileDownloadUtils";
    
    /**
     * Set just before a transfer starts and cleared when writeFileCache ends or the network load
     * fails; while it is true, new requests only swap the listener.
     */
    private static volatile boolean isDownloading = false;
    private static OnDownloadSuccessListener downloadListener;
    private static final Object LOCK = new Object();
    
    /**
     * 从网络下载（支持http和https）
     */
    public static synchronized void downLoadFromNet(final String url, OnDownloadSuccessListener listener) {
        // A second call during a transfer starts nothing: the running transfer reports to this
        // newer listener instead, and this call's url is ignored.
        if (isDownloading) {
            synchronized (LOCK) {
                downloadListener = listener;
            }
            return;
        }
        downloadListener = listener;
        if (TextUtils.isEmpty(url)) {
            downloadListener.onFailed("文件路径为空");
            return;
        }
        // Only the final, renamed file counts as cached, so a leftover .tmp never short-circuits a
        // download.
        if (getCacheFile(url).exists()) {
            downloadListener.onSuccess(getCacheFile(url));
            return;
        }
        final File cacheTmpFile = getCacheTmpFile(url);
        // A .tmp left by an earlier failed or detached transfer is removed before the new one
        // begins.
        if (cacheTmpFile.exists()) {
            cacheTmpFile.delete();
        }
        isDownloading = true;
        // Any url starting with "http" takes the network path, covering both http and https;
        // anything else is copied as a local file path.
        if (url.startsWith("http")) {
            LoadFileModel.loadPdfFile(url, new LoadFileModel.OnLoadListener() {
                @Override
                public void onSuccess(final BufferedSource bufferedSource) {
                    // Runs on the download thread while the response is still open, so the body
                    // must be read here; progress updates fire during this read.
                    writeFileCache(url, bufferedSource);
                }
    
                @Override
                public void failed() {
                    // Also reached when the request cannot even be built, e.g. a malformed url
                    // rejected by OkHttp.
                    if (downloadListener != null) {
                        downloadListener.onFailed("文件下载失败");
                    }
                    Log.d(TAG, "文件下载失败");
                    File file = getCacheTmpFile(url);
                    if (file.exists()) {
                        Log.d(TAG, "删除下载失败文件");
                        file.delete();
                    }
                    isDownloading = false;
                }
                
                @Override
                public void onProgress(float progress) {
                    synchronized (LOCK) {
                        if (downloadListener != null) {
                            Log.d(TAG, "写入缓存文件进度: " + progress);
                            downloadListener.progress(progress);
                        }
                    }
                }
            });
        } else {
            // Local files are copied on the caller's thread, so the listener hears the result
            // before this method returns.
            writeFileCache(url, null);
        }
    }
    
    /**
     * Copies the response body or the local file into the .tmp cache file in 2048-byte chunks,
     * then renames it and reports success; any exception reports failure instead, and
     * isDownloading is cleared in finally on every outcome.
     */
    private static void writeFileCache(String url, BufferedSource bufferedSource) {
        
        Log.d(TAG, "下载文件-->onResponse");
        //将包装的InputStream流转化输出流写入到指定路径下
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        try {
            int len;
            //文件路径
            String filePath = url;
            //写入缓存目录下的临时文件
            File file = getCacheTmpFile(url); //创建文件
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (bufferedSource != null) {
                while ((len = bufferedSource.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } else {
                //本地文件：拷贝到临时文件
                File file1 = new File(filePath);
                // A missing local file or a failed read is reported as a failure; the .tmp file is
                // not renamed.
                if (file1.exists()) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(filePath);
                        while ((len = inputStream.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } catch (IOException ioException) {
                        throw ioException;
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } else {
                    throw new FileNotFoundException(filePath);
                }
            }
            fos.flush();
            Log.d(TAG, "文件下载成功,准备展示文件。");
            // The rename happens only while a listener is attached; after destroy() the data stays
            // in the .tmp file until the next request for the same url deletes it.
            synchronized (LOCK) {
                if (downloadListener != null) {
                    File sucFile = setDownloadSuccess(file);
                    downloadListener.onSuccess(sucFile);
                }
            }
        } catch (Exception e) {
            if (downloadListener != null) {
                downloadListener.onFailed("文件下载异常");
            }
            Log.d(TAG, "文件下载异常 = " + e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            isDownloading = false;
        }
    }
    
    public interface OnDownloadSuccessListener {
        void onSuccess(File file);
    
        void onFailed(String errMsg);
        
        void progress(float progress);
    }
    
    /**
     * Detaches the listener so a running transfer finishes without progress or success callbacks.
     */
    public static void destroy() {
        synchronized (LOCK) {
            downloadListener = null;
        }
    }
    
    /**
     * 获取缓存目录
     */
    public static File getCacheDir() {
        // mkdir creates only the last level, so appCachePath itself must already exist.
        File dir = new File(FlutterFilePreviewPlugin.appCachePath + "/office_files/");
        if (dir.exists()) {
            return dir;
        }
        dir.mkdir();
        return dir;
    }
    
    /**
     * 临时文件
     *
     * @param url 文件地址
     */
    private static File getCacheTmpFile(String url) {
        // The cache name plus .tmp, so setDownloadSuccess can recover the final name by stripping
        // the suffix.
        File file = new File(FlutterFilePreviewPlugin.appCachePath + File.separator + getFileName(url)+TEMP_FILE_SUFFIX);
        Log.d(TAG, "缓存文件 = " + file.toString());
        return file;
    }
    
    /**
     * 缓存文件
     */
    private static File getCacheFile(String url) {
        return new File(FlutterFilePreviewPlugin.appCachePath + File.separator + getFileName(url));
    }
    
    /**
     * Cuts from the last ".tmp" on, e.g. ".../ab12.pdf.tmp" becomes ".../ab12.pdf", and renames
     * the file to that path; a path without the suffix is kept as is.
     */
    private static File setDownloadSuccess(File file) {
        String path = file.getPath();
        int index = path.lastIndexOf(TEMP_FILE_SUFFIX);
        String newPath = index != -1 ? path.substring(0, index) : path;
        File newFile = new File(newPath);
        file.renameTo(newFile);
        return newFile;
    }
    
    /**
     * 检查缓存是否存在
     */
    public static boolean isCacheFileExist(String url) {
        return getCacheFile(url).exists();
    }
    
    /**
     * 获取文件名字
     */
    public static String getFileName(String url) {
        // The extension comes from FileDisplayActivity.fileName when it is non-empty, otherwise
        // from the url, so one url can map to different cache files depending on that field; e.g.
        // ".../report.pdf" with no fileName gives hashKey(url) + ".pdf".
        if (FileDisplayActivity.fileName != null && FileDisplayActivity.fileName.length() > 0 ) {
            return Md5Tool.hashKey(url) + "." + getFileType(FileDisplayActivity.fileName);
        }
        return Md5Tool.hashKey(url) + "." + getFileType(url);
    }
    
    /**
     * 输入文件路径，然后获取文件的类型
     *
     * @param paramString file path
     */
    public static String getFileType(String paramString) {
        
        if (TextUtils.isEmpty(paramString)) {
            Log.d(TAG, "paramString---->null");
            return "";
        }
        Log.d(TAG, "paramString:" + paramString);
        String str = paramString;
        // Takes everything after the last dot, e.g. "report.final.docx" gives "docx"; with no dot
        // the result is an empty string.
        int i = str.lastIndexOf('.');
        if (i <= -1) {
            Log.d(TAG, "i <= -1");
            return "";
        }
        str = str.substring(i + 1);
        Log.d(TAG, "paramString.substring(i + 1)------>" + str);
        return str;
    }
}
