/*
 * Runs the log SDK under Robolectric against two MockWebServers, one serving its remote config and
 * one collecting uploads. Before each test, the SDK's static singletons and JobIntentService's
 * per-class enqueuers are cleared, and the plugin is registered on a fresh FlutterEngine. Each
 * test then plays Dart on the "flutter_log" channel or calls LogHelper directly. Robolectric runs
 * no enqueued work, so RecordingJobScheduler records each enqueued intent and runWork executes it
 * later. That lets a test choose when single uploads (LogReportService) and check runs
 * (LogCheckService) happen. Assertions read database row counts, the requests the servers recorded
 * and the messages sent back to Dart.
 */
package com.brinevo.gov.log

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import androidx.core.app.JobIntentService
import com.brinevo.gov.log.network.LogConfigClient
import com.brinevo.gov.log.network.LogReportClient
import com.brinevo.gov.log.service.LogCheckService
import com.brinevo.gov.log.service.LogReportService
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingJobScheduler::class])
class LogSdkTest {
    /**
     * The application of the current test's sandbox, which every DBHelper, shared preference and
     * service below works on.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Receives the uploads; log_server_url in doInit points the SDK here.
     */
    private val collector = MockWebServer()
    /**
     * Serves the config that log_config_server_url in doInit points at.
     */
    private val configServer = MockWebServer()
    /** what the config server puts under ZCYAndroidLogConfig (the app type a0200 of the main app) */
    private var zcyLogConfig = "{}"
    /**
     * A new engine per test, so messages that sentToDart reports belong to this test only.
     */
    private lateinit var engine: FlutterEngine
    /**
     * A getter rather than a stored value, so each use asks DBHelper.getInstance() again after the
     * reset and re-init.
     */
    private val db get() = DBHelper.getInstance()

    @Before
    fun setUp() {
        // each test is a fresh app start: the SDK's singletons live as long as the process
        for ((cls, field) in listOf(LogHelper::class.java to "logHelperInstance",
                LogConfigClient::class.java to "requestClient", LogReportClient::class.java to "requestClient")) {
            // set(null, null) works on the static field (no receiver) and stores null, so the next
            // getInstance call builds a new object.
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // Entries left by the previous test would be counted by enqueued() and run by runWork.
        RecordingJobScheduler.enqueued.clear()
        // so is JobIntentService's enqueuer per service, with the JobScheduler (and its shadow) of the app that made it
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Answers every request with success and one APP_GLCONFIG_VALUE group whose valueList
        // holds zcyLogConfig under ZCYAndroidLogConfig.
        configServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(JSONObject()
                .put("success", true)
                .put("result", JSONArray().put(JSONObject().put("group", "APP_GLCONFIG_VALUE")
                    .put("valueList", JSONArray().put(JSONObject().put("ZCYAndroidLogConfig", zcyLogConfig)))))
                .toString())
        }
        collector.dispatcher = object : Dispatcher() {
            // Every upload is answered with the JSON string "ok".
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("\"ok\"")
        }
        collector.start()
        configServer.start()
        // the plugin as GeneratedPluginRegistrant registers it
        engine = FlutterEngine(context)
        // Registers through the v1 registrar shim on the engine, which puts the plugin's
        // "flutter_log" channel on this engine's DartExecutor.
        LogPlugin.registerWith(ShimPluginRegistry(engine).registrarFor("com.brinevo.gov.log.LogPlugin"))
    }

    @After
    fun tearDown() {
        collector.shutdown()
        configServer.shutdown()
    }

    /** LogHelper.doInit with the JSON GPCClientApp.initLogSdk builds */
    private fun doInit() {
        // Both server URLs end in "/", so the SDK's request paths are resolved against the mock
        // servers.
        LogHelper.getInstance().doInit(context, JSONObject()
            .put("log_user_userid", "1001")
            .put("log_app_type", "a0200")
            .put("log_app_os", "Android")
            .put("log_app_version", "1.0.0")
            .put("log_app_device_id", "device-1")
            .put("districtCode", "339900")
            .put("sdk_app_log_enable", false)
            .put("log_app_channel", "official")
            .put("sdk_app_um_key", "")
            .put("log_server_url", collector.url("/").toString())
            .put("log_config_server_url", configServer.url("/").toString())
            .put("lver", "1.0.0")
            .put("phoneModel", "robolectric_phone"))
    }

