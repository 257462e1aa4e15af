/*
 * Responds to network-change broadcasts by checking whether Wi-Fi or cellular is available and, if
 * so, enqueuing LogCheckService work. The check takes one of two paths by SDK level. Below API 23
 * it asks ConnectivityManager for the Wi-Fi and mobile NetworkInfo and tests isConnected. From API
 * 23 it reads the capabilities of the active network and tests its transport. Any other outcome
 * only writes a debug log.
 */
package com.brinevo.gov.log.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.brinevo.gov.log.common.LogUtil;
import com.brinevo.gov.log.service.LogCheckService;

/**
 *
 * 监听网络状态改变 WIFI or DATA
 *
 *
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The boolean from networkConnected is not used; enqueuing the work is the only effect.
        networkConnected(context);
    }

    private static boolean
    networkConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (context != null) {
            ConnectivityManager mConnectivityManager = null;
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //Build.VERSION_CODES.M = 23 针对SDK 低于23
                LogUtil.d("LogHelper#NetReceiver#", "SDK < 23");
                mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //getNetworkInfo(int networkType) 获取指定网络类型的状态
                NetworkInfo mWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mmobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Either type being connected is enough; getNetworkInfo can return null for a type
                // the device lacks, so each is null-checked first.
                if ((mWifi != null && mWifi.isConnected()) || (mmobile != null && mmobile.isConnected())) {

                    LogUtil.d("LogHelper#NetReceiver#", "WIFI or DATA NET is connected ... do log check ...");

                    // Every qualifying broadcast enqueues another work item; repeats are not
                    // filtered here.
                    LogCheckService.enqueueWork(context, new Intent(context, LogCheckService.class));

                } else {
                    LogUtil.d("LogHelper#NetReceiver#", "WIFI已断开,移动数据已断开");
                }
            } else {
                //Build.VERSION_CODES.M = 23 针对SDK 不低于23
                LogUtil.d("LogHelper#NetReceiver#", "SDK >= 23");
                mConnectivityManager = cm;
                // getActiveNetwork exists only from API 23, which is why this branch is gated;
                // null means there is no default network, so nothing is scheduled.
                Network mNetwork = mConnectivityManager.getActiveNetwork();
                if (null == mNetwork) {
                    return false;
                }
                NetworkCapabilities mNetworkCapabilities = mConnectivityManager.getNetworkCapabilities(mNetwork);
                if (null == mNetworkCapabilities) {
                    return false;
                }
                // Only the transport type is tested, not whether internet access works, so Wi-Fi
                // without a working internet connection still schedules the check, while other
                // transports such as Ethernet do not.
                if (mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

                    LogUtil.d("LogHelper#NetReceiver#", "WIFI or DATA NET is connected ... do log check ...");

                    LogCheckService.enqueueWork(context, new Intent(context, LogCheckService.class));

                } else {
                    LogUtil.d("LogHelper#NetReceiver#", "WIFI已断开,移动数据已断开");
                }
            }
        }
        return false;
    }
}
