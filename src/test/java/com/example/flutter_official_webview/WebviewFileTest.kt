/*
 * Exercises the file methods end to end: downloads go through the shadowed DownloadManager and are
 * served by a local MockWebServer, previews open the document or preview screens, and storage
 * permission is granted or refused. A download call answers PENDING and is settled only when
 * completeDownload marks its request, writes the served body to the request's destination and
 * broadcasts completion for that id. Request ids run from 0 in enqueue order, which lets two
 * downloads complete out of order. Errors are code and msg maps: -1 for refused permission, -2 for
 * a missing file, -3 for a failed download and -4 for an empty path.
 */
package com.example.flutter_official_webview

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.flutter_official_webview.activity.DocumentActivity
import com.example.flutter_official_webview.download.FileManager
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import cn.gov.brinevo.gpcclient.ui.activity.PreviewActivity as AppPreviewActivity
import com.example.flutter_official_webview.activity.PreviewActivity as WebviewPreviewActivity

/** The file methods and their screens: downloads (served on localhost), preview, the storage permission. */
@RunWith(RobolectricTestRunner::class)
class WebviewFileTest : WebviewChannelTest() {
    /**
     * JUnit builds a fresh instance per test, so each test starts with one queued response holding
     * a small PDF body; a test that needs a second download enqueues another.
     */
    private val server = MockWebServer().apply { enqueue(MockResponse().setBody("%PDF-1.4 a")) }
    private val url get() = server.url("/files/a.pdf").toString()
    private val downloads get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    @After
    fun stopServer() = server.shutdown()