    /**
     * Sends one method call on "flutter_log" with the pairs as its argument map and returns the
     * Reply, whose kind and value the tests check.
     */
    private fun callLog(method: String, vararg args: Pair<String, Any>) =
        engine.dartExecutor.callNative("flutter_log", method, mapOf(*args))

    /**
     * Polls for up to 10 s.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Runs what was posted to the main thread; background threads make progress during the
            // sleep.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // Reached only when the condition never held within the 10 s.
        fail("timed out waiting for $what")
    }

    /**
     * runWork removes what it runs, so this counts work recorded but not yet run.
     */
    private fun enqueued(service: Class<*>) = RecordingJobScheduler.enqueued.count { it.first == service.name }

    /** Runs the work enqueued for service so far, one intent after the other as JobIntentService does. */
    private fun runWork(service: Class<out JobIntentService>) {
        // A snapshot: work enqueued while these intents run stays recorded for a later call.
        val work = RecordingJobScheduler.enqueued.filter { it.first == service.name }
        RecordingJobScheduler.enqueued.removeAll(work)
        // onHandleWork is protected, so it is called by reflection.
        val onHandleWork = service.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        for ((_, intent) in work) {
            // Each intent gets its own service instance, created before and destroyed after its
            // work.
            val controller = Robolectric.buildService(service, intent).create()
            onHandleWork.invoke(controller.get(), intent)
            controller.destroy()
        }
    }

    /**
     * Row totals in a fixed order: init, exit, page, event.
     */
    private fun rows() = listOf(db.initInfoTotal, db.exitInfoTotal, db.pageInfoTotal, db.eventInfoTotal)

    @Test
    fun doInitFetchesAndAppliesTheServerConfig() {
        // Priority 100 for logType "3" under "type"; pageSize 5 is also read back below.
        zcyLogConfig = """{"repeatTime":600,"numToTrack":50,"pageSize":5,"changedTrack":{"type":[{"name":"3","priority":100}]}}"""
        doInit()
        // takeRequest with a timeout returns null if nothing arrives, and the !! then fails the
        // test.
        val request = configServer.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST /magic/front/service/getConfigValue HTTP/1.1", request.requestLine)
        assertTrue(request.body.readUtf8().contains("\"ZCYAndroidLogConfig\""))
        assertTrue(request.headers.values("Cookie").contains("log_user_userid=1001"))
        await("the config") { db.getPriorityConfig("type", "3") == 100 } // its last step
        // The page size the SDK uses now, taken from the served config.
        assertEquals(5, LogHelper.getInstance().pageSize)
        // kept for the next start
        assertEquals(5, context.getSharedPreferences("SP_KEY_ANDROID_LOG_SDK", 0).getInt("LOG_SEND_PAGE_SIZE", 0))
    }

    @Test
    fun aPriority100RuleDropsTheReport() {
        zcyLogConfig = """{"changedTrack":{"type":[{"name":"3","priority":100}]}}"""
        doInit()
        await("the config") { db.getPriorityConfig("type", "3") == 100 }
        // With the rule above, this report must not reach the page table.
        callLog("onEventPageReport", "logType" to "3", "pageName" to "home", "priority" to 0)
        callLog("onEventPageReport", "logType" to "1", "pageName" to "home", "priority" to 0)
        // Only the type "1" report is expected to be enqueued for upload.
        await("the page enter") { enqueued(LogReportService::class.java) == 1 }
        assertEquals(listOf("1"), db.getPageInfoList(0, 10).map { it.logType })
    }

