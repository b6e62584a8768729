/*
 * A singleton countdown that, after 15 minutes, posts a sticky TimerEvent(true) on the default
 * EventBus if the user is logged in, and logs the remaining time every second.
 */
package com.solvedex.hcprpm.utils

import android.os.CountDownTimer
import com.solvedex.hcprpm.eventbus.TimerEvent
import com.solvedex.hcprpm.model.HcpPreferences
import org.greenrobot.eventbus.EventBus

object TimerClass {

    private var interval: Long = 1000 // update interval in millis
    private var startTime: Long =
        900000  // 15 minutes
    private var countDownTimer: CountDownTimer? = null

    init {
        interval = 1000 // update interval in millis
        startTime = 900000  // 15 minutes
        // This only builds the timer; counting starts when reStartTimer calls start.
        startTimer()
    }

    fun reStartTimer() {
        // Cancelling first makes each call restart from the full 900000 ms.
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    fun stopTimer() {
        countDownTimer?.cancel()
    }

    fun startTimer() {
        countDownTimer = object : CountDownTimer(startTime, interval) {

            override fun onTick(millisUntilFinished: Long) {
                Utility.printLog("TIME-LEFT-TO-LAUNCH-APPLOCK", ":" + millisUntilFinished)
            }

            override fun onFinish() {
                // When the user is logged out, the countdown ends silently.
                if (HcpPreferences.isLoggedin) {
                    EventBus.getDefault().postSticky(TimerEvent(true))
                }

            }
        }
    }
}
