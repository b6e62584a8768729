/*
 * On dialog dismissal, removes any pending posts of the given runnable from the given handler, so
 * it does not run later.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.content.DialogInterface
import android.os.Handler

internal class RemoveCallbacksOnDismissListener(
    private val handler: Handler, private val runnable: Runnable) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        handler.removeCallbacks(runnable)
    }
}
