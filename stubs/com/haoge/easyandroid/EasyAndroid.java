// Stand-in for EasyAndroid (com.haoge.easyandroid): not the library, only what this app calls.
package com.haoge.easyandroid;

import android.app.Application;

public final class EasyAndroid {
    private EasyAndroid() {
    }

    /** Sets the library up; EasyPermissions, the one tool used here, needs only the activity it is given. */
    public static void init(Application application) {
    }
}
