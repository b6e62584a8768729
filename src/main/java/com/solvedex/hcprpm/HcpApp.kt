package com.solvedex.hcprpm

import android.app.Application
import android.content.Context
import com.chibatching.kotpref.Kotpref
import com.jakewharton.threetenabp.AndroidThreeTen
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

class HcpApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Kotpref.init(this)
        AndroidThreeTen.init(this)
        Countly.sharedInstance().init(CountlyConfig(this, getString(R.string.countly_app_key), getString(R.string.server_url)))
    }

    companion object {
        private lateinit var instance: HcpApp

        fun applicationContext(): Context = instance.applicationContext
    }
}
