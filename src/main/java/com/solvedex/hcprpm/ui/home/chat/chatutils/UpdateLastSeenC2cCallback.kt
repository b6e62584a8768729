/*
 * Logs every publish result under the updateLastSeenC2c tag, then checks the error flag without
 * acting on it.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class UpdateLastSeenC2cCallback : PNCallback<PNPublishResult> {
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        // A null result turns into the string null here.
        Utility.printLog("PUBNUB - updateLastSeenC2c", result.toString())

        if (status.isError) {
            // Publish failures are ignored
        }
    }
}
