package com.solvedex.hcprpm

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import backend.BackendServer
import backend.ChatServer
import com.google.gson.JsonObject
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the stand-in backend and chat server once for the test JVM (on the ports that server_url
 * and pubnub_origin name) and gives each test the seed data, no chat messages, a clean event bus,
 * no signed-in user, a fresh database and a device id.
 */
object TestBackend {
    private val server by lazy { BackendServer.start(8089) }
    private val chat by lazy { ChatServer.start(8090) }

    fun fresh() {
        server.reset()
        chat.reset()
        HcpPreferences.clear()
        HCPDatabase.INSTANCE = null
        // a fresh bus, as a new process has: screens of earlier tests stay subscribed to the default one
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** What the stand-in backend holds now, for a test that changes it as the server's own users would. */
    fun data(): JsonObject = BackendServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject

    /** Runs the main looper, its clock moving on, until the condition holds: the network calls answer on other threads. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Signs in on the login screen; returns the intent of the screen it opens. */
    fun signIn(email: String, password: String): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(email)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }
}
