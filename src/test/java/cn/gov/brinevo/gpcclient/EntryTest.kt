/*
 * Drives the app's link entries and its own screens under Robolectric, following each chain by
 * hand: a link is resolved through the manifest, the receiving activity is started, and whatever
 * it launched next is started from its shadow. The Flutter host keeps page requests queued until
 * the channel "m.zcygov.cn" receives initChannelSuccess, so the tests check that nothing is sent
 * before that call and read the single H5WEB message after it. APPConfig.buildModel is cleared
 * around every test so that a config rewritten by configWith stays within that one test.
 */
package cn.gov.brinevo.gpcclient

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import cn.gov.brinevo.gpcclient.ui.activity.AppLinksActivity
import cn.gov.brinevo.gpcclient.ui.activity.DebugActivity
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.SchemaActivity
import cn.gov.brinevo.gpcclient.ui.activity.TodoActivity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import cn.gov.brinevo.gpcclient.views.ZcyWebView
import com.brinevo.gov.log.RecordingJobScheduler
import com.example.config.APPConfig
import com.example.config.configWith
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.CaptureActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

/** The link entries and the app's own screens (J4-J7); the log SDK's job scheduler as PushEntryTest says. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingJobScheduler::class])
class EntryTest {
    /**
     * The Robolectric application: its package manager answers the manifest lookups, and its
     * system services are the shadowed ones that the tests fill with tasks and sensors.
     */
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * This runs both before and after each test. Clearing buildModel makes the config be read
     * afresh, so the isDebug switch made in the shake test cannot reach the other tests.
     */
    @Before
    @After
    fun freshConfig() {
        APPConfig.buildModel = null
    }

    /**
     * Runs every task queued on the main looper, so posted work such as local broadcast delivery
     * and webview callbacks has happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume and returns the instance. The
     * caller then reads the intent it started from its shadow and starts that one in turn.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** The activity the manifest gives a VIEW of this link to. */
    private fun viewer(link: String): String = app.packageManager
        .resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)!!.activityInfo.name

    /**
     * The ZcyWebView is read as the first child of the fragment's container. Callers ask for it
     * again after the fragment is reattached, so they get the current view rather than a kept
     * reference.
     */
    private fun webView(activity: H5Activity) =
        (activity.webViewFragment.view!!.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ZcyWebView)

    @Test
    fun schemaLinkAsksConsentFirstThenTheHostSendsH5WebOnceDartIsReady() {
        // eUrl carries the page percent-encoded. The host must send it back decoded, so the
        // expected url below is the plain page value, with showHeader=true arriving as showAppBar.
        val page = "https://www.gov-portal.example/notice?id=1"
        val link = "zcy://app/client?eUrl=${Uri.encode(page)}&title=Notice&showHeader=true"
        assertEquals(SchemaActivity::class.java.name, viewer(link))
        val schema = start(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The consent dialog appears on this first start. Agree is tapped before the activity is
        // expected to have finished and to have started the host.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvAgree).performClick()
        assertTrue(schema.isFinishing)

        val main = start(ZcyMainActivity::class.java, shadowOf(schema).nextStartedActivity)
        val dart = main.flutterEngine.dartExecutor
        // An empty list here shows the page request is held until Dart reports ready, not sent
        // early and lost.
        assertTrue(dart.sentToDart("m.zcygov.cn").isEmpty())
        dart.callNative("m.zcygov.cn", "initChannelSuccess", null)
        // single() needs exactly one message after the ready call, so a missing or repeated H5WEB
        // fails here.
        val h5 = dart.sentToDart("m.zcygov.cn").single()
        assertEquals("H5WEB", h5.method)
        val args = JSONObject(h5.arguments as String)
        assertEquals(listOf(page, "Notice", true, true),
            listOf(args["url"], args["title"], args["showAppBar"], args["isColdStart"]))

        // consent given: every scheme's home link goes straight to the host
        for (scheme in listOf("zcy", "supplier", "food", "integration", "reimburse")) {
            // Each scheme must also be declared for SchemaActivity in the manifest; viewer checks
            // that before the start.
            assertEquals(SchemaActivity::class.java.name, viewer("$scheme://app/home"))
            val home = start(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://app/home")))
            assertEquals(ZcyMainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }

        // a link with no title opens its page with an empty one
        val untitled = start(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW,
            Uri.parse("reimburse://app/client?eUrl=${Uri.encode("https://m.gov-portal.example/news/3")}")))
        // A fresh host for the untitled link, which again sends nothing until initChannelSuccess.
        val host = start(ZcyMainActivity::class.java, shadowOf(untitled).nextStartedActivity).flutterEngine.dartExecutor
        host.callNative("m.zcygov.cn", "initChannelSuccess", null)
        // JSONObject.get throws on a missing key, so this checks both that title is present and
        // that it holds an empty string.
        assertEquals("", JSONObject(host.sentToDart("m.zcygov.cn").single().arguments as String)["title"])
    }

    @Test
    fun appLinkRootOpensTheHostAndOtherPathsAPage() {
        // With no host task in the activity manager, the root path of the https link is expected
        // to start ZcyMainActivity.
        assertEquals(AppLinksActivity::class.java.name, viewer("https://m.portal.example/"))
        val root = start(AppLinksActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://m.portal.example/")))
        assertTrue(root.isFinishing)
        val main = shadowOf(root).nextStartedActivity
        assertEquals(ZcyMainActivity::class.java.name, main.component!!.className)
        assertEquals("https://m.portal.example", main.getStringExtra("LAUNCHER_URL_KEY"))

        // with the host running, another path opens the page on top of it
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo()
            .apply { baseActivity = ComponentName(app, ZcyMainActivity::class.java) }))
        // The task list now shows ZcyMainActivity as a base activity, so this path goes to
        // H5Activity with the full link as its url extra.
        val link = "https://m.portal.example/m/todo/index.html"
        val other = start(AppLinksActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val page = shadowOf(other).nextStartedActivity
        assertEquals(H5Activity::class.java.name, page.component!!.className)
        assertEquals(link, page.getStringExtra("url"))
    }

    @Test
    fun h5PageTakesItsTitleFromThePageAndTodoPassesNewArgumentsToIt() {
        (app as GPCClientApp).initSdk() // consent given: the app tracks its activities
        val url = "https://m.portal.example/m/notice.html"
        val h5 = start(H5Activity::class.java, Intent(app, H5Activity::class.java).putExtra("url", url).putExtra("title", "Notice"))
        // Lets the fragment create its webview and load the url before the shadow is read.
        idle()
        val web = shadowOf(webView(h5))
        assertEquals(url, web.lastLoadedUrl)
        val title = h5.findViewById<TextView>(R.id.header_title_tv)
        assertEquals("Notice", title.text.toString())
        web.webViewClient.onPageFinished(webView(h5), url) // the page is in: its title goes up
        // The header is compared with the webview's own title, which is what onPageFinished copies
        // into it, not with a fixed text.
        assertEquals(webView(h5).title, title.text.toString())
        // a phone link opens the dialer, which needs no permission
        web.webViewClient.shouldOverrideUrlLoading(webView(h5), "tel:10086")
        assertEquals(Intent.ACTION_DIAL, shadowOf(h5).nextStartedActivity.action)
        // the page's view comes back after a detach and still hears the message status broadcasts
        h5.supportFragmentManager.beginTransaction().detach(h5.webViewFragment).commitNow()
        h5.supportFragmentManager.beginTransaction().attach(h5.webViewFragment).commitNow()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("EVALUATE_MESSAGE_STATUS_ACTION").putExtra("arguments", "{}"))
        idle()
        // The arguments extra is wrapped in backticks and passed to
        // GPCNativeApi.notifyAllObservers.
        assertEquals("javascript:GPCNativeApi.notifyAllObservers(`{}`)", shadowOf(webView(h5)).lastEvaluatedJavascript)
        h5.findViewById<View>(R.id.back_tv).performClick()
        assertTrue(h5.isFinishing)

        // Started with no url extra, the activity shows the toast asserted next and finishes.
        val empty = start(H5Activity::class.java, Intent(app, H5Activity::class.java))
        assertEquals("URL 不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)

        // a second start on top of it reaches onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
            app.packageManager.getActivityInfo(ComponentName(app, TodoActivity::class.java), 0).launchMode)
        // The launch mode is checked first, because onNewIntent is reached only when the running
        // instance is reused; controller.newIntent then delivers that call directly.
        val controller = Robolectric.buildActivity(TodoActivity::class.java,
            Intent(app, TodoActivity::class.java).putExtra("url", url).putExtra("arguments", "1")).setup()
        // The new arguments text replaces the "1" the activity started with and goes to
        // handleOperatorId in backticks.
        controller.newIntent(Intent().putExtra("arguments", """{"operatorId":"7"}"""))
        idle()
        assertEquals("""javascript:handleOperatorId(`{"operatorId":"7"}`)""",
            shadowOf(webView(controller.get())).lastEvaluatedJavascript)
    }

    @Test
    fun shakeInADebugBuildOpensTheDebugScreenWhichScansAndSavesAUrl() {
        // configWith is given the isDebug false text and its true form; the reset in freshConfig
        // drops the change after this test.
        app.configWith("\"isDebug\": false" to "\"isDebug\": true")
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The accelerometer is registered with the shadow sensor manager before initSdk runs.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        (app as GPCClientApp).initSdk()

        Thread.sleep(600) // the service samples the sensor at most every 500 ms of wall time
        // An x reading of 15 with gravity on z is sent as the shake. The debug screen is then
        // started from the application context, so its intent is read from the app's shadow.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(15f, 0f, SensorManager.GRAVITY_EARTH)).build())
        val debug = start(DebugActivity::class.java, shadowOf(app as GPCClientApp).nextStartedActivity)

        debug.findViewById<View>(R.id.scan_qr_btn).performClick()
        // The scan button starts CaptureActivity for a result, and receiveResult hands back
        // RESULT_OK with the scanned text under the ZXing result key.
        val scan = shadowOf(debug).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        shadowOf(debug).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "https://m.portal.example/debug"))
        val field = debug.findViewById<TextView>(R.id.url_tv)
        assertEquals("https://m.portal.example/debug", field.text.toString())
        debug.findViewById<View>(R.id.open_h5_btn).performClick()
        // A valid url in the field is saved as the debug url when open is tapped.
        assertEquals("https://m.portal.example/debug", Settings.getDebugUrl(app))

        // The empty field and a text that is not a url each get their own toast. Neither click may
        // overwrite the saved url, which the last assertion checks.
        for ((text, toast) in listOf("" to "请输入url", "not a url" to "请输入有效url")) {
            field.text = text
            debug.findViewById<View>(R.id.open_h5_btn).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        assertEquals("https://m.portal.example/debug", Settings.getDebugUrl(app))
    }
}
