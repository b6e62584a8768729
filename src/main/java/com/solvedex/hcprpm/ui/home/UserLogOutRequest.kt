/*
 * Sends a log-out request wrapping the given id, then on the main dispatcher sets
 * logOutSuccessMessage to "Success" and logs the response, so observers see it only after the call
 * completes.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.model.request.LogOutObj
import com.solvedex.hcprpm.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.userLogOutRequest(id: String) {
    val logOutObj = LogOutObj(id)
    val responseBody = networkInterface.logOutCaregiver(logOutObj)
    withContext(Dispatchers.Main) {
        logOutSuccessMessage.value = "Success"
        Utility.printLog("LOG-OUT-RESPONSE", responseBody.toString())
    }
}
