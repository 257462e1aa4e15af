/*
 * Extends the liveness-detection screen to request camera permission, save the image when
 * detection ends successfully, and report outcomes to the caller as activity result codes. On a
 * detection timeout it shows a TimeoutDialog that cannot be cancelled and pauses the screen. The
 * dialog's callbacks then either hide the overlay and resume detection, or finish with the timeout
 * code. Pressing back and denying the camera permission also finish the screen, each with its own
 * result code.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import java.util.HashMap

class FaceLivenessImplActivity : FaceLivenessActivity(), TimeoutDialog.OnTimeoutDialogClickListener {

    companion object {
        //权限请求相关
        private const val REQUEST_CODE = 1002
        private const val PERMISSION_CAMERA = Manifest.permission.CAMERA
    }

    private var mTimeoutDialog: TimeoutDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在插件中手动申请相机权限
        if (ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(PERMISSION_CAMERA), REQUEST_CODE)
        }
    }

    override fun onLivenessCompletion(status: FaceStatusNewEnum, message: String?, base64ImageCropMap: HashMap<String, ImageInfo>?, base64ImageSrcMap: HashMap<String, ImageInfo>?, currentLivenessCount: Int) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount)
        // Without braces, this if governs only the save call below, so the timeout check that
        // follows always runs.
        if (status == FaceStatusNewEnum.OK && mIsCompletion)
        //保存原图
            saveFaceImageToCache(mBmpStr)
        //超时回调
        if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            mViewBg?.run { visibility = View.VISIBLE }
            showMessageDialog()
        }
    }

    private fun showMessageDialog() {
        val dialog = TimeoutDialog(this)
        dialog.setDialogListener(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        // Detection is paused by calling onPause directly while the dialog is up; onRecollect
        // undoes this with onResume.
        onPause()
        mTimeoutDialog = dialog
    }

    override fun onRecollect() {
        mTimeoutDialog?.dismiss()
        mViewBg?.visibility = View.GONE
        onResume()
    }

    override fun onReturn() {
        mTimeoutDialog?.dismiss()
        setResult(FaceCollectionPlugin.RESULT_CODE_TIMEOUT)
        finish()
    }

    override fun onBackPressed() {
        // The result is set before the default back handling runs, so the caller receives this
        // code.
        setResult(FaceCollectionPlugin.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            val index = permissions.indexOf(PERMISSION_CAMERA)
            // If the camera entry is missing, index is -1, which counts as denied; the
            // short-circuit keeps grantResults from being read at -1.
            if (index < 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                setResult(FaceCollectionPlugin.RESULT_CODE_NO_PERMISSION)
                finish()
            }
        }
    }
}
