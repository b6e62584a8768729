/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved in HcpPreferences and posted
 * sticky on the default EventBus. Each incoming data message is routed by its notification type.
 * While HcpPreferences.appInForeground is set, event notifications and user-deactivated messages
 * become sticky bus events rather than system notifications. Every other case, including either of
 * those types arriving in the background, falls through to showNotification, which builds a
 * high-importance notification whose tap intent carries all the message data as extras.
 */
package com.solvedex.hcprpm.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.eventbus.FcmTokenEvent
import com.solvedex.hcprpm.eventbus.ForcedLogOutNotificationEvent
import com.solvedex.hcprpm.eventbus.ForegroundEventNotification
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.SplashActivity
import org.greenrobot.eventbus.EventBus

/**
 * Receives the push messages. The events are posted sticky: HomeActivity reads them from the
 * sticky store when it next registers.
 */
class HcpMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        HcpPreferences.fcmToken = token
        EventBus.getDefault().postSticky(FcmTokenEvent(token))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val type = data[AppConstants.NOTIFICATION_TYPE]
        // A missing type is null, so it matches neither foreground branch and ends in
        // showNotification with a time-based id.
        if (HcpPreferences.appInForeground && type == AppConstants.EVENT_NOTIFICATION) {
            // Home's list observer opens the patient named by notificationUserId.
            HcpPreferences.notificationUserId = data["patient_id"].orEmpty()
            EventBus.getDefault().postSticky(ForegroundEventNotification(HcpPreferences.notificationUserId))
        } else if (HcpPreferences.appInForeground && type == AppConstants.USER_DEACTIVATED) {
            EventBus.getDefault().postSticky(ForcedLogOutNotificationEvent(true))
        } else {
            // Chat messages share one fixed id, so a newer chat notification replaces the older
            // one. Other messages use the millisecond clock truncated to Int, which keeps its low
            // 32 bits, so these ids differ per message and can be negative.
            showNotification(data, if (type == AppConstants.CHAT) AppConstants.NOTIFICATION_ID_CHAT else System.currentTimeMillis().toInt())
        }
    }

    /** A tap starts SplashActivity with the message's data as extras. */
    private fun showNotification(data: Map<String, String>, id: Int) {
        val intent = Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Every data entry, including the type and patient_id, becomes a String extra on the tap
        // intent.
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel id only updates its name, so this runs on every
            // message without adding channels.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
        }
        // The same id is the PendingIntent request code. With FLAG_UPDATE_CURRENT, a second chat
        // notification replaces the extras of the first one's pending intent, while distinct ids
        // keep separate intents.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(data["title"] ?: getString(R.string.app_name))
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(id, notification)
    }

    companion object {
        private const val CHANNEL_ID = "hcp_notifications"
    }
}
