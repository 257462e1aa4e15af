/*
 * Drives each data method of the webview channel through the inherited call helper and checks both
 * the answer and what it leaves behind in Android services under Robolectric. Successful answers
 * are compared with reply(0, data). Failures come back as a map of a negative code and a message.
 * Stored values go through Settings, so a test can seed or read them around a call. A share answer
 * stays PENDING until the client side reports back.
 */
package com.example.flutter_official_webview

import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.os.Build
import android.util.Log
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.example.flutter_official_webview.settings.Settings
import com.example.flutter_official_webview.util.SystemUtils
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The data methods: clipboard, device, login, native data, network, file status, share. */
@RunWith(RobolectricTestRunner::class)
class WebviewDataTest : WebviewChannelTest() {

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        assertEquals(reply(0, "复制A-1成功"), call("copy", mapOf("label" to "order", "text" to "A-1")).value)
        // The label and text from the argument map become the clip's description label and its
        // first item.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("order", clip.description.label)
        assertEquals("A-1", clip.getItemAt(0).text)
        // A bare string instead of a map is refused with code -4 and nothing is copied.
        assertEquals(mapOf("code" to -4, "msg" to "param format must be Map"), call("copy", "A-1").value)
    }

    @Test
    fun getDeviceInfoDescribesTheDevice() {
        val data = (call("getDeviceInfo").value as Map<*, *>)["data"] as Map<*, *>
        assertEquals("Android", data["platform"])
        assertEquals("1.0.0", data["appVersion"])
        assertEquals(Build.VERSION.SDK_INT, data["sdk"])
        assertEquals(32, (data["deviceId"] as String).length)
    }

    @Test
    fun getAppNameReadsTheLabelWhetherResourceOrLiteral() {
        assertEquals("GPC client", SystemUtils.getAppName(app))
        // Clearing labelRes and setting nonLocalizedLabel leaves the literal label as the only
        // one, so getAppName must read it instead of a string resource.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.apply { labelRes = 0; nonLocalizedLabel = "GPC" }
        assertEquals("GPC", SystemUtils.getAppName(app))
    }

    @Test
    fun getLoginInfoIsStatusMinusOneWhenNobodyIsLoggedIn() {
        // JSON text: Flutter's message codec carries no JsonObject
        assertEquals(reply(0, "{\"status\":-1}"), call("getLoginInfo").value)
    }

    @Test
    fun getNativeDataReadsWhatWasStored() {
        Settings.setString(app, "token", "t-1")
        assertEquals(reply(0, "t-1"), call("getNativeData", mapOf("key" to "token")).value)
        // A key that was never stored answers an empty string, not an error.
        assertEquals(reply(0, ""), call("getNativeData", mapOf("key" to "other")).value)
    }

    @Test
    fun setNativeDataStoresTheValue() {
        assertEquals(reply(0, "t-2"), call("setNativeData", mapOf("key" to "token", "value" to "t-2")).value)
        assertEquals("t-2", Settings.getString(app, "token"))
    }

    @Test
    fun removeNativeDataClearsTheValue() {
        Settings.setString(app, "token", "t-3")
        assertEquals(reply(0, ""), call("removeNativeData", mapOf("key" to "token")).value)
        assertEquals("", Settings.getString(app, "token"))
    }

    @Test
    fun getNetInfoReportsTheActiveNetwork() {
        assertEquals(reply(0, mapOf("type" to "mobile", "connected" to true)), call("getNetInfo").value)
    }

    @Test
    fun queryFilesStatusLogsEachFile() {
        // Earlier log lines are cleared so only this call's output counts. The comma-separated
        // files value is split, and each name is logged at INFO under tag File, in order.
        ShadowLog.clear()
        assertEquals(reply(0, "接口暂时未实现。"), call("queryFilesStatus", mapOf("files" to "a.pdf,b.doc")).value)
        assertEquals(listOf("a.pdf", "b.doc"), ShadowLog.getLogsForTag("File").filter { it.type == Log.INFO }.map { it.msg })
    }

    @Test
    fun shareGoesToTheClientAndAnswersItsOutcome() {
        // Of the checks Platform.share makes before handing over, this one needs the Wechat client
        // package installed; without it the listener gets an error instead of a started activity.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val reply = call("share", mapOf("channel" to Wechat.NAME, "type" to "text", "title" to "T", "text" to "hello"))
        assertEquals(Kind.PENDING, reply.kind)
        assertEquals("hello", shadowOf(app).nextStartedActivity.getStringExtra(android.content.Intent.EXTRA_TEXT))
        // completeShare plays the client finishing, and the answer then reports the platform name,
        // the share action 9 and the empty result map.
        ShareSDK.getPlatform(Wechat.NAME).completeShare(hashMapOf())
        assertEquals(reply(1, "name: Wechat, status:9, detail:{}"), reply.value)
    }

    @Test
    fun anyOtherMethodIsNotImplemented() {
        // A method name the channel does not know is answered NOT_IMPLEMENTED, not with an error
        // map.
        assertEquals(Kind.NOT_IMPLEMENTED, call("openWebView").kind)
    }
}
