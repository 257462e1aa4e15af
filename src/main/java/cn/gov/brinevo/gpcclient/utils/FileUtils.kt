package cn.gov.brinevo.gpcclient.utils

import android.os.Environment
import java.io.File
import java.util.Locale

/**
 * 文件工具
 */
object FileUtils {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")

    /** The extension after the last dot of the path's last segment (query left out), or "". */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        val name = path?.substringBefore('?')?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    @JvmStatic
    fun isImageFile(ext: String?): Boolean = ext != null && ext.lowercase(Locale.ROOT) in IMAGE_EXTENSIONS

    /** The public external directory of that name (where DownloadManager's public destination writes). */
    @JvmStatic
    fun getPublicDirectory(dir: String): String = Environment.getExternalStoragePublicDirectory(dir).absolutePath

    @JvmStatic
    fun createOrExistsDir(file: File): Boolean = if (file.exists()) file.isDirectory else file.mkdirs()

    @JvmStatic
    fun getFilePath(dir: String, fileName: String): String = getPublicDirectory(dir) + File.separator + fileName

    @JvmStatic
    fun isExist(dir: String, fileName: String): Boolean = isFileExists(getFilePath(dir, fileName))

    @JvmStatic
    fun isFileExists(path: String?): Boolean = path != null && File(path).isFile
}
