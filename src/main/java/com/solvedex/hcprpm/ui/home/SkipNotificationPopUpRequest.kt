/*
 * Asks the server to skip the notification pop-up for the stored HCP. The request carries a
 * settings flag set to true and the current timezone offset. Once the call returns,
 * onRetrieveFinish runs on the main dispatcher.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.SkipHCPSettings
import com.solvedex.hcprpm.model.request.SkipNotificationRequestObj
import com.solvedex.hcprpm.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.skipNotificationPopUpRequest() {
    val skipNotificationRequestObj =
        SkipNotificationRequestObj(SkipHCPSettings(true), Utility.getCurrentTimezoneOffset())
    Utility.printLog("HI", ":" + skipNotificationRequestObj)
    val hcpId = HcpPreferences.id
    val responseBody =
        networkInterface.skipNotificationAPI(hcpId, skipNotificationRequestObj)
    Utility.printLog("CAREGIVER-PROFILE", responseBody.toString())
    // This step is reached only if the network call returned without throwing.
    withContext(Dispatchers.Main) {
        onRetrieveFinish()
    }
}
