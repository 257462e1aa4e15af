/*
 * Shows a document given by path, name and type. In preview mode it opens a file already on disk;
 * otherwise it downloads the file and, when preview is set, opens the result. The companion packs
 * everything into intent extras, BaseActivity hands them to initExtras once the layout is set, and
 * initViews then asks for storage-write permission before choosing the branch. When a file cannot
 * be opened in place, the view switches to a tip that offers to hand it to another app, and any
 * running download is cancelled in onDestroy.
 */
package com.example.flutter_official_webview.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.example.config.APPConfig
import com.example.flutter_official_webview.R
import com.example.flutter_official_webview.download.DownLoadService
import com.example.flutter_official_webview.download.FileManager
import com.example.flutter_official_webview.util.ActivityHelper
import cn.gov.brinevo.gpcclient.utils.FileUtils
import com.example.flutter_official_webview.util.IntentUtil
import com.example.flutter_official_webview.util.Permission

import java.util.Locale

class DocumentActivity : BaseActivity() {
  companion object {
    var LAUNCHER_URL_KEY = "LAUNCHER_URL_KEY"
    var FILE_DOWNLOAD_PATH = "FILE_DOWNLOAD_PATH"
    var PREVIEW_FILE = "PREVIEW_FILE"
    var FILE_TYPE = "FILE_TYPE"
    var FILE_NAME = "FILE_NAME"
    var FILE_OPERATION_TYPE = "FILE_OPERATION_TYPE"

    fun startActivity(
      context: Context,
      filepath: String?,
      filename: String?,
      fileType: String?,
      preview: Boolean,
      type: Type
    ) {
      val bundle = Bundle()
      bundle.putString(FILE_NAME, filename)
      bundle.putString(FILE_TYPE, fileType)
      bundle.putString(FILE_DOWNLOAD_PATH, filepath)
      // In a debug build the preview flag is always stored as true, whatever the caller passed.
      bundle.putBoolean(PREVIEW_FILE, APPConfig.buildConfig.baseInfo.isDebug || preview)
      // The operation is sent as the enum ordinal, so initViews compares against Type ordinals
      // rather than Type values.
      bundle.putInt(FILE_OPERATION_TYPE, type.ordinal)
      val intent = Intent(context, DocumentActivity::class.java)
      intent.putExtras(bundle)
      context.startActivity(intent)
    }

  }

  private var preview: Boolean = false
  private var filename: String? = null

  private var fileType: String? = null

  private var type: Int = Type.BOTH.ordinal

  private var downloadService: DownLoadService? = null

  private var filepath: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_document)
  }

  override fun onDestroy() {
    super.onDestroy()
    downloadService?.cancel()
  }

  override fun initExtras(bundle: Bundle) {
    filename = bundle.getString(FILE_NAME)
    fileType = bundle.getString(FILE_TYPE)
    // getInt returns 0 when the extra is missing, so an intent without it takes the branch of the
    // Type whose ordinal is 0.
    type = bundle.getInt(FILE_OPERATION_TYPE)
    preview = bundle.getBoolean(PREVIEW_FILE)
    // toString on a missing extra yields the string "null", not an empty path.
    filepath = bundle.getString(FILE_DOWNLOAD_PATH).toString()
  }

  override fun initViews() {
    findViewById<TextView>(R.id.header_title_tv).text = filename ?: ""
    findViewById<View>(R.id.back_tv).setOnClickListener { finish() }
    Permission.request(this, {
      if (it) {
        if (type == Type.PREVIEW.ordinal) {
          val isExist = FileManager.isExist(filepath, fileType)
          if (!isExist) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show()
            finish()
            return@request
          }
          // fileType!! throws if FILE_TYPE was absent; the resolved path replaces filepath so the
          // unsupported-tips click opens the same file.
          val fp = FileManager.getFilepath(filepath, fileType!!)
          filepath = fp
          val openFile = openFile(fp)
          if (!openFile) {
            switch2NonsupportStatus(filepath)
          }
        } else {
          downloadFile(filepath, filename, fileType, preview)
        }
      } else {
        Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show()
        finish()
      }
    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
  }

  private fun openFile(filepath: String): Boolean {
    return false
  }

  private fun switch2NonsupportStatus(filepath: String) {
    val disabled = findViewById<TextView>(R.id.disable_tips_tv)
    disabled.visibility = View.VISIBLE
    val tips = "很抱歉，该文件格式不支持预览，是否尝试用"
    val desc = "系统应用程序打开?"
    val format =
      String.format(Locale.getDefault(), resources.getString(R.string.not_support_tips), tips, desc)
    // R.string.not_support_tips takes the two parts as its format arguments, and the result is
    // rendered as HTML.
    disabled.text = Html.fromHtml(format)
    disabled.setOnClickListener {
      val fileIntent = IntentUtil.getFileIntent(this, filepath)
      // resolveActivity returns null when no app can handle the intent; checking first avoids
      // ActivityNotFoundException from startActivity.
      if (fileIntent?.resolveActivity(packageManager) != null) {
        startActivity(fileIntent)
      }
    }
  }

  private fun downloadFile(filepath: String, filename: String?, fileType: String?, preview: Boolean) {
    downloadService = FileManager.download(this, filepath, filename, fileType,
      object : DownLoadService.DownloadListener {
        override fun onStart() {
          findViewById<View>(R.id.spin_kit)?.visibility = View.VISIBLE
        }

        override fun onComplete(filepath: String?) {
          // The download can finish after the activity is finishing or gone, so views and toasts
          // are touched only while it is still active.
          if (!ActivityHelper.isActive(this@DocumentActivity)) return
          findViewById<View>(R.id.spin_kit)?.visibility = View.GONE
          // A request without preview ends the screen as soon as the download completes.
          if (!preview) {
            finish()
            return
          }
          val isFileExists = FileUtils.isFileExists(filepath)
          if (!isFileExists) {
            Toast.makeText(this@DocumentActivity, "文件不存在", Toast.LENGTH_SHORT).show()
            return
          }
          val openFile = openFile(filepath!!)
          if (!openFile) {
            switch2NonsupportStatus(filepath)
          }
        }

        override fun onProgress(progress: Float) {
        }

        override fun onFail(msg: String?) {
          // A null message shows as the text "null".
          Toast.makeText(this@DocumentActivity, msg.toString(), Toast.LENGTH_SHORT).show()
        }

      })
  }

}
