/*
 * Launches the app as the launcher would and walks the privacy flow, using native graphics so that
 * views draw into real bitmaps. launch resolves the launcher activity from the package manager,
 * dialog takes the most recent dialog shown anywhere, click presses a view inside it, and snap
 * renders a view to a PNG. The confirmed-policy flag written on agreeing stays in shared
 * preferences for the rest of a test, and the second launch of the first test shows no dialog.
 */
package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import cn.gov.brinevo.gpcclient.splash.SplashActivity
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (J1-J3): the launcher activity from the manifest's launch intent, the privacy dialogs and
 * the Flutter host. Each screen it reaches is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * One application serves every launch in a test, so preferences written by one launch are seen
     * by the next.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // Resolved from the manifest's launcher entry, so the test follows any change of launcher
        // activity; !! fails the test if none is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume, so the privacy dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The latest dialog created in the process, not necessarily one belonging to the activity just
     * launched; ShadowDialog.reset clears it.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    private fun snap(view: View, name: String) {
        // A view with no size yet, such as a dialog's decor view before layout, is measured 1080
        // wide and at most 1920 tall.
        val width = if (view.width > 0) view.width else 1080
        val height = if (view.height > 0) view.height else 1920
        // EXACTLY keeps a laid-out view's own height, while AT_MOST lets an unmeasured view take
        // its content height up to 1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, if (view.height > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // maxOf keeps the height at least 1, since createBitmap throws on a zero dimension.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the test run's working directory; mkdirs does nothing when the
        // folder already exists.
        val dir = File("target/screens").apply { mkdirs() }
        // PNG ignores the quality argument, and use closes the stream after writing.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Agreeing opens the Flutter host with the channel and the plugins; the next launch skips the dialog. */
    @Test
    fun firstRunAgreeOpensFlutterHostAndSecondRunSkipsTheDialog() {
        val splash = launch()
        // The launcher activity must be the splash screen.
        assertTrue(splash is SplashActivity)
        snap(splash.window.decorView, "1-splash")
        val privacy = dialog()
        snap(privacy.window!!.decorView, "2-privacy-dialog")

        click(privacy, R.id.tvAgree)
        assertTrue(splash.isFinishing)
        // The preferences file and the "flutter." key prefix are where Flutter's
        // shared_preferences plugin looks, so Dart code can read the agreement.
        assertTrue(app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getBoolean("flutter.sp_has——confirmed_policy", false))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ZcyMainActivity::class.java.name, next.component!!.className)

        // Robolectric only records started activities, so the host is built from the captured
        // intent.
        val main = Robolectric.buildActivity(ZcyMainActivity::class.java, next).setup().get()
        snap(main.window.decorView, "3-flutter-host")
        val dart = main.flutterEngine.dartExecutor
        // Each channel name must have a native handler on the host's engine once setup() has run.
        for (channel in listOf("m.zcygov.cn", "config", "cn.gov.brinevo.flutter.plugins.face_collection")) {
            assertTrue(channel, dart.hasNativeHandler(channel))
        }

        // Clears the recorded dialog, so the next check sees only dialogs from the second launch.
        ShadowDialog.reset()
        val again = launch()
        // No dialog on the second launch, and the host is started straight away.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(ZcyMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeShowsSecondDialogWhoseExitFinishesAndWhoseAgreeGoesOn() {
        val splash = launch()
        // Disagree shows a second dialog, which dialog() now returns.
        click(dialog(), R.id.tvDisagree)
        val second = dialog()
        snap(second.window!!.decorView, "4-privacy-disagree")
        click(second, R.id.tvExitApp)
        assertTrue(splash.isFinishing)
        // Exit finishes the splash without starting any activity.
        assertNull(shadowOf(splash).nextStartedActivity)

        val again = launch()
        click(dialog(), R.id.tvDisagree)
        // Disagreeing and then agreeing from the second dialog must still start the host.
        click(dialog(), R.id.tvAgree)
        assertEquals(ZcyMainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyAndServiceLinksOpenTheirPages() {
        val splash = launch()
        val link = dialog().findViewById<TextView>(R.id.tvLink)
        val spans = (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Exactly two clickable spans are expected in the link text.
        assertEquals(2, spans.size)
        val urls = spans.map {
            // Each click must start H5Activity with its page in the url extra; nextStartedActivity
            // consumes that intent before the next click.
            it.onClick(link)
            val intent: Intent = shadowOf(splash).nextStartedActivity
            assertEquals(H5Activity::class.java.name, intent.component!!.className)
            intent.getStringExtra("url")
        }
        // Order matters: the first span opens the privacy page and the second opens the service
        // page.
        assertEquals(listOf(app.getString(R.string.privacy_url), app.getString(R.string.service_url)), urls)
        assertNotNull(dialog())
        // Opening a link leaves the dialog in place and the splash running.
        assertTrue(!splash.isFinishing)
    }
}
