/*
 * Sends the stored HCP id to the terms-status endpoint, then on the main dispatcher sets the
 * success message and calls sendTermsStatusUi; if the call throws, neither update runs.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.model.HcpPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.sendTermsStatusRequest() {
    val hcpId = HcpPreferences.id
    val responseBody = networkInterface.updateTermsStatus(hcpId)
    withContext(Dispatchers.Main) {
        fetchSuccessMessage.value = "Success"
        sendTermsStatusUi()
    }
}
