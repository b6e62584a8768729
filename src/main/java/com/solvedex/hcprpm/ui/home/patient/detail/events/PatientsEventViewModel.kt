/*
 * Loads the current user's patient event reports and publishes them to the screen, preferring the
 * network and falling back to a local database. On creation the view model hides the loading
 * indicator and starts a fetch. With a connection, the API call runs on the IO dispatcher. Back on
 * the main thread, the user's cached events are cleared, the three response sections are turned
 * into UserEvents rows, and the rows are stored and re-read into eventsList. Without a connection
 * it shows a toast and publishes whatever is cached, and any failure is mapped by onRetrieveError
 * onto the LiveData fields the screen observes.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.UserEvents
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PatientsEventViewModel : BaseViewModel() {

    /**
     * fetchPatientEventReportListAPI dereferences this field, so it must be injected before that
     * call runs.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * Holds View visibility constants, either View.VISIBLE or View.GONE, for a loading indicator.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Set to true when the error code is E_USER_DEACTIVATED or E_USER_INACTIVE.
     */
    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    val eventsList = MutableLiveData<List<UserEvents>>()
    /**
     * May be null; every DAO call goes through safe calls, so with no database nothing is stored
     * and eventsList receives null.
     */
    private var hcpDatabase: HCPDatabase? = HCPDatabase.getAppDataBase(HcpApp.applicationContext())

    init {
        // This runs before the fetch, so the indicator starts hidden and only onRetrieveStart
        // shows it.
        loadingVisibility.value = View.GONE
        fetchPatientEventReportList()
    }

    fun fetchPatientEventReportList() {
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    // Any Throwable ends here, including failures from the !! checks while
                    // converting the response, and is routed to onRetrieveError.
                    fetchPatientEventReportListAPI()
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        } else {
            val internetErrorMsg = HcpApp.applicationContext().getString(R.string.no_internet_connection)
            Utility.showErrorToast(HcpApp.applicationContext(), internetErrorMsg)
            loadEventsFromDatabase()
        }
    }

    internal suspend fun fetchPatientEventReportListAPI() {
        // The network call stays off the main thread; the switch to Main below is needed because
        // LiveData.value may only be set there, and the database calls then run on Main as well.
        withContext(Dispatchers.IO) {
            val responseAPI =
                networkInterface.getPatientEventReportList(HcpPreferences.currentUserId, 1)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()

                // Removing this user's rows first lets the inserts below replace the cache rather
                // than add duplicates.
                hcpDatabase?.userEventsDao()?.deleteUserEventsList(HcpPreferences.currentUserId)

                val list = ArrayList<UserEvents>()

                //OPEN_EVENT_REPORTS//

                if (responseAPI.openEventReports!!.isNotEmpty()) {
                    // filterNotNull drops null entries, but a non-null entry with a null patient
                    // or a lastActionBy lacking a role or name still throws.
                    for (openEventReports in responseAPI.openEventReports!!.filterNotNull()) {
                        // The literal string "null" is the placeholder when no one has acted on
                        // the report.
                        var clinicalRole = "null"
                        var username = "null"
                        if (openEventReports.lastActionBy != null) {
                            // A role containing "specialist" is shown as the cardiologist string;
                            // any other role is capitalized, so "nurse" becomes "Nurse".
                            if (openEventReports.lastActionBy!!.clinicalRole!!.contains("specialist")) {
                                clinicalRole = HcpApp.applicationContext().getString(R.string.cardiologist)
                            } else {
                                val roleMessage =
                                    openEventReports.lastActionBy!!.clinicalRole!!.capitalize()
                                clinicalRole = roleMessage
                            }
                            username = openEventReports.lastActionBy!!.name!!
                        }
                        val lastActionAt = (openEventReports.lastActionAt).toString()

                        // The ninth argument packs name, role and time with bare commas, for
                        // example "<name>,Nurse,<time>". The tenth argument tags the section, and
                        // the last argument is the current time in whole seconds.
                        val user_event = UserEvents(
                            0, openEventReports.patient!!,
                            openEventReports.id,
                            openEventReports.type,
                            openEventReports.status,
                            openEventReports.time.toString(),
                            openEventReports.resolvedAt.toString(),
                            openEventReports.title,
                            "$username,$clinicalRole,$lastActionAt",
                            "OPENEVENTREPORT",
                            System.currentTimeMillis() / 1000
                        )
                        list.add(user_event)
                    }
                }


                //OPEN_TITRATION_RECOMMENDATION//

                if (responseAPI.openTitrationRecommendations!!.isNotEmpty()) {
                    for (openEventReports in responseAPI.openTitrationRecommendations!!.filterNotNull()) {

                        // Titration recommendations carry no actor, so the actor field is the
                        // fixed string "null".
                        val user_event = UserEvents(
                            0, openEventReports.patient!!,
                            openEventReports.id,
                            openEventReports.type,
                            openEventReports.status,
                            openEventReports.time.toString(),
                            openEventReports.resolvedAt.toString(),
                            openEventReports.title,
                            "null",
                            "OPENTITRATION",
                            System.currentTimeMillis() / 1000
                        )
                        list.add(user_event)
                    }
                }

                //HISTORY//

                if (responseAPI.history!!.isNotEmpty()) {
                    for (openEventReports in responseAPI.history!!.filterNotNull()) {
                        // History uses resolvedBy rather than lastActionBy, and its actor field is
                        // "<name>, <role>" with a space and no timestamp.
                        var cli_role = "null"
                        var username = "null"
                        if (openEventReports.resolvedBy != null) {
                            if (openEventReports.resolvedBy!!.clinicalRole!!.contains("specialist")) {
                                cli_role = HcpApp.applicationContext().getString(R.string.cardiologist)
                            } else {
                                val roleMessage =
                                    openEventReports.resolvedBy!!.clinicalRole!!.capitalize()
                                cli_role = roleMessage
                            }
                            username = openEventReports.resolvedBy!!.name!!
                        }

                        var cli_date = "null"
                        if (openEventReports.resolvedAt != null)
                            cli_date = (openEventReports.resolvedAt).toString()

                        val user_event = UserEvents(
                            0, openEventReports.patient!!,
                            openEventReports.id,
                            openEventReports.type,
                            openEventReports.status,
                            openEventReports.time.toString(),
                            cli_date,
                            openEventReports.title,
                            "$username, $cli_role",
                            "HISTORY",
                            System.currentTimeMillis() / 1000
                        )
                        list.add(user_event)
                    }
                }

                Utility.printLog("LIST", list.size.toString() + "")

                // Rows are inserted one at a time, in the order open reports, titrations, history.
                for (user_events in list) {
                    hcpDatabase?.userEventsDao()?.insertUserEventsList(user_events)
                }
                // The list is re-read from the database rather than published directly, so
                // eventsList matches exactly what was stored.
                loadEventsFromDatabase()
            }
        }
    }

    internal fun loadEventsFromDatabase() {
        // The read runs on the calling thread; both callers reach this method on the main thread.
        val userEventList = hcpDatabase?.userEventsDao()?.getUserEventsList(HcpPreferences.currentUserId)
        eventsList.value = userEventList
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Clears any earlier error so a stale message is not shown during the new request.
        errorMessage.value = null
    }

    internal fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val e = ApiErrorExchange().parseError(error)
            // UNAUTHORIZED and unmatched codes become a message, while token and user-state codes
            // only raise their flags and leave errorMessage unchanged.
            when (e.code) {
                "UNAUTHORIZED" -> errorMessage.value =
                    HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> {
                    errorMessage.value = e.message

                }
            }
        } else {
            // Without a throwable to parse, the default message of a fresh ApiErrorExchange is
            // used.
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", error.toString())
        }
    }
}
