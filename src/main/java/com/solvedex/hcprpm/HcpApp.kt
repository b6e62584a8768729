/*
 * Sets up app-wide services when the process starts, in this order: Kotpref preferences, the
 * ThreeTenABP time library, Countly analytics with its app key and server URL from string
 * resources, then Firebase. It then counts started activities so that
 * HcpPreferences.appInForeground follows that count. It also keeps itself in a static field for
 * applicationContext() to read.
 */
package com.solvedex.hcprpm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.chibatching.kotpref.Kotpref
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.solvedex.hcprpm.model.HcpPreferences
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

class HcpApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Kotpref.init(this)
        AndroidThreeTen.init(this)
        Countly.sharedInstance().init(CountlyConfig(this, getString(R.string.countly_app_key), getString(R.string.server_url)))
        // From the google_app_id, google_api_key, gcm_defaultSenderId and project_id strings.
        FirebaseApp.initializeApp(this)
        // The app is in front while any of its screens is started (the push service reads this).
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            private var started = 0
            // Two started screens give 2. Stopping one leaves 1, so the flag stays true. Stopping
            // the last gives 0, so it turns false.
            override fun onActivityStarted(activity: Activity) { HcpPreferences.appInForeground = ++started > 0 }
            override fun onActivityStopped(activity: Activity) { HcpPreferences.appInForeground = --started > 0 }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private lateinit var instance: HcpApp

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has set instance.
         */
        fun applicationContext(): Context = instance.applicationContext
    }
}
