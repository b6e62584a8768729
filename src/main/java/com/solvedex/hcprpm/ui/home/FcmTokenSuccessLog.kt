/*
 * Logs a fixed success entry under the UPDATED-FCM-SUCCESS tag.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.utils.Utility

internal class FcmTokenSuccessLog {
    fun execute() {
       Utility.printLog("UPDATED-FCM-SUCCESS", "SUCCESS")
    }
}