    @Test
    fun eachReportIsStoredUploadedAndDeleted() {
        doInit()
        // Goes through the channel, while the exit report on the next lines is made by a direct
        // LogHelper call.
        callLog("onEventInitReport", "logType" to "0", "uuid" to "device-1", "priority" to 0, "os" to "android_35")
        // the app reports its exit itself
        LogHelper.getInstance().onEventExitReport(context, JSONObject().put("logType", "4").put("priority", 0).put("utmCnt", "a0200."))
        callLog("onEventPageReport", "logType" to "1", "utmCnt_b" to "home", "utmUrl" to "/home", "priority" to 0)
        callLog("onEventCustomReport", "logType" to "2", "utmCnt_b" to "home", "utmCnt_c" to "banner", "utmCnt_d" to "1",
            "evt" to "click", "priority" to 0)
        // One enqueue per report.
        await("four reports") { enqueued(LogReportService::class.java) == 4 }
        // Each of the four reports is stored in its own table before any upload.
        assertEquals(listOf(1L, 1L, 1L, 1L), rows())

        // Runs the four single uploads.
        runWork(LogReportService::class.java)
        val uploads = (1..4).map { collector.takeRequest(10, TimeUnit.SECONDS)!! }
        assertEquals(setOf("/galaxy/collect/push"), uploads.map { it.requestUrl.encodedPath() }.toSet())
        // Sorted, because the order in which the uploads arrive is not asserted.
        assertEquals(listOf("0", "1", "2", "4"), uploads.map { it.requestUrl.queryParameter("logType")!! }.sorted())
        // Each row is deleted once the collector has answered its upload.
        await("the deletes") { rows() == listOf(0L, 0L, 0L, 0L) }
        // page and event uploads are told to Dart
        await("the callbacks") { engine.dartExecutor.sentToDart("flutter_log").size == 2 }
        // Each message's arguments are a list with exactly one report map.
        val told = engine.dartExecutor.sentToDart("flutter_log").map { (it.arguments as List<*>).single() as Map<*, *> }
        // The page report is recognised by utmUrl and the custom event by evt; init and exit
        // produce no message.
        assertEquals(setOf("/home", "click"), told.map { it["utmUrl"] ?: it["evt"] }.toSet())
    }

    @Test
    fun everyReportCallIsAnsweredTheExitOneToo() {
        doInit()
        val replies = listOf("onEventInitReport" to "0", "onEventExitReport" to "4", "onEventPageReport" to "1",
            "onEventCustomReport" to "2").map { (method, type) -> callLog(method, "logType" to type, "priority" to 0).kind }
        // The four replies plus doInit's reply: five SUCCESS replies.
        assertEquals(List(5) { DartExecutor.Reply.Kind.SUCCESS }, replies + callLog("doInit").kind)
        await("the exit row") { db.exitInfoTotal == 1L }
    }

