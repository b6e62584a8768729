/*
 * An unbound, non-sticky service that only logs its start and destruction, and stops itself when
 * its task is removed from the recent-apps list.
 */
package com.solvedex.hcprpm.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

class OnClearFromRecentService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Utility.printLog("OnClearFromRecentService", "Service Started")
        // START_NOT_STICKY means the system does not recreate it after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Utility.printLog("OnClearFromRecentService", "Service Destroyed")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Utility.printLog("OnClearFromRecentService", "Killed")
        stopSelf()
    }
}
