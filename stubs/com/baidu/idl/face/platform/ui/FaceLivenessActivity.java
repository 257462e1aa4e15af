// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * The SDK's face liveness check screen, with no camera: whoever plays the liveness check calls
 * onLivenessCompletion with its outcome and images. mViewBg covers the preview (hidden at first).
 */
public class FaceLivenessActivity extends Activity {
    protected View mViewBg;
    /** True once a run has ended OK with an image; mBmpStr then holds that original image. */
    protected boolean mIsCompletion = false;
    protected String mBmpStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mViewBg = new View(this);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        if (status == FaceStatusNewEnum.OK && base64ImageSrcMap != null && !base64ImageSrcMap.isEmpty()) {
            mBmpStr = base64ImageSrcMap.values().iterator().next().getBase64();
            mIsCompletion = true;
        }
    }
}
