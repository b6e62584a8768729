/*
 * Lets the user pick an event report time in 15-minute steps and saves it. onCreate narrows the
 * picker's minute column to four slots and restores the last saved time from HcpPreferences. The
 * set button converts the picker's 24-hour value to a 12-hour hour plus AM/PM session and passes
 * it to the view model. When the view model posts successMessage, setSelectedTime reads the picker
 * again, writes hour, minute and session into HcpPreferences and shows a confirmation dialog that
 * closes the screen. Forced-logout and token-expiry signals are forwarded as sticky EventBus
 * events, and forced logout also wipes preferences and database before opening login.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityTimepickerBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_timepicker.*
import org.greenrobot.eventbus.EventBus

class TimePickerActivity : BaseActivity() {

    private lateinit var binding: ActivityTimepickerBinding
    private lateinit var viewModel: TimePickerViewModel
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Both getters read through binding on each access, so they can only be used after onCreate
     * assigns it.
     */
    private val timePicker get() = binding.timePicker
    private val setTimeBtn get() = binding.setTimeBtn

    /**
     * The minute conversions below hard-code four slots (indices 0–3 for 00, 15, 30, 45), so they
     * only line up with the picker while this value is 15.
     */
    private val TIME_PICKER_INTERVAL = 15  //CHANGE HERE FOR TIME SLOT IN MINUTES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_timepicker)
        viewModel = ViewModelProvider(this).get(TimePickerViewModel::class.java)
        binding.viewModel = viewModel

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        header.layoutParams = params
        // Kept for clearAppData, which clears every table on forced logout.
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        setUpObservers()
        back_iv.setOnClickListener {
            this.finish()
        }

        // Even in 12-hour view, the picker's hour property stays 0–23; the AM/PM split is done by
        // hand in the click handler.
        timePicker.setIs24HourView(false)
        // The interval is set before restoring because the restored minute is a slot index (0–3),
        // which only reads as 00/15/30/45 once the minute column is narrowed.
        setTimePickerInterval(timePicker)
        setPreviouslySelectedTime(timePicker)

        when (HcpPreferences.selectedSession) {
            "AM" -> {
            }
            "PM" -> {
            }
        }
        setTimeBtn.setOnClickListener {
            var hour = 0
            var minute = 0
            val df = DecimalFormat("00")
            // hour/minute exist from API 23; older versions use currentHour/currentMinute, which
            // hold the same values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Every branch returns the picker's own 0–23 hour, so hour simply equals it.
                hour = when {
                    timePicker.hour == 0 -> {
                        0
                    }
                    timePicker.hour == 12 -> {
                        12
                    }
                    timePicker.hour > 0 -> {
                        timePicker.hour
                    }
                    else -> {
                        0
                    }
                }
                // With the narrowed column, the picker's minute is a slot index, not real minutes.
                // Formatting it as two digits and matching turns index 2 into 30; any other value
                // leaves minute at 0.
                when (df.format(timePicker.minute)) {
                    "00" -> {
                        minute = 0
                    }
                    "01" -> {
                        minute = 15
                    }
                    "02" -> {
                        minute = 30
                    }
                    "03" -> {
                        minute = 45
                    }
                }

            } else {
                hour = when {
                    timePicker.currentHour == 0 -> {
                        0
                    }
                    timePicker.currentHour == 12 -> {
                        12
                    }
                    timePicker.currentHour > 0 -> {
                        timePicker.currentHour
                    }
                    else -> {
                        0
                    }
                }
                when (df.format(timePicker.currentMinute)) {
                    "00" -> {
                        minute = 0
                    }
                    "01" -> {
                        minute = 15
                    }
                    "02" -> {
                        minute = 30
                    }
                    "03" -> {
                        minute = 45
                    }
                }
            }
            val localHour: Int
            // Converts 24-hour to 12-hour plus session: 0 becomes 12 AM, 12 stays 12 PM, 17
            // becomes 5 PM and 9 stays 9 AM. For example, hour 17 with slot 2 sends (5, 30, "PM").
            val session = when {
                hour == 0 -> {
                    localHour=12
                    "AM"
                }
                hour == 12 -> {
                    localHour=hour
                    "PM"
                }
                hour > 12 -> {
                    localHour=hour - 12
                    "PM"
                }
                else -> {
                    localHour=hour
                    "AM"
                }
            }
            // Only the request is made here; preferences are written later by setSelectedTime once
            // successMessage is posted.
            viewModel.updateNotificationTime(localHour,minute,session)
        }
    }

    /**
     * Finds the platform TimePicker's internal minute NumberPicker by its system id and limits it
     * to 60/15 = 4 values, 0..3, labelled 00, 15, 30 and 45. If that view is missing or is not a
     * NumberPicker, the cast throws; the exception is only logged, and the picker keeps its normal
     * minute column.
     */
    private fun setTimePickerInterval(timePicker: TimePicker?) {
        try {
            val minutePicker = timePicker!!.findViewById<View>(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
            minutePicker.minValue = 0
            minutePicker.maxValue = (60 / TIME_PICKER_INTERVAL) - 1
            val displayedValues = ArrayList<String>()
            // Produces one label per slot (0, 15, 30, 45), matching the four values from minValue
            // to maxValue.
            for (i in 0..59 step TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i))
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()
        } catch (e: Exception) {
            Utility.printLog("TIME-PICKER", "Exception: $e")
        }
    }

    /**
     * Turns the stored 12-hour hour and session back into the picker's 0–23 hour. AM 12 and AM 0
     * become 0, other AM hours stay, PM 12 stays 12 and other PM hours gain 12, so a stored 7, 30,
     * PM gives hour 19 and slot 2. selectedHour must parse as an integer and one branch must set
     * hour, since hour is unwrapped with !!. A minute string other than the four labels leaves the
     * picker's minute untouched.
     */
    private fun setPreviouslySelectedTime(timePicker: TimePicker?) {
        var hour: Int? = null
        var minutes: String? = ""
        when (HcpPreferences.selectedSession) {
            "AM" -> {
                when {
                    Integer.parseInt(HcpPreferences.selectedHour) == 0 -> {
                        hour = Integer.parseInt(HcpPreferences.selectedHour)
                        minutes = HcpPreferences.selectedMinute
                    }
                    Integer.parseInt(HcpPreferences.selectedHour) == 12 -> {
                        hour = Integer.parseInt(HcpPreferences.selectedHour) - 12
                        minutes = HcpPreferences.selectedMinute
                    }
                    Integer.parseInt(HcpPreferences.selectedHour) > 0 -> {
                        hour = Integer.parseInt(HcpPreferences.selectedHour)
                        minutes = HcpPreferences.selectedMinute
                    }
                }
            }
            "PM" -> {
                when {
                    Integer.parseInt(HcpPreferences.selectedHour) == 12 -> {
                        hour = Integer.parseInt(HcpPreferences.selectedHour)
                        minutes = HcpPreferences.selectedMinute
                    }
                    Integer.parseInt(HcpPreferences.selectedHour) > 0 -> {
                        hour = Integer.parseInt(HcpPreferences.selectedHour) + 12
                        minutes = HcpPreferences.selectedMinute
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker!!.hour = hour!!
            when (minutes) {
                "00" -> {
                    timePicker.minute = 0
                }
                "15" -> {
                    timePicker.minute = 1
                }
                "30" -> {
                    timePicker.minute = 2
                }
                "45" -> {
                    timePicker.minute = 3
                }
            }
        } else {
            timePicker!!.currentHour = hour!!
            when (minutes) {
                "00" -> {
                    timePicker.currentMinute = 0
                }
                "15" -> {
                    timePicker.currentMinute = 1
                }
                "30" -> {
                    timePicker.currentMinute = 2
                }
                "45" -> {
                    timePicker.currentMinute = 3
                }
            }
        }
    }

    /**
     * successMessage drives the save-and-confirm step. onForcedLogOut acts only on true, while any
     * tokenExpired value posts a sticky refresh event.
     */
    private fun setUpObservers() {
        viewModel.successMessage.observe(this, Observer<Int> {
            setSelectedTime()
        })

        viewModel.onForcedLogOut.observe(this, Observer<Boolean> {
            if (it) {
                clearAppData(true)
            }
        })
        viewModel.tokenExpired.observe(this, Observer<Boolean> {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    /**
     * Reads the time from HcpPreferences, so it must run after setSelectedTime has stored it; text
     * reads like "5:30 PM". The dialog cannot be cancelled, and its done button dismisses it and
     * finishes the activity.
     */
    private fun showHelpRequestedDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_successful, null)
        val contentText = view.findViewById<TextView>(R.id.content)
        val done_btn = view.findViewById<Button>(R.id.done_btn)
        builder.setView(view)
        val time = HcpPreferences.selectedHour + ":" + HcpPreferences.selectedMinute + " " + HcpPreferences.selectedSession
        val text = "Event report time successfully updated to $time"
        contentText.text = text
        val dialog: AlertDialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
        done_btn.setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Reads the picker the same way as the set button, but keeps minutes as the label string and
     * stores the result instead of sending it.
     */
    private fun setSelectedTime() {
        var hour = 0
        var minutes = "00"
        val df = DecimalFormat("00")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = when {
                timePicker.hour == 0 -> {
                    0
                }
                timePicker.hour == 12 -> {
                    12
                }
                timePicker.hour > 0 -> {
                    timePicker.hour
                }
                else -> {
                    0
                }
            }
            when (df.format(timePicker.minute)) {
                "00" -> {
                    minutes = "00"
                }
                "01" -> {
                    minutes = "15"
                }
                "02" -> {
                    minutes = "30"
                }
                "03" -> {
                    minutes = "45"
                }
            }

        } else {
            hour = when {
                timePicker.currentHour == 0 -> {
                    0
                }
                timePicker.currentHour == 12 -> {
                    12
                }
                timePicker.currentHour > 0 -> {
                    timePicker.currentHour
                }
                else -> {
                    0
                }
            }
            when (df.format(timePicker.currentMinute)) {
                "00" -> {
                    minutes = "00"
                }
                "01" -> {
                    minutes = "15"
                }
                "02" -> {
                    minutes = "30"
                }
                "03" -> {
                    minutes = "45"
                }
            }
        }
        val session: String
        // Unlike the set button, hour 0 is not turned into 12 here: midnight is stored as "0" AM,
        // which setPreviouslySelectedTime maps back to 0. Hour 12 stays 12 PM and 17 becomes 5 PM.
        when {
            hour == 12 -> {
                hour += 0
                session = "PM"
            }
            hour > 12 -> {
                hour -= 12
                session = "PM"
            }
            else -> {
                session = "AM"
            }
        }
        // These three preferences are what setPreviouslySelectedTime reads on the next visit and
        // what the dialog shows.
        HcpPreferences.selectedHour = hour.toString()
        HcpPreferences.selectedMinute = minutes
        HcpPreferences.selectedSession = session
        showHelpRequestedDialog()
    }

    /**
     * eventFlag decides whether a sticky ForcedLogOutEvent is posted before the wipe.
     */
    private fun clearAppData(eventFlag: Boolean) {
        if (eventFlag) EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        // The FCM token is saved before clear() and written back afterwards, so it outlives the
        // logout while every other preference is wiped.
        val temp = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After a 500 ms delay on this thread's looper, finishAffinity finishes this activity and
        // those below it with the same affinity, and then LoginActivity starts.
        Handler().postDelayed({
            HcpPreferences.fcmToken = temp
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }
}
