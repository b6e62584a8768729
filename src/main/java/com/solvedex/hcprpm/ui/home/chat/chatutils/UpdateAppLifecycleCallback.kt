/*
 * PubNub publish callback whose handler reads only the error flag and has no effect on success or
 * failure.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class UpdateAppLifecycleCallback : PNCallback<PNPublishResult> {
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        if (status.isError) {
            // Publish failures are ignored
        }
    }
}
