/*
 * Wraps one DownloadManager request, set up through chained setters and enqueued by startService,
 * so setters must run first. Progress comes from a content observer on the downloads provider that
 * posts to mHandler. The handler queries bytes and status and reports a percentage to both
 * listeners. Completion comes from a DOWNLOAD_COMPLETE receiver filtered by this download's id.
 * cancel unregisters the receiver and the observer, and the receiver calls it on completion; it
 * leaves the download itself in DownloadManager.
 */
package cn.gov.brinevo.gpcclient.module.download;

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
    /**
     * Assigned by enqueue in startService; the receiver and the progress handler look up only this
     * id.
     */
    private long mDownloadId;
    private DownloadManager mDownloadManager;
    private final DownloadManager.Request mRequest;
    private DownLoadReceiver mDownLoadReceiver;
    private DownloadListener mCompleteListener;
    private ChangeObserver mChangeObserver;
    /**
     * Built from the same dir and name the request targets; onComplete reports it, and while it is
     * empty completion is not reported.
     */
    private String mCachedFilepath;
    private OnDownLoadListener mListener;

    DownLoadService(Context context, String url) {
        mContext = context;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mRequest = new DownloadManager.Request(Uri.parse(url));
        // Shows the system notification while the file downloads and after it completes.
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }

    DownLoadService setDestinationDirAndFileName(String dir, String fileName) {
        mCachedFilepath = FileUtils.getPublicDirectory(dir) + File.separator + fileName;
        FileUtils.createOrExistsDir(new File(FileUtils.getPublicDirectory(dir)));
        mRequest.setDestinationInExternalPublicDir(dir, fileName);
        return this;
    }

    public DownLoadService setProgressListener(OnDownLoadListener listener) {
        mListener = listener;
        mChangeObserver = new ChangeObserver(mHandler);
        // Watches every download under my_downloads (descendants included), so a change to any
        // download triggers a query for this id.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mChangeObserver);
        return this;
    }

    DownLoadService setNotificationTitleAndDesc(String title, String description) {
        mRequest.setTitle(title);
        mRequest.setDescription(description);
        return this;
    }

    DownLoadService setCompleteListener(final DownloadListener completeListener) {
        // A null listener keeps the one already set.
        if (completeListener != null) {
            mCompleteListener = completeListener;
        }
        return this;
    }

    DownLoadService startService() {
        if (mCompleteListener != null) {
            // onStart runs before enqueue, so it precedes any progress or completion callback.
            mCompleteListener.onStart();
        }
        mDownloadId = mDownloadManager.enqueue(mRequest);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownLoadReceiver = new DownLoadReceiver();
        // The receiver is registered only after the id is known, so the id check in onReceive
        // compares against the real value.
        mContext.registerReceiver(mDownLoadReceiver, intentFilter);
        return this;
    }

    /**
     * Exceptions from unregistering are swallowed, so calling this more than once, or before
     * startService, has no effect beyond the first.
     */
    public void cancel() {
        if (mDownLoadReceiver != null) {
            try {
                mContext.unregisterReceiver(mDownLoadReceiver);
            } catch (Exception ignored) {
            }
        }
        if (mChangeObserver != null) {
            try {
                mContext.getContentResolver().unregisterContentObserver(mChangeObserver);
            } catch (Exception ignored) {
            }
        }
    }

    class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this service's own download completes it, once.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                return;
            }
            // Unregistering first stops further progress callbacks once the download has finished.
            cancel();
            // A download that ends failed is reported through onFail. Completion is reported only
            // when a destination path was set.
            if (mCompleteListener != null && getBytesAndStatus(mDownloadId)[2] != DownloadManager.STATUS_SUCCESSFUL) {
                mCompleteListener.onFail("下载失败");
            } else if (mCompleteListener != null && !TextUtils.isEmpty(mCachedFilepath)) {
                mCompleteListener.onComplete(mCachedFilepath);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this service, and
     * that thread runs the progress queries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int[] bytesAndStatus = getBytesAndStatus(mDownloadId);
            // Percentage of downloaded bytes; for example, 512 of 2048 gives 25. While the total is
            // unknown (-1, 0 or no row) the progress is 0.
            int progress = bytesAndStatus[1] > 0 ? (int) (bytesAndStatus[0] * 100f / bytesAndStatus[1]) : 0;

            if (mListener != null) {
                mListener.onProgress(progress);
            }
            if (mCompleteListener != null) {
                mCompleteListener.onProgress(progress);
            }
        }
    };

    /**
     * Returns {bytes so far, total bytes, status}. With no matching row it stays {-1, -1, 0}, and
     * status 0 is not STATUS_SUCCESSFUL, so the receiver reports failure.
     */
    private int[] getBytesAndStatus(long downloadId) {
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

    /**
     * onProgress receives the integer percentage 0 to 100 computed by mHandler, widened to float.
     */
    public interface DownloadListener {
        void onProgress(float progress);

        void onStart();

        void onFail(String errorInfo);

        void onComplete(String path);
    }
}
