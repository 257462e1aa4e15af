package cn.gov.brinevo.gpcclient.module.download;

/**
 * 下载进度回调接口
 */
public interface OnDownLoadListener {
    /**
     * 下载进度回掉
     */
    void onProgress(float progress);
}
