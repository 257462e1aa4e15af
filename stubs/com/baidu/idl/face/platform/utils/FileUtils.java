// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform.utils;

import java.io.File;

public class FileUtils {
    public static boolean existsFile(String path) {
        return path != null && new File(path).exists();
    }
}
