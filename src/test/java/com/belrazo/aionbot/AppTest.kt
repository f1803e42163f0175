/*
 * Robolectric end-to-end tests that launch MainActivity and drive the real screens through Compose
 * semantics nodes, against one MockWebServer. Each test queues replies per route with on, finds
 * and taps nodes by text or content description with waitFor, click and type, and checks the
 * recorded requests with sent. A request without a queued reply gets HTTP 500. reset runs before
 * each test, so indexes into sent count only that test's requests.
 */
package com.belrazo.aionbot

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.AnnotatedString
import com.belrazo.aionbot.data.storage.SecurePreferences
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setField
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A new wrapper on each access, over the same preferences file the app reads.
     */
    private val prefs get() = SecurePreferences(RuntimeEnvironment.getApplication())
    private val pc = """{"id":"d1","name":"PC","device_type":"desktop"}"""

    @Before
    fun reset() {
        // Drops the replies queued by the previous test; the sent call then drains that test's
        // leftover requests.
        replies.clear()
        sent()
        // Compose's main dispatcher outlives a test; Robolectric drops what it scheduled.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        setField(ui, "scheduledTrampolineDispatch", false)
        setField(ui, "scheduledFrameDispatch", false)
    }

    /**
     * Saves the token before launch so MainActivity opens the dashboard; null saves nothing, and
     * the first test expects the sign-in screen then.
     */
    private fun start(token: String? = "t1"): ComponentActivity {
        token?.let(prefs::saveAuthToken)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun startRegistersChannelsAndOpensSignInOrDashboard() {
        val manager = start(null).apply { waitFor("Sign In") }.getSystemService(android.app.NotificationManager::class.java)!!
        assertEquals(2, manager.notificationChannels.size)
        // "{}" is not an array, so the dashboard must show Gson's parse error.
        on("GET /devices", "{}")
        start().waitFor("Error loading devices: Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1 column 2 path $")
    }

    @Test
    fun signInRefusesThenSavesTokenAndLeavesDashboardAlone() = with(start(null)) {
        // The first tap with empty fields must fail validation without any request, which the
        // single recorded request below confirms.
        click("Sign In")
        waitFor("Enter your email and password.")
        type("a@b.c", "pw")
        on("POST /auth/login", """{"detail":"Wrong password"}""", 401)
        click("Sign In")
        waitFor("Sign-in failed: Wrong password")
        assertNull(prefs.getAuthToken())
        // Only the 401 login was recorded so far.
        assertEquals(1, sent().size)
        on("POST /auth/login", """{"access_token":"abc"}""")
        click("Sign In")
        waitFor("Connected Devices")
        assertEquals("abc", prefs.getAuthToken())
        // The successful login comes first in this batch, ahead of the dashboard's GET /devices.
        assertEquals("""POST /auth/login {"email":"a@b.c","password":"pw"}""", sent()[0])
        // Back on the dashboard finishes the activity, so sign-in is not kept under it.
        onBackPressedDispatcher.onBackPressed()
        assertTrue(isFinishing)
    }

    @Test
    fun dashboardSelectsUnpairsAndSignsOut() = with(start()) {
        on("GET /devices", """[{"id":"p1","name":"Phone","device_type":"mobile"},$pc]""")
        on("DELETE /devices/p1", "", 204)
        click("Refresh")
        // After loading, the test expects PC, the desktop, to be selected even though Phone is
        // listed first.
        waitFor("Agent Chat PC")
        click("Phone (mobile)")
        waitFor("Agent Chat Phone")
        on("GET /devices", "[]")
        // Both rows have an Unpair button; click takes the first match, which is Phone's row.
        click("Unpair")
        waitFor("Unpaired Phone.")
        // The unpair is followed by the reload.
        assertEquals(listOf("DELETE /devices/p1", "GET /devices"), sent().takeLast(2))
        click("Sign Out")
        waitFor("Sign In")
        assertNull(prefs.getAuthToken())
    }

    @Test
    fun pairingRefusesThenReturnsWithNewDesktop() = with(start()) {
        click("Pair Desktop")
        // says matches whole labels, so this hits the Pair button, not the "Pair Desktop" title.
        click("Pair")
        waitFor("Enter the pairing code.")
        type("9")
        on("POST /devices/pair", """{"detail":"Unknown code"}""", 404)
        click("Pair")
        waitFor("Pairing failed: Unknown code")
        // type replaces the field's text, so 42 replaces 9.
        type("42")
        on("POST /devices/pair", pc)
        on("GET /devices", "[$pc]")
        click("Pair")
        waitFor("PC (desktop)")
        // Index 2 follows the dashboard's GET /devices, answered with 500, and the failed pairing
        // request.
        assertEquals("""POST /devices/pair {"pairing_code":"42"}""", sent()[2])
    }

    @Test
    fun chatApprovesRiskyActionAndCarriesSessionThenMarksFailure() {
        on("GET /devices", "[$pc]")
        on("POST /agent/execute", """{"session_id":"s1","response":"Sure?","requires_approval":true,"command_id":"c1"}""")
        on("POST /commands/dispatch", """{"status":"approved"}""")
        with(start()) {
            click("Agent Chat PC")
            // Sending an empty prompt makes no request, which is why four are recorded below.
            click("Send")
            type("wipe")
            click("Send")
            click("Approve")
            waitFor("Command c1: approved")
            on("POST /agent/execute", """{"detail":"Desktop not paired"}""", 404)
            type("ls")
            click("Send")
            waitFor("Failed")
        }
        val requests = sent()
        // GET /devices, execute "wipe", dispatch, execute "ls".
        assertEquals(4, requests.size)
        val (approve, second) = requests.takeLast(2)
        assertEquals("""POST /commands/dispatch {"command_type":"approve","payload":{"command_id":"c1"},"requires_approval":false}""", approve)
        // The second prompt carries s1 from the first reply and the selected device d1.
        assertEquals("""POST /agent/execute {"prompt":"ls","target_device_id":"d1","session_id":"s1"}""", second)
    }

    @Test
    fun systemBackPopsPairingToDashboard() = with(start()) {
        click("Pair Desktop")
        waitFor("Pairing code")
        onBackPressedDispatcher.onBackPressed()
        waitFor("Connected Devices")
        // Back pops to the dashboard rather than finishing the activity.
        assertFalse(isFinishing)
    }

    companion object {
        /**
         * Keyed "METHOD path"; on replaces any earlier reply for the same route, and a reply
         * serves every matching request.
         */
        private val replies = mutableMapOf<String, MockResponse>()

        // ApiClient reads the `aion.api.url` setting once, so one server answers every test, by route.
        private val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Any route without a queued reply gets HTTP 500.
                override fun dispatch(request: RecordedRequest) = replies["${request.method} ${request.path}"] ?: MockResponse().setResponseCode(500)
            }
            start()
            System.setProperty("aion.api.url", url("/").toString())
        }

        /**
         * The status defaults to 200.
         */
        fun on(route: String, body: String, code: Int = 200) = replies.put(route, MockResponse().setResponseCode(code).setBody(body))

        /**
         * Drains every recorded request, waiting 1 ms for each and stopping at the first null;
         * trimming gives bodiless requests the form "DELETE /devices/p1".
         */
        fun sent() = generateSequence { server.takeRequest(1, TimeUnit.MILLISECONDS) }.map { "${it.method} ${it.path} ${it.body.readUtf8()}".trim() }.toList()
    }
}

