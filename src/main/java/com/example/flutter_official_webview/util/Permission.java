/*
 * Requests runtime permissions through EasyPermissions and passes the grant result to a plain Java
 * callback, so Java callers avoid Kotlin function types.
 */
package com.example.flutter_official_webview.util;

import android.app.Activity;

import com.haoge.easyandroid.easy.EasyPermissions;

import kotlin.Unit;

public class Permission {

    public static void request(Activity activity, Callback callback, String... permission) {
        EasyPermissions.create(permission)
                .callback(granted -> {
                    if (callback != null) {
                        callback.invoke(granted);
                    }
                    // The Kotlin lambda must return Unit, so Unit.INSTANCE is returned whether or
                    // not a callback was given.
                    return Unit.INSTANCE;
                }).request(activity);
    }

    public interface Callback {
        void invoke(boolean granted);
    }
}
