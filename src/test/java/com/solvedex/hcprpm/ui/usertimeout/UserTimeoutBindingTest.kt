/*
 * Checks, in a Robolectric-built activity, that text typed into the password field lands in the
 * view model's login object, and that the view model's loadingVisibility value is mirrored onto
 * the screen's progress view.
 */
package com.solvedex.hcprpm.ui.usertimeout

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserTimeoutBindingTest {

    @Before
    fun setUp() = TestBackend.fresh()

    @Test
    fun typedPasswordReachesTheViewModelAndLoadingDrivesTheProgressBar() {
        val activity = Robolectric.buildActivity(UserTimeoutActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[UserTimeoutViewModel::class.java]
        // The progress view is found by position, as the last child of the layout root, so
        // reordering that layout breaks this lookup.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val progress = root.getChildAt(root.childCount - 1)

        activity.findViewById<EditText>(R.id.password).setText("Secret#1")
        // This is read with no looper idle first, so the typed text must reach the view model
        // synchronously.
        assertEquals("Secret#1", viewModel.login!!.password)

        viewModel.loadingVisibility.value = View.VISIBLE
        // The bound view follows only after the main looper runs its pending work, so each change
        // is followed by idle().
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, progress.visibility)
        viewModel.loadingVisibility.value = View.GONE
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, progress.visibility)
    }
}