    private val manager get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    /** The system DownloadManager: fetches a request (the last by default) into its destination unless it fails, then announces it. */
    private fun completeDownload(id: Long = manager.requestCount - 1L, status: Int = DownloadManager.STATUS_SUCCESSFUL) {
        // With the default id, requestCount - 1 is the newest request; after two enqueues, for
        // example, the default is 1.
        val request = shadowOf(manager.getRequest(id))
        request.status = status
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Only a successful download gets content: the body is fetched from the request's own
            // URI, which is the mock server, and written to the destination path set on the
            // request.
            val body = OkHttpClient().newCall(Request.Builder().url(request.uri.toString()).build()).execute().body()!!.bytes()
            File(request.destination.path!!).writeBytes(body)
        }
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
    }

    @Test
    fun downloadFileAsksForStorageAndAnswersWhenTheDownloadCompletes() {
        val reply = call("downloadFile", mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf"))
        // The call first asks for storage, and a yes lets the download be enqueued while the reply
        // stays pending.
        answerPermissions(true)
        assertEquals(Kind.PENDING, reply.kind)
        completeDownload()
        assertEquals(reply(0, " a.pdf 文件下载完成"), reply.value)
        // The server saw the given path, so the download was really fetched from the URL.
        assertEquals("/files/a.pdf", server.takeRequest().path)
        // the finished download watches and listens no more
        assertTrue(shadowOf(main.contentResolver).getContentObservers(Uri.parse("content://downloads/my_downloads")).isEmpty())
        // the downloaded file is found where the lookups look
        val args = mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf")
        // previewFile on the same arguments finds the file where the download put it, and
        // FileManager.getFilepath on the URL and extension names that same file, holding the
        // served body.
        assertEquals(reply(0, "预览 a.pdf 文件"), call("previewFile", args).value)
        assertEquals("%PDF-1.4 a", File(FileManager.getFilepath(url, "pdf")).readText())
    }

    @Test
    fun twoDownloadsAreEachAnsweredOnceByTheirOwnCompletion() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server.enqueue(MockResponse().setBody("b"))
        val first = call("downloadFile", mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf"))
        val second = call("downloadFile", mapOf("path" to server.url("/files/b.pdf").toString(), "filename" to "b.pdf", "ext" to "pdf"))
        // Completing the second download first settles only the second reply; the first stays
        // PENDING until its own id is announced.
        completeDownload(1)
        assertEquals(Kind.PENDING, first.kind)
        assertEquals(reply(0, " b.pdf 文件下载完成"), second.value)
        completeDownload(0)
        assertEquals(reply(0, " a.pdf 文件下载完成"), first.value)
    }

    @Test
    fun aFailedDownloadAnswersItsFailure() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val reply = call("downloadFile", mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf"))
        completeDownload(status = DownloadManager.STATUS_FAILED)
        // A failed status skips writing the file and answers code -3, with the file name in the
        // message.
        assertEquals(mapOf("code" to -3, "msg" to "a.pdf 文件下载失败, 下载失败"), reply.value)
    }

    @Test
    fun downloadAndPreviewFileDownloadsInTheDocumentScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val args = mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf")
        // downloadAndPreviewFile answers at once and leaves the download to the document screen it
        // starts.
        assertEquals(reply(0, "下载并预览 a.pdf 文件"), call("downloadAndPreviewFile", args).value)
        val document = Robolectric.buildActivity(DocumentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("a.pdf", document.findViewById<TextView>(R.id.header_title_tv).text)
        assertEquals(View.VISIBLE, document.findViewById<View>(R.id.spin_kit).visibility)
        completeDownload()
        assertEquals(View.GONE, document.findViewById<View>(R.id.spin_kit).visibility)
        // no viewer inside the app: it offers the file to another app, through the FileProvider
        // (whose external root is, as on a device, where the public directories are)
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        val tips = document.findViewById<TextView>(R.id.disable_tips_tv)
        assertEquals("很抱歉，该文件格式不支持预览，是否尝试用系统应用程序打开?", tips.text.toString())
        val viewer = ComponentName("com.example.viewer", "com.example.viewer.View")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        // The viewer is registered for ACTION_VIEW on application/pdf in the default category, so
        // tapping the tips has an activity to resolve to.
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        tips.performClick()
        val view = shadowOf(document).nextStartedActivity
        val name = File(FileManager.getFilepath(url, "pdf")).name
        // The file is offered as a content URI under the provider's external root: Download, then
        // the file name that getFilepath chose.
        assertEquals(Uri.parse("content://cn.gov.brinevo.gpcclient.provider/external/Download/$name"), view.data)
    }

    @Test
    fun previewFileShowsAnImageInThePreviewScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val args = mapOf("path" to "file:///sdcard/a.png", "filename" to "a.png", "ext" to "png")
        // A local image path previews at once in the app's preview activity, with no download.
        assertEquals(reply(0, "正在预览 a.png"), call("previewFile", args).value)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AppPreviewActivity::class.java.name, started.component!!.className)
        val preview = Robolectric.buildActivity(AppPreviewActivity::class.java, started).setup().get()
        assertEquals("a.png", preview.findViewById<TextView>(R.id.header_title_tv).text)
        assertEquals(1, preview.findViewById<ViewPager>(R.id.message_pager).adapter!!.count)
        // the plugin's own (plainer) preview screen opens on the same arguments
        val own = Robolectric.buildActivity(WebviewPreviewActivity::class.java, Intent().putExtras(started)).setup().get()
        assertEquals("a.png", own.findViewById<TextView>(R.id.header_title_tv).text)

        val missing = mapOf("path" to url, "filename" to "b.pdf", "ext" to "pdf")
        // A file that was never downloaded cannot be previewed and answers code -2.
        assertEquals(mapOf("code" to -2, "msg" to "b.pdf不存在"), call("previewFile", missing).value)
    }

    @Test
    fun aMissingPathAnswersParamsErrorOnce() {
        for (method in listOf("downloadFile", "downloadAndPreviewFile", "previewFile")) {
            // a second answer would throw: a reply is submitted once
            assertEquals(method, mapOf("code" to -4, "msg" to "filepath is empty."), call(method, mapOf("filename" to "a.pdf")).value)
        }
        // A missing path is refused before any permission request or screen start.
        assertNull(shadowOf(main).lastRequestedPermission)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun refusedStorageOffersTheSettingsAndCancelAnswersPermissionError() {
        val reply = call("downloadFile", mapOf("path" to url, "filename" to "a.pdf", "ext" to "pdf"))
        answerPermissions(false)
        // Refusing storage raises a dialog offering the settings; its negative button cancels, and
        // the pending reply gets code -1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(mapOf("code" to -1, "msg" to "权限申请失败"), reply.value)
    }
}
