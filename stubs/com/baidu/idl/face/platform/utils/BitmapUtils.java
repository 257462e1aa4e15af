// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Writes bitmap to file as a JPEG; false when it could not be written. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
