/*
 * Lets the user pick a daily notification start time and a weekend on/off switch, derives an end
 * time ten hours later, and saves both through NotificationViewModel. Stored values in
 * HcpPreferences fill the screen first. The start time is chosen in a dialog whose TimePicker
 * minute column shows only 15-minute steps. Confirming converts the picker's 24-hour value to a
 * 12-hour hour, minute and period kept in the r* fields, then get10H fills the t* fields. The save
 * button sends these fields to the view model, whose LiveData results drive a success dialog, a
 * forced logout or a token refresh event.
 */
package com.solvedex.hcprpm.ui.home.settings.notification

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityNotificationBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_notification.*

import org.greenrobot.eventbus.EventBus

/**
 * Activity whose r* and t* fields hold the start and end time in 12-hour form between the picker
 * dialog and the save button.
 */
class NotificationSettings : BaseActivity() {

    /**
     * Minute step of the picker: 60 / 15 gives four minute choices, indexes 0 to 3.
     */
    private val TIME_PICKER_INTERVAL = 15
    private lateinit var notificationSettingsViewModel: NotificationViewModel
    private lateinit var binding: ActivityNotificationBinding
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Mirrors the weekend switch and is the flag sent on save.
     */
    var isCheckedToggle = false;
    /**
     * Start time as written by the confirm button: hour 1 to 12, minutes 0, 15, 30 or 45, period
     * "AM" or "PM".
     */
    var rHour = 0;
    var rMinutes = 0;
    var rPeriod = ""

