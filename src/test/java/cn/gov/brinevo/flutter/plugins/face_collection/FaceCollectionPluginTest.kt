/*
 * Robolectric tests that drive the face collection plugin and its two capture screens without a
 * camera or real detection. The plugin test calls the channel through the host activity's engine.
 * The screen tests build each activity afresh for every scenario, call its completion callback
 * directly and check the result codes it sets and the TimeoutDialog it shows. runScreen holds the
 * shared scenarios; the two screen tests differ only in which completion method they call.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.HashMap

@RunWith(RobolectricTestRunner::class)
class FaceCollectionPluginTest {

    @Test
    fun detectAnswersTheLicenceRefusal() {
        // setup() takes the activity to resumed, so its FlutterEngine exists before the plugin is
        // added.
        val host = Robolectric.buildActivity(FlutterFragmentActivity::class.java).setup().get()
        val engine = host.flutterEngine
        // The host is already attached to the engine, so adding the plugin also attaches it to the
        // activity.
        engine.plugins.add(FaceCollectionPlugin())
        val channel = "cn.gov.brinevo.flutter.plugins.face_collection"
        // Sends "detect" on the plugin's channel as Dart would, with checkAlive true.
        val reply = engine.dartExecutor.callNative(channel, "detect", mapOf("checkAlive" to true))
        assertEquals(Kind.ERROR, reply.kind)
        // An error with code 1001 and no started activity means detect answered before opening any
        // capture screen.
        assertEquals("1001", reply.errorCode)
        assertNull(shadowOf(host).nextStartedActivity)
        // Any method other than detect is answered as not implemented.
        assertEquals(Kind.NOT_IMPLEMENTED, engine.dartExecutor.callNative(channel, "other", null).kind)
    }

    @Test
    fun detectScreen() = runScreen(FaceDetectImplActivity::class.java) { activity, status, images ->
        activity.onDetectCompletion(status, null, null, images)
    }

    @Test
    fun livenessScreen() = runScreen(FaceLivenessImplActivity::class.java) { activity, status, images ->
        activity.onLivenessCompletion(status, null, null, images, 1)
    }

    /** Camera request and denial, back, timeout (recollect, return) and completion, each on a fresh screen. */
    private fun <T : Activity> runScreen(cls: Class<T>, complete: (T, FaceStatusNewEnum, HashMap<String, ImageInfo>?) -> Unit) {
        // Each call builds a new activity, so every scenario starts with no dialog and no result.
        val start = { Robolectric.buildActivity(cls).setup().get() }
        val camera = arrayOf(Manifest.permission.CAMERA)

        val denied = start()
        // Creating the screen requests the camera permission at once.
        assertArrayEquals(camera, shadowOf(denied).lastRequestedPermission.requestedPermissions)
        // Denial comes back with request code 1002; the screen must set result code 1002 and
        // finish.
        denied.onRequestPermissionsResult(1002, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(1002, shadowOf(denied).resultCode)
        assertTrue(denied.isFinishing)

        val back = start()
        back.onBackPressed()
        // Back sets result code 1004; whether the screen finishes is not checked.
        assertEquals(1004, shadowOf(back).resultCode)

        val timedOut = start()
        // A timeout status with no images shows a TimeoutDialog instead of finishing.
        complete(timedOut, FaceStatusNewEnum.DetectRemindCodeTimeout, null)
        val first = ShadowDialog.getLatestDialog() as TimeoutDialog
        assertTrue(first.isShowing)
        // Recollect dismisses the dialog and keeps the screen running, so a second timeout on the
        // same activity shows a new dialog.
        first.findViewById<android.view.View>(R.id.btn_recollect).performClick()
        assertFalse(first.isShowing)
        assertFalse(timedOut.isFinishing)
        complete(timedOut, FaceStatusNewEnum.DetectRemindCodeTimeout, null)
        (ShadowDialog.getLatestDialog() as TimeoutDialog).findViewById<android.view.View>(R.id.btn_return).performClick()
        // Return, unlike recollect, sets result code 1003 and finishes the screen.
        assertEquals(1003, shadowOf(timedOut).resultCode)
        assertTrue(timedOut.isFinishing)

        val done = start()
        // An OK status with one image under key "src"; the screen is expected to write that
        // image's string to a file and return the file's path.
        complete(done, FaceStatusNewEnum.OK, hashMapOf("src" to ImageInfo("aW1hZ2U=")))
        // the image is written on a background thread, then the result is set on the main thread
        val deadline = System.currentTimeMillis() + 5000
        // Robolectric runs tasks posted to the paused main looper only when it is idled, hence
        // idle() on every round; the 5000 ms deadline bounds the wait.
        while (!done.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        // The result extra holds a file path, and the file's text must equal the string given in
        // ImageInfo, so the image data is written unchanged.
        val path = shadowOf(done).resultIntent.getStringExtra(FaceCollectionPlugin.KEY_FACE_IMAGE)!!
        assertEquals("aW1hZ2U=", File(path).readText())
    }
}
