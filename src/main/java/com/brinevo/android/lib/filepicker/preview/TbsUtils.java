/*
 * Initializes the document reader engine only when it is not yet loaded, passing licenseKey as it
 * stands at call time; a nonzero result from initEngine is only logged.
 */
package com.brinevo.android.lib.filepicker.preview;

import android.content.Context;
import android.util.Log;

import com.tencent.tbs.reader.TbsFileInterfaceImpl;

public class TbsUtils {

    public static String licenseKey;

    public static void init(final Context context) {
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            TbsFileInterfaceImpl.setLicenseKey(licenseKey);
            int ret = TbsFileInterfaceImpl.initEngine(context);
            if (ret != 0) {
                Log.e("TbsUtils", "init failed ,result = " + ret);
            }
        }

    }
}
