package com.example.flutter_official_webview

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.splash.SplashActivity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity
import io.flutter.embedding.engine.dart.DartExecutor.Reply
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The Flutter host as the app opens it from the launcher, with the plugins that
 * GeneratedPluginRegistrant registers; the tests play Dart on "flutter_official_webview".
 * NATIVE graphics puts these tests in AppStartTest's sandbox: the SDKs that agreeing starts (the
 * log SDK's JobIntentService keeps its JobScheduler for the run) stay out of LogSdkTest's.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class WebviewChannelTest {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected lateinit var main: ZcyMainActivity

    /** true: the first start, whose privacy dialog is agreed (that starts the SDKs); false: the policy was agreed before. */
    protected open val firstStart = true

    @Before
    fun openFlutterHost() {
        if (!firstStart) {
            app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("flutter.sp_has——confirmed_policy", true).commit()
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        if (firstStart) ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAgree).performClick()
        main = Robolectric.buildActivity(ZcyMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    protected fun call(method: String, arguments: Any? = null): Reply =
        main.flutterEngine.dartExecutor.callNative("flutter_official_webview", method, arguments)

    protected fun reply(code: Int, data: Any?) = mapOf("code" to code, "data" to data)

    /** The user answers the host's pending permission request. */
    protected fun answerPermissions(granted: Boolean) {
        val request = shadowOf(main).lastRequestedPermission
        val permissions = request.requestedPermissions
        if (granted) shadowOf(app).grantPermissions(*permissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        main.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        idle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
