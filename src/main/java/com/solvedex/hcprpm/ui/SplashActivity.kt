/*
 * Routes the app launch: a notification's extras are read into HcpPreferences, medicine or event
 * alerts are posted as sticky EventBus events, and a chat category opens the matching caregiver or
 * patient chat at once. HcpPreferences.isFromIntent links the two paths. It is cleared first and
 * set only when a chat screen is started. It is then checked after the loop, so the delayed move
 * to home or login runs only when no chat was opened. The database is fetched before the extras
 * are read because the chat lookups read the local caregiver and patient lists.
 */
package com.solvedex.hcprpm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.BackGroundEventNotification
import com.solvedex.hcprpm.eventbus.MedAcknowledgedEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.detail.careteamchat.C2CChatActivity
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.AppConstants
import com.solvedex.hcprpm.utils.Utility

import org.greenrobot.eventbus.EventBus

class SplashActivity : Activity() {

    private var hcpDatabase: HCPDatabase? = null
    private var intentUserId: String? = null
    private var intentCategory: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        // Cleared on every launch, so a true value left from an earlier notification launch
        // doesn't skip the delayed routing below.
        HcpPreferences.isFromIntent = false
        val textView = findViewById<TextView>(R.id.bottom_tv)
        textView.text = getString(R.string.powered_by_biovitals)

        val extras = intent.extras
        if (extras != null) {
            // The sender id and patient id are read before the loop, so the "type" and "category"
            // branches see them whatever order the bundle keys come in.
            if (extras.containsKey("patient_id")) {
                HcpPreferences.notificationUserId = extras.get("patient_id").toString()
            }
            if (extras.containsKey("fromUserId")) {
                intentUserId = extras.get("fromUserId").toString()
            }
            for (key in extras.keySet()) {
                var value = intent?.extras?.get(key)
                if (key == "type") {
                    if (value.toString() == "medicine_ack") {
                        HcpPreferences.isMedAcknowledged = true
                        // Posted sticky, so a subscriber that registers after this post still
                        // receives it with the patient id read above.
                        EventBus.getDefault().postSticky(MedAcknowledgedEvent(HcpPreferences.notificationUserId))
                    } else if (value.toString() == "event_notification") {
                        HcpPreferences.isEventAcknowledged = true
                        EventBus.getDefault().postSticky(BackGroundEventNotification(HcpPreferences.notificationUserId))
                    } else if (value.toString() == "") {
                        HcpPreferences.isEventAcknowledged = true
                        EventBus.getDefault().postSticky(BackGroundEventNotification(HcpPreferences.notificationUserId))
                    }
                }
                if (key == "category") {
                    intentCategory = value.toString()
                    when (intentCategory) {
                        "caregiverChat" -> {
                            // The local caregiver list is matched on the sender id taken from
                            // fromUserId. With no match, no chat opens here and the delayed
                            // routing below still runs.
                            val caregivers = hcpDatabase?.caregiversDao()?.getCaregivers()
                            val caregiversModel = caregivers!!.filter { it.id == intentUserId }

                            if (caregiversModel.isNotEmpty()) {
                                val caregiverCreatedAt = HcpPreferences.caregiverCreatedAt
                                // The side created earlier puts its id first. For example, own id
                                // A created before caregiver B gives A#B, otherwise B#A.
                                val chatChannel = if (caregiverCreatedAt!! < caregiversModel.first().createdAt!!) {
                                    "${HcpPreferences.id}#${caregiversModel.first().id}"
                                } else {
                                    "${caregiversModel.first().id}#${HcpPreferences.id}"
                                }
                                // Set before starting the chat so the check after the loop skips
                                // the delayed home or login start.
                                HcpPreferences.isFromIntent = true
                                val chatIntent = Intent(this, C2CChatActivity::class.java)
                                chatIntent.putExtra("CID", caregiversModel.first().id)
                                chatIntent.putExtra("CNAME", caregiversModel.first().name)
                                chatIntent.putExtra("CHANNEL", chatChannel)
                                chatIntent.putExtra("CREATED", caregiversModel.first().createdAt)
                                startActivity(chatIntent)
                                finish()
                            }
                        }
                        "patientChat" -> {
                            val patients = hcpDatabase?.patientsDao()?.getPatients()
                            // Same lookup as the caregiver case, against the patient list. An
                            // unknown id leaves isFromIntent false and falls through to normal
                            // routing.
                            val patientModel = patients!!.filter { it.id == intentUserId }

                            if (patientModel.isNotEmpty()) {
                                HcpPreferences.isFromIntent = true
                                val chatIntent = Intent(this, ChatActivity::class.java)
                                chatIntent.putExtra("PID", patientModel.first().id)
                                chatIntent.putExtra("PNAME", patientModel.first().name)
                                startActivity(chatIntent)
                                finish()
                            }
                        }
                    }
                }

                // Every key is logged here, including those neither branch handles.
                Utility.printLog("SplashActivity", "Key: ${key} Value: ${value}")
            }
        }

        if (!HcpPreferences.isFromIntent) {
            // Runs after AppConstants.SPLASH_DELAY milliseconds. Both branches finish the splash
            // so that going back doesn't return to it.
            Handler().postDelayed({
                if (HcpPreferences.isLoggedin!!) {
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                    finish()
                }

            }, AppConstants.SPLASH_DELAY)
        }

    }

}
