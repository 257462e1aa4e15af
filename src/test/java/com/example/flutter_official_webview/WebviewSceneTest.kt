/*
 * Checks the scene methods and exitApp. Each scene method answers reply(0, "finish success") and
 * forwards a method call to Dart on the host's channel. exitApp finishes the app's tasks and ends
 * the process. passedOn idles first, so the forwarding has run before it reads the last call sent
 * on that channel.
 */
package com.example.flutter_official_webview

import android.app.ActivityManager
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import java.security.Permission

/** The scene methods: broadcasts that the Flutter host passes on to Dart on "m.zcygov.cn", and the exit. */
@RunWith(RobolectricTestRunner::class)
class WebviewSceneTest : WebviewChannelTest() {

    private fun passedOn(): MethodCall = idle().let { main.flutterEngine }.dartExecutor.sentToDart("m.zcygov.cn").last()

    @Test
    fun enterIMMessagesSceneAsksForTheMessagesPage() {
        assertEquals(reply(0, "finish success"), call("enterIMMessagesScene", mapOf<String, Any>()).value)
        assertEquals("ENTER_IM_MESSAGE_PAGE_ACTION", passedOn().method)
    }

    @Test
    fun enterIMSessionSceneAsksForTheSessionWithItsArguments() {
        assertEquals(reply(0, "finish success"), call("enterIMSessionScene", mapOf("accId" to "a1")).value)
        assertEquals("ENTER_IM_SESSION_SCENE_ACTION", passedOn().method)
        // The call's argument map reaches Dart as JSON text, not as a map.
        assertEquals("{\"accId\":\"a1\"}", passedOn().arguments)
    }

    @Test
    fun finishTopActivityAsksTheHostToGoBack() {
        assertEquals(reply(0, "finish success"), call("finishTopActivity").value)
        assertEquals("BACK", passedOn().method)
    }

    @Test
    fun exitAppFinishesTheTasksAndEndsTheProcess() {
        val task = ShadowAppTask.newInstance()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        var status: Int? = null
        // the process end is stopped here so the test runner lives on
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check passes, so only the exit is intercepted; checkExit
            // records the status and throws, and the exception surfaces through call.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            assertThrows(SecurityException::class.java) { call("exitApp") }
        } finally {
            // The security manager is cleared even when the assertion fails, so later tests run
            // without it.
            System.setSecurityManager(null)
        }
        assertTrue(shadowOf(task).isFinishedAndRemoved)
        // Status 0 is what exitApp passed to the exit.
        assertEquals(0, status)
    }
}
