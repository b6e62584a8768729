/*
 * Checks which screen SplashActivity opens after its delay, depending on whether HcpPreferences
 * marks a user as signed in. TestBackend.fresh clears preferences before each test, so a user is
 * signed out unless a test sets isLoggedin.
 */
package com.solvedex.hcprpm.ui

import android.os.Looper
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = TestBackend.fresh()

    private fun nextScreenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Nothing may start during setup; navigation has to wait for the main looper's clock to
        // move.
        assertNull(shadowOf(splash).nextStartedActivity)
        // Advancing the paused main looper by one second runs the delayed navigation. A longer
        // splash delay would make both tests see null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun opensLoginWhenNobodyIsSignedIn() {
        assertEquals(LoginActivity::class.java.name, nextScreenAfterSplash())
    }

    @Test
    fun opensHomeWhenSignedIn() {
        HcpPreferences.isLoggedin = true
        assertEquals(HomeActivity::class.java.name, nextScreenAfterSplash())
    }
}