    @Test
    fun aCommaDecimalLocaleStillStoresTheReport() {
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { availMem = 3L shl 29; totalMem = 1L shl 32 }) // 37.5 % free
        val locale = Locale.getDefault()
        // In German the decimal separator is a comma, so "37,5" would be written if the SDK
        // formatted with the default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            doInit()
            callLog("onEventCustomReport", "logType" to "2", "evt" to "click", "priority" to 0)
            await("the event row") { db.eventInfoTotal == 1L }
            assertEquals(38, JSONObject(db.getEventInfoList(0, 1).single().tech).getInt("memory"))
        } finally {
            // Restored in finally because the default locale would otherwise leak into later tests
            // in the same JVM.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun logCheckServiceSendsEveryPageOfEachType() {
        // Two rows per page, so each table's three rows need two pages (2 + 1).
        zcyLogConfig = """{"pageSize":2}"""
        doInit()
        await("the config") { LogHelper.getInstance().pageSize == 2 }
        // Three rounds of four report types: 12 reports, three rows per table.
        repeat(3) {
            callLog("onEventInitReport", "logType" to "0", "priority" to 0)
            LogHelper.getInstance().onEventExitReport(context, JSONObject().put("logType", "4").put("priority", 0))
            callLog("onEventPageReport", "logType" to "1", "priority" to 0)
            callLog("onEventCustomReport", "logType" to "2", "priority" to 0)
        }
        await("twelve reports") { enqueued(LogReportService::class.java) == 12 }
        // All 12 LogReportService intents stay recorded and unrun, so every row cleared here was
        // sent by the check run.
        runWork(LogCheckService::class.java) // the check timer's run; the single uploads have not run
        assertEquals(listOf(0L, 0L, 0L, 0L), rows())
    }

    @Test
    fun belowApi23APhoneWithoutWifiStillSendsItsLogs() {
        doInit()
        callLog("onEventPageReport", "logType" to "1", "utmUrl" to "/home", "priority" to 0)
        await("the report") { enqueued(LogReportService::class.java) == 1 }
        // no wifi radio, mobile data on
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        val sdk = Build.VERSION.SDK_INT
        // Makes the SDK take its pre-API-23 code path; the static field is restored in finally
        // because it would persist for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        try {
            runWork(LogReportService::class.java)
            // The single upload still goes out and deletes its row.
            await("the delete") { db.pageInfoTotal == 0L }
            // Also removes the check work queued so far, so the count below sees only the
            // receiver's enqueue.
            runWork(LogCheckService::class.java) // the check timer's run
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // The connectivity broadcast must lead to exactly one new LogCheckService enqueue.
            await("the network receiver") { enqueued(LogCheckService::class.java) == 1 }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun logCheckServiceLeavesARowWhoseSingleUploadIsUnderway() {
        val answer = CountDownLatch(1)
        collector.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Only single pushes are held, for up to 10 s, until the test counts the latch
                // down.
                if (request.path.startsWith("/galaxy/collect/push")) answer.await(10, TimeUnit.SECONDS)
                return MockResponse().setBody("\"ok\"")
            }
        }
        doInit()
        callLog("onEventPageReport", "logType" to "1", "utmUrl" to "/home", "priority" to 0)
        await("the report") { enqueued(LogReportService::class.java) == 1 }
        // The upload is now in flight and its row still stored.
        runWork(LogReportService::class.java) // its upload waits for the server's answer
        shadowOf(Looper.getMainLooper()).idle()
        // Runs while that row's upload has no answer yet.
        runWork(LogCheckService::class.java) // the check timer's run
        answer.countDown()
        await("the delete") { db.pageInfoTotal == 0L }
        assertEquals("/galaxy/collect/push", collector.takeRequest().requestUrl.encodedPath())
        // One request in total: the check run sent the in-flight row neither singly nor in a
        // batch.
        assertEquals(1, collector.requestCount)
    }

    @Test
    fun logCheckServiceUploadsWhatWaitedForTheNetworkInOneBatch() {
        doInit()
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the timer's first check work, so the count after the broadcast is only the
        // receiver's enqueue.
        runWork(LogCheckService::class.java) // the check timer's first run: nothing stored yet
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // With the default network inactive, the single uploads leave their rows stored, as the
        // assertion below shows.
        connectivity.setDefaultNetworkActive(false)
        for (evt in listOf("click", "scroll")) {
            callLog("onEventCustomReport", "logType" to "2", "utmCnt_b" to "home", "evt" to evt, "priority" to 0)
        }
        await("two reports") { enqueued(LogReportService::class.java) == 2 }
        runWork(LogReportService::class.java)
        assertEquals(2L, db.eventInfoTotal)

        connectivity.setDefaultNetworkActive(true)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Reactivating the network and broadcasting the change must enqueue one check run.
        await("the network receiver") { enqueued(LogCheckService::class.java) == 1 }
        runWork(LogCheckService::class.java)
        val batch = collector.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/galaxy/collect/batchPush", batch.path)
        val rows = JSONArray(batch.body.readUtf8())
        // Both stored rows are sent in one JSON array, in the order they were reported.
        assertEquals(listOf("click", "scroll"), (0 until rows.length()).map { rows.getJSONObject(it).getString("evt") })
        assertEquals(1, collector.requestCount)
        assertEquals(0L, db.eventInfoTotal)
        await("the callback") { engine.dartExecutor.sentToDart("flutter_log").size == 1 }
        // One Dart message whose argument list holds both uploaded rows, unlike the one-map
        // messages of single uploads.
        assertEquals(2, (engine.dartExecutor.sentToDart("flutter_log")[0].arguments as List<*>).size)
    }
}
