/*
 * The functions keep no state between calls. Each call asks the system services or the network
 * interfaces afresh, and missing data comes back as false, "none" or an empty string.
 */
package cn.gov.brinevo.gpcclient.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 网络相关信息
 */
object NetUtils {

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun isNetConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and the == true comparison turns
        // that null into false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * "type": wifi, mobile, ethernet, none or unknown; "connected": whether the active network is up.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getNetworkState(context: Context): Map<String, Any> {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        val type = when {
            // Checked first, so a network that is not connected reports "none" whatever its type.
            // For example, a Wi-Fi network still connecting gives type "none" and connected false.
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            info.type == ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "unknown"
        }
        // connected repeats the test that chose type, so type is "none" exactly when connected is
        // false.
        return mapOf("type" to type, "connected" to (info?.isConnected == true))
    }

    /** The first IPv4 address of an up, non-loopback interface, or "" when there is none. */
    @JvmStatic
    fun getIpAddress(context: Context): String {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces, and the elvis
            // then returns "" at once.
            for (networkInterface in NetworkInterface.getNetworkInterfaces() ?: return "") {
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    // IPv6 addresses are skipped; with several interfaces up, the first IPv4
                    // address in enumeration order wins.
                    if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
                }
            }
        } catch (e: Exception) {
            // An enumeration failure is printed and ends in the same empty string as having no
            // address.
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getSimOperatorName(context: Context): String {
        // The nullable cast gives null on a device without a telephony service, so the operator
        // name is empty.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.simOperatorName ?: ""
    }
}
