/*
 * Wraps one DownloadManager request as a builder: setters configure the request, then startService
 * enqueues it and registers a receiver for completion broadcasts. Progress comes from a content
 * observer on the downloads provider, whose change messages make mHandler requery this download's
 * byte counts. The receiver ignores other downloads, unregisters both callbacks through cancel,
 * and reports success or failure. Setters must run before startService, since the request is
 * enqueued there.
 */
package com.example.flutter_official_webview.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.gov.brinevo.gpcclient.utils.FileUtils;

import java.io.File;

public class DownLoadService {
    private Context mContext;

    private DownloadManager mDownloadManager;

    private long mDownloadId;

    private final DownloadManager.Request mRequest;

    private DownloadListener mCompleteListener;

    private DownLoadReceiver mDownLoadReceiver;

    private OnDownLoadListener mListener;

    private ChangeObserver mChangeObserver;

    /**
     * Path reported to onComplete; it stays null unless setDestinationDirAndFileName was called.
     */
    private String mCachedFilepath;

    DownLoadService(Context context, String url) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mRequest = new DownloadManager.Request(Uri.parse(url));
        // The system notification stays visible while downloading and after completion.
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }

    DownLoadService setDestinationDirAndFileName(String dir, String filename) {
        // Caches the same path the request will write to, so the completion callback can report
        // it.
        mCachedFilepath = FileUtils.getPublicDirectory(dir) + File.separator + filename;
        FileUtils.createOrExistsDir(new File(FileUtils.getPublicDirectory(dir)));
        mRequest.setDestinationInExternalPublicDir(dir, filename);
        return this;
    }

    public DownLoadService setProgressListener(OnDownLoadListener listener){
        mListener = listener;
        // mHandler is already set here, because field initializers run before any constructor
        // body, whatever their textual position.
        mChangeObserver = new ChangeObserver(mHandler);
        // With descendants included, a change to any row under this URI triggers the observer, so
        // each message requeries by mDownloadId rather than trusting the change itself.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mChangeObserver);
        return this;
    }

    DownLoadService setNotificationTitleAndDesc(String title, String desc) {
        mRequest.setTitle(title);
        mRequest.setDescription(desc);
        return this;
    }

    DownLoadService setCompleteListener(DownloadListener l) {
        if (l != null) {
            this.mCompleteListener = l;
        }
        return this;
    }

    DownLoadService startService() {
        if (mCompleteListener != null) {
            mCompleteListener.onStart();
        }
        // The returned id is the only link between this object and the broadcasts or queries for
        // its download.
        mDownloadId = mDownloadManager.enqueue(mRequest);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);//注册下载完成监听广播
        mDownLoadReceiver = new DownLoadReceiver();
        mContext.registerReceiver(mDownLoadReceiver, filter);
        return this;
    }

    public void cancel(){
        if(mDownLoadReceiver != null){
            try {
                // unregisterReceiver throws when the receiver is not registered; ignoring that
                // lets cancel run more than once, as after completion followed by a caller's
                // cancel.
                mContext.unregisterReceiver(mDownLoadReceiver);
            } catch (Exception e){

            }

        }
        if(mChangeObserver != null){
            try {
                mContext.getContentResolver().unregisterContentObserver(mChangeObserver);
            } catch (Exception e){

            }
        }
    }

    class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without the id extra read as -1 and are ignored like other downloads'
            // completions.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                return;
            }
            // Unregistering here stops further progress messages once the download has ended.
            cancel();
            if (mCompleteListener != null) {
                // A download that ends failed is reported through onFail. Without a destination
                // path no completion callback is made.
                if (getBytesAndStatus(mDownloadId)[2] != DownloadManager.STATUS_SUCCESSFUL) {
                    mCompleteListener.onFail("下载失败");
                } else if(!TextUtils.isEmpty(mCachedFilepath)){
                    mCompleteListener.onComplete(mCachedFilepath);
                }
            }
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(float value);

        void onFail(String reason);

        void onComplete(String filepath);
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this service; progress callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
            // Percentage as an int, e.g. 512 of 2048 bytes gives 25; 0 while the total is unknown.
            int progress = bytesAndStatus[1] > 0 ? (int)(bytesAndStatus[0] * 100.0f / bytesAndStatus[1]) : 0;

            if(mListener != null){
                mListener.onProgress(progress);
            }
            if(mCompleteListener != null){
                mCompleteListener.onProgress(progress);
            }
        }
    };

    //[downloadBytes,bytesSum,status]
    private int[] getBytesAndStatus(long downloadId) {
        // Defaults when the query finds no row: the -1 total makes progress 0, and status 0 never
        // equals STATUS_SUCCESSFUL, so the receiver reports failure.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
}
