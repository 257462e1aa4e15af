// Stand-in for EasyAndroid (com.haoge.easyandroid): not the library, only what this app calls.
package com.haoge.easyandroid.easy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Told when permissions stay denied and the system will not ask again; it ends the request with
 * goSetting (the app's settings page; the permissions are checked again on return) or cancel.
 */
public abstract class PermissionAlwaysDenyNotifier {
    private EasyPermissions request;

    public abstract void onAlwaysDeny(String[] permissions, Activity activity);

    void attach(EasyPermissions request) {
        this.request = request;
    }

    /** Opens this app's page in the system settings; on return the request answers as it stands. */
    public void goSetting(final Activity activity) {
        final EasyPermissions pending = request;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionAlwaysDenyNotifier#" + System.identityHashCode(this),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    pending.deliver(pending.denied(activity).isEmpty());
                });
        launcher[0].launch(intent);
    }

    /** Ends the request as denied. */
    public void cancel(Activity activity) {
        request.deliver(false);
    }
}
