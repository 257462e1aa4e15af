package cn.gov.brinevo.gpcclient.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

/**
 * 设备内存、存储信息，单位均为字节
 */
object DeviceInfoManager {

    /** Memory still available to apps. */
    fun getAvailMemory(context: Context): Long = memoryInfo(context).availMem

    fun getTotalMemory(context: Context): Long = memoryInfo(context).totalMem

    /** Bytes in use on the data partition. */
    fun getUsedStoreValue(context: Context): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.totalBytes - stat.availableBytes
    }

    /** Bytes held by the app's internal and external cache folders. */
    fun getTotalCacheSize(context: Context): Long = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    private fun sizeOf(file: File?): Long = file?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
}
