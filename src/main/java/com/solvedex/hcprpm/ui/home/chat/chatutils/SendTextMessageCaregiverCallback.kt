/*
 * Receives the result of a publish made for one caregiver and, only when the status shows no
 * error, logs that caregiver's id. On error nothing happens and no state changes.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class SendTextMessageCaregiverCallback(caregiver: Caregiver) : PNCallback<PNPublishResult> {
    var caregiver: Caregiver
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        if (!status.isError) {
            Utility.printLog("new msg - ", caregiver.id)
        }
    }

    init {
        this.caregiver = caregiver
    }
}
