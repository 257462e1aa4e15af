/*
 * Checks APPConfig's build configuration and the template plugins' channels. The configuration
 * comes from the bundled asset unless Flutter's saved copy exists, which configWith writes. reset
 * clears the cached buildModel before each test so every test reads afresh. The last test checks
 * that each template plugin answers getPlatformVersion and reports any other method as not
 * implemented.
 */
package com.example.config

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.brinevo.app_upgrade.AppUpgradePlugin
import com.brinevo.mobile.c_scrollable_positioned_list.CScrollablePositionedListPlugin
import com.brinevo.mobile.cai_ui.CaiUiPlugin
import com.brinevo.mobile.tide_log.TideLogPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor.Reply.Kind
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class APPConfigTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Without clearing it, the model cached by an earlier test would be returned.
        APPConfig.buildModel = null
        ConfigUtils.setApplicationContext(context)
    }

    @Test
    fun readsTheBundledAsset() {
        val config = APPConfig.getBuildConfig()
        assertEquals("https://m.portal.example", config.host)
        assertEquals(1, config.baseInfo.appType)
        assertEquals("https://collector.portal.example", APPConfig.buildConfig.logHost.requestHostURL)
    }

    @Test
    fun flutterPreferencesOverrideTheAssetAndHostGetsHttps() {
        context.configWith("\"host\": \"https://m.portal.example\"" to "\"host\": \"m.other.example\"")
        assertEquals("https://m.other.example", APPConfig.getBuildConfig().host)
    }

    @Test
    fun getPlatformVersionOnEachTemplateChannel() {
        val engine = FlutterEngine(context)
        listOf(ConfigPlugin(), AppUpgradePlugin(), CScrollablePositionedListPlugin(), CaiUiPlugin(), TideLogPlugin())
            .forEach { engine.plugins.add(it) }
        for (channel in listOf("config", "app_upgrade", "c_scrollable_positioned_list", "cai_ui", "tide_log")) {
            val reply = engine.dartExecutor.callNative(channel, "getPlatformVersion", null)
            // The channel name is the failure message, so a failing plugin can be told apart.
            assertEquals(channel, "Android ${android.os.Build.VERSION.RELEASE}", reply.value)
            assertEquals(Kind.NOT_IMPLEMENTED, engine.dartExecutor.callNative(channel, "other", null).kind)
        }
    }
}
