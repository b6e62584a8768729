/*
 * Receives the outcome of a publish and leaves all state untouched, whether or not the status
 * reports an error.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class SendImageStatusCallback : PNCallback<PNPublishResult> {
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        if (status.isError) {
        }
    }
}
