package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.content.Intent
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.text.Charsets

//在后台线程将人脸图片数据写入缓存文件，并把文件路径作为结果返回
fun Activity.saveFaceImageToCache(data: String) {
    thread {
        val file = File(cacheDir.path + "/face")
        val imgFile = File(file, UUID.randomUUID().toString())
        // mkdirs must come before createNewFile, which fails when the parent folder is missing.
        file.mkdirs()
        if (!imgFile.exists())
            imgFile.createNewFile()

        PrintWriter(BufferedWriter(OutputStreamWriter(FileOutputStream(imgFile), Charsets.UTF_8))).use { it.print(data) }
        // The result is set on the UI thread, and the caller reads the file path from the
        // "FACE_IMAGE" extra.
        runOnUiThread {
            val intent = Intent()
            intent.putExtra("FACE_IMAGE", imgFile.path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