private fun ComponentActivity.nodes(): List<SemanticsNode> {
    // The content view's first child wraps the Compose root that tests can lay out and query.
    val compose = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
    compose.measureAndLayoutForTest() // Robolectric draws nothing, and Compose lays changes out as it draws.
    // Unmerged, so each node holds only its own text and click must walk up to find the action.
    return compose.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
}

/**
 * True when the label equals a whole text or a content description of this node.
 */
private fun SemanticsNode.says(label: String) =
    label in config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

/**
 * Up to 100 rounds, each advancing the paused main looper by 50 ms and sleeping 10 ms of real time
 * so network threads can answer. Returning inside the inline repeat leaves waitFor, so fail runs
 * only after every round misses.
 */
private fun ComponentActivity.waitFor(label: String) = repeat(100) {
    if (nodes().any { it.says(label) }) return
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    Thread.sleep(10)
}.also { fail("no $label") }

private fun ComponentActivity.click(label: String) {
    waitFor(label)
    var node = nodes().first { it.says(label) }
    // Text inside a button has no click action, so walk up to the nearest ancestor that has one.
    while (SemanticsActions.OnClick !in node.config) node = node.parent!!
    node.config[SemanticsActions.OnClick].action!!()
}

private fun ComponentActivity.type(vararg texts: String) = nodes().filter { SemanticsActions.SetText in it.config }
    .forEachIndexed { i, field -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(texts[i])) }
