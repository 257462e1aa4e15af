// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform;

/** How a detection or liveness run ended. */
public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
