package com.solvedex.hcprpm.ui.eventreport

import androidx.lifecycle.Observer

import com.solvedex.hcprpm.eventbus.RefreshTokenEvent

import org.greenrobot.eventbus.EventBus

/*
@desc: observer that posts a sticky refresh token event whenever it is notified
 */
object RefreshTokenObserver : Observer<Boolean> {
    override fun onChanged(success: Boolean?) {
        // Posts true whatever value arrives, even false or null; sticky so later subscribers still
        // receive it.
        EventBus.getDefault().postSticky(RefreshTokenEvent(true))
    }

}
