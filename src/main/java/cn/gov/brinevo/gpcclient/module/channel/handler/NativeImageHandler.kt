/*
 * Supplies a file path to the launch background image. It writes the image into the cache
 * directory as splash.jpg on first use and reuses that file afterwards.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import cn.gov.brinevo.gpcclient.R

import com.baidu.idl.face.platform.utils.BitmapUtils
import com.baidu.idl.face.platform.utils.FileUtils

import io.flutter.plugin.common.MethodChannel

import java.io.File

class NativeImageHandler : MethodCallHandler {

    val imageName: String = "splash.jpg"

    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        // Same location as File(cacheDir, imageName) below, so the returned path matches the
        // written file.
        val path = context.cacheDir.path + "/" + imageName

        //判断文件是否存在
        if (FileUtils.existsFile(path)) {
            result?.success(path)

            return
        }

        val bitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.launch_background)

        val file = File(context.cacheDir, imageName)
        val isSuccess = BitmapUtils.saveBitmap(file, bitmap)

        // An empty string signals a failed save, so the caller gets no path in that case.
        result?.success(if (isSuccess) path else "")
    }
}
