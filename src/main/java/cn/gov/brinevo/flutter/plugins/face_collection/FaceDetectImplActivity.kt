/*
 * Runs the SDK's detection screen and turns its outcome into an activity result for the plugin. It
 * asks for camera permission on creation and finishes with the no-permission code if refused. A
 * completed detection writes the image string to a cache file and returns the path under
 * KEY_FACE_IMAGE. A timeout opens a dialog that either restarts collection or finishes with the
 * timeout code.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.gov.brinevo.flutter.plugins.face_collection.TimeoutDialog.OnTimeoutDialogClickListener
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceDetectActivity
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.util.HashMap
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.text.Charsets

class FaceDetectImplActivity : FaceDetectActivity(), OnTimeoutDialogClickListener {

    private var mTimeoutDialog: TimeoutDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Permission is requested only when missing; the answer arrives in
        // onRequestPermissionsResult under this class's REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(PERMISSION_CAMERA), REQUEST_CODE)
        }
    }

    override fun onDetectCompletion(
            status: FaceStatusNewEnum,
            message: String?,
            base64ImageCropMap: HashMap<String, ImageInfo>?,
            base64ImageSrcMap: HashMap<String, ImageInfo>?
    ) {
        // super runs first, so the base screen handles the status before the image is saved or the
        // dialog opens.
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap)
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            saveFaceImageToCache(mBmpStr)
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.visibility = View.VISIBLE
            }
            showMessageDialog()
        }
    }


    override fun onBackPressed() {
        // Sets the plugin's cancel code 1004 before super finishes the activity, so the plugin
        // reports "1004" instead of its generic failure.
        setResult(FaceCollectionPlugin.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun showMessageDialog() {
        mTimeoutDialog = TimeoutDialog(this)
        mTimeoutDialog?.setDialogListener(this)
        mTimeoutDialog?.setCanceledOnTouchOutside(false)
        mTimeoutDialog?.setCancelable(false)
        mTimeoutDialog?.show()
        // onPause is called directly while the dialog is shown; onRecollect pairs it with
        // onResume.
        onPause()
    }

    override fun onRecollect() {
        mTimeoutDialog?.dismiss()
        if (mViewBg != null) {
            mViewBg.visibility = View.GONE
        }
        onResume()
    }

    override fun onReturn() {
        mTimeoutDialog?.dismiss()
        setResult(FaceCollectionPlugin.RESULT_CODE_TIMEOUT)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE -> {
                val idx = permissions.indexOf(PERMISSION_CAMERA)
                // idx < 0 covers the empty arrays Android delivers when the request is
                // interrupted, which is treated as denied.
                if (idx < 0 || grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                    setResult(FaceCollectionPlugin.RESULT_CODE_NO_PERMISSION)
                    finish()
                }
            }
            else -> {
            }
        }
    }

    companion object {
        private const val PERMISSION_CAMERA = Manifest.permission.CAMERA
        private const val REQUEST_CODE = 1002
    }
}

//在后台线程将人脸图片数据写入缓存文件，并把文件路径作为结果返回
fun Activity.saveFaceImageToCache(data: String) {
    thread {
        val file = File(cacheDir.path + "/face")
        val imgFile = File(file, UUID.randomUUID().toString())
        // mkdirs runs before createNewFile, which would throw IOException if the face directory
        // were missing.
        file.mkdirs()
        if (!imgFile.exists())
            imgFile.createNewFile()

        PrintWriter(BufferedWriter(OutputStreamWriter(FileOutputStream(imgFile), Charsets.UTF_8))).use { it.print(data) }
        // The path is returned only after use has closed the writer, so the plugin reads a fully
        // written file.
        runOnUiThread {
            val intent = Intent()
            intent.putExtra(FaceCollectionPlugin.KEY_FACE_IMAGE, imgFile.path)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
