// Stand-in for ShareSDK (cn.sharesdk): not the SDK, only what this app calls.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * A share target that is another app on the device (its client). share fails through the listener
 * when MobSDK has not been set up, the privacy policy is not granted, the platform is not configured
 * and enabled, or its client is not installed; otherwise it hands the share to the client with an
 * ACTION_SEND intent, and the outcome comes when the client answers: a test plays the client with
 * completeShare, cancelShare or failShare.
 */
public abstract class Platform {
    private static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private PlatformActionListener listener;
    private boolean sharing;

    public abstract String getName();

    /** The package of the app that does this platform's shares. */
    protected abstract String getClientPackage();

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = MobSDK.getContext();
        if (context == null) {
            fail(new IllegalStateException("MobSDK.init has not run"));
            return;
        }
        if (!MobSDK.isPolicyGranted()) {
            fail(new IllegalStateException("the MobSDK privacy policy is not granted"));
            return;
        }
        HashMap<String, Object> devInfo = ShareSDK.getPlatformDevInfo(getName());
        if (devInfo == null || !Boolean.TRUE.equals(devInfo.get("Enable"))) {
            fail(new IllegalStateException(getName() + " is not configured"));
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            fail(new IllegalStateException(getName() + " client is not installed: " + getClientPackage()));
            return;
        }
        StringBuilder text = new StringBuilder(params.getText() == null ? "" : params.getText());
        if (!TextUtils.isEmpty(params.getUrl())) {
            text.append(text.length() == 0 ? "" : "\n").append(params.getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(getClientPackage())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        sharing = true;
    }

    /** The client reports the share done. */
    public void completeShare(HashMap<String, Object> result) {
        PlatformActionListener l = endShare();
        if (l != null) {
            l.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** The user backed out of the share in the client. */
    public void cancelShare() {
        PlatformActionListener l = endShare();
        if (l != null) {
            l.onCancel(this, ACTION_SHARE);
        }
    }

    /** The client reports the share failed. */
    public void failShare(Throwable error) {
        endShare();
        fail(error);
    }

    private PlatformActionListener endShare() {
        if (!sharing) {
            throw new IllegalStateException("no " + getName() + " share is waiting for its client");
        }
        sharing = false;
        return listener;
    }

    private void fail(Throwable error) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, error);
        }
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
