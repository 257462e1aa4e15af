// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform.model;

/** One captured face image, as base64 text. */
public class ImageInfo {
    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
