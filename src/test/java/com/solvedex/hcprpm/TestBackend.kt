package com.solvedex.hcprpm

import android.os.Looper
import android.provider.Settings
import backend.BackendServer
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the stand-in backend once for the test JVM (on the port that server_url names) and gives
 * each test the seed data, no signed-in user, a fresh database and a device id.
 */
object TestBackend {
    private val server by lazy { BackendServer.start(8089) }

    fun fresh() {
        server.reset()
        HcpPreferences.clear()
        HCPDatabase.INSTANCE = null
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** Runs the main looper, its clock moving on, until the condition holds: the network calls answer on other threads. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
