/*
 * Starts ZcyMainActivity with the configured host as its launch URL and resolves that URL back
 * from an incoming intent. getDispatchTarget falls back to host + "/m/home/" when the
 * LAUNCHER_URL_KEY extra is missing. So intents built by dispatch give the bare host, and all
 * others get the home page.
 */
package cn.gov.brinevo.gpcclient.module.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity;

import com.example.config.APPConfig;

public class LauncherDispatcher {

    public static void dispatch(Context context) {
        final Bundle bundle = new Bundle();
        bundle.putString("LAUNCHER_URL_KEY", APPConfig.INSTANCE.getBuildModel().getHost());
        Intent intent = new Intent(context, ZcyMainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static String getDispatchTarget(Intent intent) {
        String url = intent.getExtras() != null ? intent.getExtras().getString("LAUNCHER_URL_KEY") : null;
        return url != null ? url : APPConfig.INSTANCE.getBuildModel().getHost() + "/m/home/";
    }

}
