/*
 * Drives the image picker plugin through its "app_zc_image_picker_plugin" channel the way Dart
 * would, on the engine of a real FlutterFragmentActivity. pickImage opens PictureSelectorActivity
 * and leaves the reply pending. The test then plays the picker: it calls
 * PictureSelectionConfig.listener with chosen media, backs out, or destroys the picker. Each path
 * must end in exactly one reply. previewImage, by contrast, answers at once and passes the list
 * and index to the external preview activity.
 */
package com.example.app_zc_image_picker_plugin

import android.content.Intent
import com.luck.picture.lib.PictureExternalPreviewActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.dart.DartExecutor.Reply
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppZcImagePickerPluginTest {
    private lateinit var activity: FlutterFragmentActivity

    @Before
    fun registerOnAnEngineWithAnActivity() {
        // setup() runs the activity up to resumed, so its engine exists and plugins added
        // afterwards are bound to this activity.
        activity = Robolectric.buildActivity(FlutterFragmentActivity::class.java).setup().get()
        activity.flutterEngine.plugins.add(AppZcImagePickerPlugin())
    }

    private fun call(method: String, arguments: Map<String, Any>): Reply {
        // PictureSelector ignores an open within 800 ms of the last (a double-tap guard on the wall clock)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // The arguments are copied into a HashMap before being sent.
        return activity.flutterEngine.dartExecutor.callNative("app_zc_image_picker_plugin", method, HashMap(arguments))
    }

    /** pickImage through the channel: it opens the gallery and waits. The reply and the gallery's Intent. */
    private fun pickImage(): Pair<Reply, Intent> {
        val reply = call("pickImage", mapOf("maxCount" to 9, "compressed" to false))
        // nextStartedActivity removes the intent from the shadow's queue, so each pick is checked
        // against its own start.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PictureSelectorActivity::class.java.name, started.component!!.className)
        assertEquals(Kind.PENDING, reply.kind)
        return reply to started
    }

    @Test
    fun pickImageRepliesTheChosenPathsCompressedFirst() {
        val (reply) = pickImage()
        // The listener is static, so invoking it here stands in for the user's choice in the
        // gallery.
        PictureSelectionConfig.listener.onResult(listOf(
            LocalMedia().apply { path = "/sdcard/a.jpg" },
            LocalMedia().apply { path = "/sdcard/b.jpg"; compressPath = "/cache/b.jpg" }))
        // A medium's compressPath is used when set, else its path: a.jpg has none, so its path is
        // returned, and b.jpg returns /cache/b.jpg.
        assertEquals(mapOf("result" to listOf("/sdcard/a.jpg", "/cache/b.jpg")), reply.value)
    }

    @Test
    fun pickImageRepliesEmptyOnCancelAndWhenThePickerIsDestroyedFirst() {
        val (cancelled, gallery) = pickImage()
        // Builds the picker from the intent pickImage started, so it carries that pick's
        // configuration.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, gallery).setup()
        assertEquals(Kind.PENDING, cancelled.kind)
        // Backing out with nothing chosen answers with an empty list.
        picker.get().onBackPressed()
        assertEquals(mapOf("result" to emptyList<String>()), cancelled.value)

        val (destroyed, gallery2) = pickImage()
        val picker2 = Robolectric.buildActivity(PictureSelectorActivity::class.java, gallery2).setup()
        assertEquals(Kind.PENDING, destroyed.kind)
        // A picker destroyed before any result still answers the pending call with an empty list.
        picker2.destroy()
        assertEquals(mapOf("result" to emptyList<String>()), destroyed.value)
    }

    @Test
    fun previewImageOpensTheExternalPreviewAndAnswers() {
        val reply = call("previewImage", mapOf("data" to listOf("/sdcard/a.jpg", "/sdcard/b.jpg"), "currentIndex" to 1))
        // Answered immediately, unlike pickImage's pending reply.
        assertEquals(Kind.SUCCESS, reply.kind)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PictureExternalPreviewActivity::class.java.name, started.component!!.className)
        // currentIndex becomes the preview's start position.
        assertEquals(1, started.getIntExtra(PictureConfig.EXTRA_POSITION, -1))
        assertEquals(listOf("/sdcard/a.jpg", "/sdcard/b.jpg"),
            started.getParcelableArrayListExtra<LocalMedia>(PictureConfig.EXTRA_PREVIEW_SELECT_LIST)!!.map { it.path })
    }
}
