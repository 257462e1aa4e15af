/*
 * Lets the user pick exactly one image from the gallery with PictureSelector, then turns the
 * compressed copy into a Base64 string of JPEG bytes and passes it to a SelectCallback. select
 * drives the whole flow. Inside its result listener, readPictureDegree reads the EXIF rotation and
 * rotateImageView redraws the bitmap upright before it is encoded. The context is cast to Activity
 * before the picker opens, so any other context throws ClassCastException.
 */
package com.example.flutter_official_webview.photo

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64

import androidx.exifinterface.media.ExifInterface

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils

import java.io.ByteArrayOutputStream
import java.io.IOException

class ImageSelector {
    companion object {
        fun select(context: Context, callback: SelectCallback<String>?) {
            PictureSelector.create((context as Activity))
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .minimumCompressSize(1024)
                .isCompress(true)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: List<LocalMedia?>?) {
                        // A null or empty list returns here without calling the callback, which is
                        // the same outcome as onCancel.
                        if (result.isNullOrEmpty()) {
                            return
                        }
                        // With maxSelectNum and minSelectNum both 1, only the first entry matters;
                        // compressPath is read because compression is enabled above.
                        val path = result[0]!!.compressPath
                        var bitmap = BitmapFactory.decodeFile(path)
                        //读取图片属性：旋转的角度
                        val degree = readPictureDegree(path)
                        // A degree of 0 means no EXIF rotation or an unreadable file, so the
                        // decoded bitmap is used as it is.
                        if (degree != 0) {
                            bitmap = rotateImageView(degree, bitmap)
                        }
                        val o = ByteArrayOutputStream()
                        // The image is re-encoded at quality 50 whatever its source format, so the
                        // callback always receives JPEG bytes.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, o)

                        // 转换为字节数组
                        val byt: ByteArray = o.toByteArray()

                        // 转换为Base64字符串
                        val base64String: String = Base64.encodeToString(byt, Base64.DEFAULT)
                        // With a null callback the string is still computed and then dropped.
                        if (callback != null) {
                            callback.select(base64String)
                        }
                    }

                    override fun onCancel() {}
                })
        }

        // 读取图片属性：旋转的角度
        fun readPictureDegree(path: String): Int {
            // Stays 0 when the tag is missing or normal, when it holds a mirrored or transposed
            // value, or when reading throws IOException.
            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                val orientation: Int = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only the three plain rotations map to a degree; for example
                // ORIENTATION_ROTATE_90 gives 90, which rotateImageView applies clockwise.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                    else -> {}
                }
            } catch (e: IOException) {
            }
            return degree
        }

        /*
     * 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
        fun rotateImageView(angle: Int, bitmap: Bitmap): Bitmap {
            //旋转图片 动作
            val matrix = Matrix()
            // Rotating a 4000x3000 bitmap by 90 gives a 3000x4000 one, because createBitmap sizes
            // its output from the transformed bounds; filter=true smooths the resampling.
            matrix.postRotate(angle.toFloat())
            // 创建新的图片
            val resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true
            )
            return resizedBitmap
        }
    }
}
