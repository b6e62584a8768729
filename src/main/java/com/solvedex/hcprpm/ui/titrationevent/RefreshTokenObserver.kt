/*
 * LiveData observer that posts a sticky RefreshTokenEvent(true) on the default EventBus on every
 * change, ignoring the value.
 */
package com.solvedex.hcprpm.ui.titrationevent

import androidx.lifecycle.Observer

import com.solvedex.hcprpm.eventbus.RefreshTokenEvent

import org.greenrobot.eventbus.EventBus

internal object RefreshTokenObserver: Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        EventBus.getDefault().postSticky(RefreshTokenEvent(true))
    }

}
