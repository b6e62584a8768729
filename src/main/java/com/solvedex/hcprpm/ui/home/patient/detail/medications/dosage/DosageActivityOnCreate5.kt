/*
 * Token-expiry observer: any change, true or false, posts a sticky RefreshTokenEvent(true) on the
 * default EventBus.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage

import androidx.lifecycle.Observer
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import org.greenrobot.eventbus.EventBus

internal object DosageActivityOnCreate5 : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        EventBus.getDefault().postSticky(RefreshTokenEvent(true))
    }
}
