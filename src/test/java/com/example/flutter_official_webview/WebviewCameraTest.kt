/*
 * Plays Dart on the webview host's camera methods: each first asks for the camera permission, then
 * opens the gallery or the scan screen and answers once that screen returns. pickImage answers
 * with code 0 and the chosen image as Base64, which must decode back to the 40×30 bitmap written
 * to the cache. scanQR answers the scanned text on RESULT_OK, code -3 when the scan screen is
 * backed out of, and code -1 when the permission is refused and the dialog's negative button is
 * pressed. The tests use the firstStart = false path, so the privacy dialog is skipped.
 */
package com.example.flutter_official_webview

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.TextView
import com.example.flutter_official_webview.activity.ScanActivity
import com.google.zxing.client.android.Intents
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * The camera methods: both ask for the camera first, then open the gallery or the scan screen.
 * LEGACY graphics (NATIVE cannot decode a file here, java.io being closed to Robolectric), so in
 * LogSdkTest's sandbox: the host opens without starting the SDKs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class WebviewCameraTest : WebviewChannelTest() {
    /**
     * Marks the policy as agreed before launch, so no privacy dialog is shown and agreeing cannot
     * start the SDKs.
     */
    override val firstStart = false

    @Test
    fun pickImageAnswersTheChosenImageAsBase64Jpeg() {
        // PictureSelector ignores an open within 800 ms of the last (a double-tap guard on the wall clock)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val reply = call("pickImage")
        // Grants the camera, after which the host opens the gallery.
        answerPermissions(true)
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val image = File(app.cacheDir, "a.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only compressPath is set on the chosen medium, and the image is read from that file.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { compressPath = image.path }))
        assertEquals(0, (reply.value as Map<*, *>)["code"])
        val jpeg = Base64.decode((reply.value as Map<*, *>)["data"] as String, Base64.DEFAULT)
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The Base64 data decodes to an image of the source's size.
        assertEquals(40 to 30, decoded.width to decoded.height)
    }

    @Test
    fun scanQRAnswersTheScannedTextOrTheBackOut() {
        val reply = call("scanQR")
        answerPermissions(true)
        // The scan screen is started for a result, which receiveResult delivers below.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)
        // Built from the started intent only to check its header title.
        val screen = Robolectric.buildActivity(ScanActivity::class.java, scan.intent).setup().get()
        assertEquals("扫描二维码", screen.findViewById<TextView>(R.id.header_title_tv).text)
        assertEquals(Kind.PENDING, reply.kind)
        // A RESULT_OK intent carrying the scanned text under Intents.Scan.RESULT.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "https://m.portal.example/o/1"))
        assertEquals(reply(0, "https://m.portal.example/o/1"), reply.value)
        // backing out of the scan screen is answered too
        val backedOut = call("scanQR")
        // No permission answer is needed: the grant above persists in the shadow app, so the scan
        // screen opens once the main looper has run.
        idle()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(mapOf("code" to -3, "msg" to "取消扫描"), backedOut.value)
    }

    @Test
    fun scanQRAnswersWhenTheCameraIsRefused() {
        val reply = call("scanQR")
        answerPermissions(false)
        // The refusal shows an alert, and its negative button sends the answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(mapOf("code" to -1, "msg" to "权限申请失败"), reply.value)
    }
}
