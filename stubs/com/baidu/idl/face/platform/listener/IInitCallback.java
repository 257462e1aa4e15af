// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform.listener;

/** The outcome of FaceSDKManager.initialize. */
public interface IInitCallback {
    void initSuccess();

    void initFailure(int errorCode, String errorMsg);
}
