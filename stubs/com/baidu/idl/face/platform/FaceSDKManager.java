// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

/**
 * The SDK's entry point: holds the shared config and checks the licence. There is no licence server
 * here, so every licence is refused and the SDK never becomes usable.
 */
public class FaceSDKManager {
    private static final int ERROR_LICENSE_REFUSED = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** Checks licenseId with licenseFileName; the check always fails, reported through initFailure. */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE_REFUSED, "licence refused: " + licenseId + " (" + licenseFileName + ")");
    }
}