    /**
     * End time from get10H, in the same 12-hour form as the start time.
     */
    var tHour = 0
    var tMinutes = 0
    var tPeriod = ""


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification)
        notificationSettingsViewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
        binding.viewModel = notificationSettingsViewModel

        val toolbar: androidx.appcompat.widget.Toolbar = findViewById(R.id.toolbar_)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Wrap-content params with horizontal centering keep the header title in the middle of the
        // toolbar.
        val layoutParam = androidx.appcompat.widget.Toolbar.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
        )
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL
        val header = findViewById<TextView>(R.id.header_)
        header.layoutParams = layoutParam

        hcpDatabase = HCPDatabase.getAppDataBase(this)

        // onClick must run before setDefaultValue so that the switch listener is in place when the
        // stored flag is set; if the flag changes the switch, the listener copies it into
        // isCheckedToggle, and if not, both are already false.
        onClick()
        setDefaultValue()
        setUpObservers()
    }

    private fun onClick() {

        back_iv.setOnClickListener {
            finish()
        }

        tvStartTimeVal.setOnClickListener {
            selectTime(this@NotificationSettings, true)
        }

        // Sends the current fields, not the on-screen text, so the values written by the dialog
        // and get10H are what get saved.
        btn_notification_save_change.setOnClickListener {
            notificationSettingsViewModel.updateNotificationTime(
                    rHour, rMinutes, rPeriod, tHour, tMinutes, tPeriod, isCheckedToggle
            )
        }

        swOnOff.setOnCheckedChangeListener { buttonView, isChecked ->
            isCheckedToggle = isChecked
        }
    }

    /**
     * Shows the stored start and end times, e.g. hour "9", minutes "0", period "AM" give "9:00
     * AM", and copies them into the r* and t* fields so an unchanged screen saves the same values
     * back.
     */
    private fun setDefaultValue() {
        tvStartTimeVal.text = HcpPreferences.rHour + ":" + HcpPreferences.rMinutes.padStart(2, '0') +
                " " + HcpPreferences.rPeriod
        tvEndTimeVal.text = HcpPreferences.tHour + ":" + HcpPreferences.tMinutes.padStart(2, '0') +
                " " + HcpPreferences.tPeriod

        rHour = HcpPreferences.rHour.toInt()
        rMinutes = HcpPreferences.rMinutes.toInt()
        rPeriod = HcpPreferences.rPeriod

        tHour = HcpPreferences.tHour.toInt()
        tMinutes = HcpPreferences.tMinutes.toInt()
        tPeriod = HcpPreferences.tPeriod

        swOnOff.isChecked = HcpPreferences.isWeekEndNotification
        // With isShow false the dialog is built and its picker preset but it is never shown.
        selectTime(this@NotificationSettings, false)
    }

    /**
     * Converts the 12-hour start time to the picker's 24-hour hour and a minute step index. AM 12
     * becomes 0, PM 3 becomes 15, PM 12 stays 12. Minutes other than 0, 15, 30 or 45 leave the
     * picker minute unchanged.
     */
    private fun setPreviouslySelectedTime(timePicker: TimePicker?) {

        var previousSelectedHour: Int? = null;
        var previousSelectedMinute: String = ""


        when (rPeriod) {

            "AM" -> {
                if (rHour == 0) {
                    previousSelectedHour = rHour;
                    previousSelectedMinute = rMinutes.toString()
                } else if (rHour == 12) {
                    previousSelectedHour = rHour - 12;
                    previousSelectedMinute = rMinutes.toString()
                } else if (rHour > 0) {
                    previousSelectedHour = rHour;
                    previousSelectedMinute = rMinutes.toString()
                }
            }
            "PM" -> {
                if (rHour == 12) {
                    previousSelectedHour = rHour;
                    previousSelectedMinute = rMinutes.toString()
                } else if (rHour > 0) {
                    previousSelectedHour = rHour + 12;
                    previousSelectedMinute = rMinutes.toString()
                }
            }
        }

        // The minute picker shows 15-minute steps, so minutes are set as step indexes
        if (Build.VERSION.SDK_INT >= 23) {
            // The minute is set as an index 0 to 3 here, before setTimePickerInterval narrows the
            // minute column to that range.
            timePicker!!.hour = previousSelectedHour!!
            when (previousSelectedMinute) {
                "0" ->
                    timePicker.minute = 0
                "15" ->
                    timePicker.minute = 1
                "30" ->
                    timePicker.minute = 2
                "45" ->
                    timePicker.minute = 3
            }
        } else {
            timePicker!!.currentHour = previousSelectedHour!!
            when (previousSelectedMinute) {
                "0" ->
                    timePicker.currentMinute = 0
                "15" ->
                    timePicker.currentMinute = 1
                "30" ->
                    timePicker.currentMinute = 2
                "45" ->
                    timePicker.currentMinute = 3
            }
        }
    }

    private fun setUpObservers() {

        // Any emitted value shows the success dialog; its content is not read.
        notificationSettingsViewModel.successMessage.observe(this, Observer { successMessage ->
            showHelpRequestedDialog()
        })

        notificationSettingsViewModel.onForcedLogOut.observe(this, Observer {
            if (it) {
                clearAppData(true)
            }
        })

        // Every emission posts a sticky RefreshTokenEvent, whatever the value.
        notificationSettingsViewModel.tokenExpired.observe(this, Observer {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true));
        })
    }

    /**
     * Builds the start-time dialog, presets the picker from the r* fields and, on confirm, writes
     * the new start time and recomputes the end time; isShow only decides whether it is displayed.
     */
    private fun selectTime(context: Context, isShow: Boolean) {
        val builder = AlertDialog.Builder(context, R.style.DialogStyle)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.notification_time_selection, null)
        val backBtn_: Button = dialogView.findViewById(R.id.back_btn_)
        val confirm_btn_: Button = dialogView.findViewById(R.id.confirm_btn_)
        val timePicker_: TimePicker = dialogView.findViewById(R.id.timePicker_)
        builder.setView(dialogView)
        val alertDialog_: AlertDialog? = builder.create()
        alertDialog_?.setCancelable(false)

        setPreviouslySelectedTime(timePicker_)

        // The hour chain copies the picker's 0 to 23 hour as is; the minute index is formatted as
        // two digits and mapped back to 0, 15, 30 or 45.
        confirm_btn_.setOnClickListener(View.OnClickListener {

            var selectedMinute = 0
            var selectedHour = 0
            var am_pm = "PM"

            // Picker minute values are step indexes: 01 -> 15, 02 -> 30, 03 -> 45
            val formatter: NumberFormat = DecimalFormat("00")
            if (Build.VERSION.SDK_INT >= 23) {

                if (timePicker_?.hour == 0) {
                    selectedHour = 0
                } else if (timePicker_?.hour == 12) {
                    selectedHour = 12
                } else if (timePicker_?.hour!! > 0) {
                    selectedHour = timePicker_?.hour!!
                }

                when (formatter.format(timePicker_?.minute)) {
                    "00" -> {
                        selectedMinute = 0;
                    }
                    "01" -> {
                        selectedMinute = 15;
                    }
                    "02" -> {
                        selectedMinute = 30;
                    }
                    "03" -> {
                        selectedMinute = 45;
                    }
                }
            } else {

                if (timePicker_?.currentHour == 0) {
                    selectedHour = 0
                } else if (timePicker_?.currentHour == 12) {
                    selectedHour = 12
                } else if (timePicker_?.currentHour!! > 0) {
                    selectedHour = timePicker_?.currentHour!!
                }

                when (formatter.format(timePicker_?.currentMinute)) {
                    "00" -> {
                        selectedMinute = 0
                    }
                    "01" -> {
                        selectedMinute = 15
                    }
                    "02" -> {
                        selectedMinute = 30
                    }
                    "03" -> {
                        selectedMinute = 45
                    }
                }
            }

            // 24-hour to 12-hour: 0 gives 12 AM, 12 gives 12 PM, 13 to 23 drop 12 and give PM (15
            // gives 3 PM), 1 to 11 stay AM.
            when (selectedHour) {
                0 -> {
                    selectedHour += 12
                    am_pm = "AM";
                }
                12 -> {
                    selectedHour = selectedHour + 0;
                    am_pm = "PM";
                }
                else -> {
                    if (selectedHour > 12) {
                        selectedHour = selectedHour - 12;
                        am_pm = "PM";
                    } else {
                        am_pm = "AM";
                    }
                }
            }

            // Zero minutes are shown as "00"; 15, 30 and 45 are already two digits.
            var finSelectedMin = "00";
            if (selectedMinute != 0) {
                finSelectedMin = selectedMinute.toString()
            }

            rHour = selectedHour;
            rMinutes = finSelectedMin.toInt()
            rPeriod = am_pm;

            // get10H parses this text, so it must be set before the call.
            tvStartTimeVal.text = selectedHour.toString() + ":" + finSelectedMin + " " + am_pm
            get10H();
            alertDialog_?.dismiss()
        })

        backBtn_.setOnClickListener(View.OnClickListener {
            alertDialog_?.dismiss()
        })
        // The interval is applied after setPreviouslySelectedTime, so the preset minute index is
        // read through the narrowed column once shown.
        timePicker_?.setIs24HourView(false)
        setTimePickerInterval(timePicker_)
        if (isShow) {
            alertDialog_?.show()
        }

    }

    // End time is the selected start time plus 10 hours
    private fun get10H() {
        val sdf = SimpleDateFormat("yyyy:MM:dd", Locale.US)
        val dateTime24h = SimpleDateFormat("yyyy:MM:dd hh:mm a", Locale.US)
        val date12hTo24h = SimpleDateFormat("HH:mm aa")
        // Today's date is prefixed so the start text, e.g. "3:15 PM", parses with the "yyyy:MM:dd
        // hh:mm a" pattern.
        val now = sdf.format(Date()).toString()
        val temp = now + " " + tvStartTimeVal.text.toString()

        val date: java.util.Date = dateTime24h.parse(temp)

        val cal: Calendar = Calendar.getInstance()
        cal.time = date
        // Adding to HOUR can roll past midnight: a 3:15 PM start gives 1:15 AM, so tHour 1,
        // tMinutes 15, tPeriod "AM".
        cal.add(Calendar.HOUR, 10);

        // Calendar.HOUR runs 0..11; its 0 is shown as 12, so a 2:00 PM start gives tHour 12.
        val finalHour: String = (if (cal.get(Calendar.HOUR) == 0) 12 else cal.get(Calendar.HOUR)).toString()
        val finalMinute: String = cal.get(Calendar.MINUTE).toString()
        // AM_PM is 0 for the morning half and 1 for the afternoon half.
        val finalAmPm: String = if (cal.get(Calendar.AM_PM) == 0) "AM" else "PM"
        val concat = "$finalHour:${finalMinute.padStart(2, '0')} $finalAmPm"
        // The stored minute is numeric, while the displayed one is padded, e.g. 0 shows as "00".
        tHour = finalHour.toInt()
        tMinutes = finalMinute.toInt()
        tPeriod = finalAmPm
        tvEndTimeVal.text = concat
        println("test")
    }

    /**
     * Finds the platform's inner minute NumberPicker by its system id "minute" and limits it to
     * indexes 0 to 3 labelled "00", "15", "30", "45". If the view is absent or not a NumberPicker
     * the cast throws, the exception is logged and the picker keeps its normal 0 to 59 minutes.
     */
    private fun setTimePickerInterval(timePicker: TimePicker?) {
        try {
            var minutePicker =
                    timePicker?.findViewById<View>(Resources.getSystem().getIdentifier("minute", "id", "android")) as NumberPicker
            minutePicker?.minValue = 0
            minutePicker?.maxValue = (60 / TIME_PICKER_INTERVAL) - 1;
            var displayedValues: MutableList<String> = ArrayList<String>()
            var i = 0
            // Yields exactly four labels, matching the 0 to 3 range set above; the arrays must
            // agree in size.
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += TIME_PICKER_INTERVAL
            }
            minutePicker.displayedValues = displayedValues.toTypedArray()

        } catch (e: Exception) {
            Utility.printLog("TIME-PICKER", "Exception: $e")
        }
    }

    /**
     * Repeats the confirm button's 24-hour to 12-hour conversion on the TimePicker with id
     * timePicker, looking it up again on each access. The results stay in local variables; the
     * only effect kept is the success dialog at the end.
     */
    private fun setSelectedTime() {
        var selectedHour = 0;
        var selectedMinute = 0
        var am_pm = "PM"

        val formatter: NumberFormat = DecimalFormat("00")
        if (Build.VERSION.SDK_INT >= 23) {

            if (findViewById<TimePicker>(R.id.timePicker)?.hour == 0) {
                selectedHour = 0
            } else if (findViewById<TimePicker>(R.id.timePicker)?.hour == 12) {
                selectedHour = 12
            } else if (findViewById<TimePicker>(R.id.timePicker)?.hour!! > 0) {
                selectedHour = findViewById<TimePicker>(R.id.timePicker)?.hour!!
            }

            when (formatter.format(findViewById<TimePicker>(R.id.timePicker)?.minute)) {
                "00" -> {
                    selectedMinute = 0;
                }
                "01" -> {
                    selectedMinute = 15;
                }
                "02" -> {
                    selectedMinute = 30;
                }
                "03" -> {
                    selectedMinute = 45;
                }
            }
        } else {

            if (findViewById<TimePicker>(R.id.timePicker)?.currentHour == 0) {
                selectedHour = 0
            } else if (findViewById<TimePicker>(R.id.timePicker)?.currentHour == 12) {
                selectedHour = 12
            } else if (findViewById<TimePicker>(R.id.timePicker)?.currentHour!! > 0) {
                selectedHour =
                        findViewById<TimePicker>(R.id.timePicker)?.currentHour!!.toInt()
            }

            when (formatter.format(findViewById<TimePicker>(R.id.timePicker)?.currentMinute)) {
                "00" -> {
                    selectedMinute = 0
                }
                "01" -> {
                    selectedMinute = 15
                }
                "02" -> {
                    selectedMinute = 30
                }
                "03" -> {
                    selectedMinute = 45
                }
            }
        }

        when (selectedHour) {
            0 -> {
                selectedHour += 12
                am_pm = "AM";
            }
            12 -> {
                selectedHour = selectedHour + 0;
                am_pm = "PM";
            }
            else -> {
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                    am_pm = "PM";
                } else {
                    am_pm = "AM";
                }
            }
        }

        var finSelectedMin = "00";
        if (selectedMinute != 0) {
            finSelectedMin = selectedMinute.toString()
        }

        showHelpRequestedDialog()
    }

    /**
     * Logs the user out: optionally announces it, wipes stored preferences and the local database,
     * then after 500 ms returns to the login screen with the FCM token restored.
     */
    private fun clearAppData(isForced: Boolean) {
        if (isForced)
            // Sticky, so subscribers that register later still receive the logout event.
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true));

        // Keep the FCM token across the logout
        val fcmToken = HcpPreferences.fcmToken
        // The token must be read before clear(), or it would be lost with the other preferences.
        HcpPreferences.clear()

        if (hcpDatabase != null)
            hcpDatabase?.clearAllTables();

        // Runs on the current thread's looper after 500 ms. The token is written back before
        // finishAffinity closes this task's activities and LoginActivity starts.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                HcpPreferences.fcmToken = fcmToken;
                finishAffinity()
                val intent = Intent(this@NotificationSettings, LoginActivity::class.java)
                startActivity(intent)
            }
        }, 500)
    }


    /**
     * Non-cancelable success dialog; its OK button dismisses it and finishes the activity, so a
     * successful save ends on the previous screen.
     */
    private fun showHelpRequestedDialog() {
        val builder = AlertDialog.Builder(this@NotificationSettings, R.style.DialogStyle)
        val dialogView = LayoutInflater.from(this@NotificationSettings).inflate(R.layout.dialog_successful, null)
        val message: TextView = dialogView.findViewById(R.id.content)
        val okBtn: Button = dialogView.findViewById(R.id.done_btn)
        builder.setView(dialogView)
        message.text = "Notification preferred time has been successfully updated."
        val alertDialog: AlertDialog = builder.create()
        alertDialog?.setCancelable(false)
        alertDialog?.show()

        // The listener is attached after show(); it still works because the dialog is dismissed
        // only through this button.
        okBtn.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            this@NotificationSettings.finish()
        })
    }
}
