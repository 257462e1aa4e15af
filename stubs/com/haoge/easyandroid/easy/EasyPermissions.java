// Stand-in for EasyAndroid (com.haoge.easyandroid): not the library, only what this app calls.
package com.haoge.easyandroid.easy;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A runtime permission request. Permissions already granted answer true at once; the others are
 * asked for through the activity's result registry (ActivityCompat.requestPermissions), so the
 * activity must be a ComponentActivity. When some stay denied and the system would not ask again
 * (no rationale to show), the always-deny notifier, if set, decides: settings or cancel.
 */
public final class EasyPermissions {
    private static final AtomicInteger KEYS = new AtomicInteger();

    private final String[] permissions;
    private Function1<? super Boolean, Unit> callback;
    private PermissionAlwaysDenyNotifier notifier;

    private EasyPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static EasyPermissions create(String... permissions) {
        return new EasyPermissions(permissions);
    }

    /** Gets true when every permission is granted, false otherwise. */
    public EasyPermissions callback(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
        return this;
    }

    public EasyPermissions alwaysDenyNotifier(PermissionAlwaysDenyNotifier notifier) {
        this.notifier = notifier;
        return this;
    }

    public void request(final Activity activity) {
        List<String> missing = denied(activity);
        if (missing.isEmpty()) {
            deliver(true);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("EasyPermissions#" + KEYS.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    onResult(activity);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void onResult(Activity activity) {
        List<String> denied = denied(activity);
        if (denied.isEmpty()) {
            deliver(true);
            return;
        }
        if (notifier != null) {
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    notifier.attach(this);
                    notifier.onAlwaysDeny(denied.toArray(new String[0]), activity);
                    return;
                }
            }
        }
        deliver(false);
    }

    List<String> denied(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    void deliver(boolean granted) {
        if (callback != null) {
            callback.invoke(granted);
        }
    }
}
