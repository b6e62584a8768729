/*
 * Turns a date, and for an event a start time as well, into a BI graph URL and posts it to
 * biGraphUrl. Nothing is downloaded here; the observer in the activity loads the URL.
 * loadingVisibility starts as GONE.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences

class BIChartViewModel : BaseViewModel() {
    val biGraphUrl = MutableLiveData<String>()
    val loadingVisibility = MutableLiveData<Int>()

    init {
        loadingVisibility.value = View.GONE
    }

    fun loadBIGraph(date: String) {
        fetchPatientsBIGraph(date)
    }

    fun loadCurrentBIGraph(startDate: String, startTime: String) {
        fetchCurrentBIGraphforPatient(startDate = startDate, startTime = startTime)
    }

    private fun fetchPatientsBIGraph(date: String) {
        // server_url is joined with no separator, so it must end in a slash. The result is
        // server_url, then v2/patients/, the currentUserId, /bi-graph?date= and the date.
        val url = HcpApp.applicationContext().getString(R.string.server_url) + "v2/patients/" +
                HcpPreferences.currentUserId + "/bi-graph?date=" + date
        biGraphUrl.value = url
    }

    private fun fetchCurrentBIGraphforPatient(startDate: String, startTime: String) {
        val url = HcpApp.applicationContext().getString(R.string.server_url) + "v2/patients/" +
                HcpPreferences.currentUserId + "/bi-graph?date=" +
                startDate + "&displayStartTime=" + startTime
        // Setting value directly means these loaders must be called on the main thread, as
        // LiveData requires.
        biGraphUrl.value = url
    }
}
