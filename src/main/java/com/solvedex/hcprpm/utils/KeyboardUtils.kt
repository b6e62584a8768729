/*
 * Shows and hides the soft keyboard for an Activity through its InputMethodManager. Hiding needs
 * the focused view's window token, so it does nothing when no view has focus.
 */
package com.solvedex.hcprpm.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    fun hideSoftInputFromWindow(activity: Activity) {
        val view = activity.currentFocus ?: return
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        inputMethodManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun inputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
