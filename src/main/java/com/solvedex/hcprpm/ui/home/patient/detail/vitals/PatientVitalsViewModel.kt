/*
 * Loads a patient's vitals and lab overview for a detail screen and keeps a local database copy
 * that is the only source of the displayed list. On creation, and on each call to
 * fetchPatientVitalsOverview, it either reads the cached rows at once when there is no connection,
 * or requests the overview from the network. In the network case it turns each reading into a
 * UserVitals row, replaces the stored rows for the current user and reloads them into vitalsList.
 * Loading state, error text, token expiry and forced logout are published through separate
 * LiveData fields that the screen observes. Failures from the request or from building the rows
 * all go to one handler, which maps server error codes onto those fields.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.UserVitals
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import java.text.DecimalFormat
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Holds no cached copy of the vitals itself. Each refresh writes to the database first and then
 * re-reads it, so the list shown online and offline comes from the same query.
 */
class PatientVitalsViewModel : BaseViewModel() {

    /**
     * Set to true only when the server reports the user as inactive or deactivated. It is never
     * reset here, so observers must handle it as a one-shot signal.
     */
    val onForcedLogOut = MutableLiveData<Boolean>()
    /**
     * Carries android.view.View visibility constants (VISIBLE or GONE) for the loading indicator
     * rather than a boolean.
     */
    val loadingVisibility: MutableLiveData<Int>
    /**
     * Receives either a localized string for UNAUTHORIZED or the message parsed from the failure.
     */
    val errorMessage: MutableLiveData<String>
    /**
     * Set to true only for the E_TOKEN_EXPIRED error code. Like onForcedLogOut, nothing here
     * clears it.
     */
    val tokenExpired = MutableLiveData<Boolean>()
    /**
     * Filled only by loadVitalsFromDatabase, so it always mirrors the stored rows for
     * HcpPreferences.currentUserId. It is null when the database handle is null.
     */
    val vitalsList = MutableLiveData<List<UserVitals>>()
    /**
     * Nullable, and every use goes through a safe call. If it is null, the delete, insert and
     * query all do nothing silently.
     */
    private var hcpDatabase: HCPDatabase?

    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * Runs the first fetch as soon as the ViewModel is built, for the current user and with the
     * loader shown. The GONE default is set before that call so the indicator starts hidden if the
     * offline branch returns early.
     */
    init {
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        loadingVisibility = MutableLiveData()
        errorMessage = MutableLiveData()
        loadingVisibility.value = View.GONE
        // This passes HcpPreferences.currentUserId as pid, and the cache rows are keyed by the
        // same id, so on this path the request and the cache match.
        fetchPatientVitalsOverview(HcpPreferences.currentUserId, true)
    }

    /**
     * pid only selects which patient the network request asks for, while deleting, inserting and
     * reading cached rows always use HcpPreferences.currentUserId. loaderValue only controls
     * whether the spinner is switched on. On success and on failure it is set back to GONE either
     * way.
     */
    fun fetchPatientVitalsOverview(pid: String, loaderValue: Boolean) {
        // When offline, no request is made. The user gets a toast and whatever rows were stored by
        // the last successful fetch, which may be an empty list.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
            loadVitalsFromDatabase()
            return
        }

        // viewModelScope runs on the main dispatcher and is cancelled when the ViewModel is
        // cleared. The try covers both the network call and the row building, because both run
        // inside the suspended call.
        viewModelScope.launch {
            try {
                if (loaderValue)
                    // Runs on the main thread before any switch to IO, so setting LiveData.value
                    // directly is allowed here.
                    onRetrieveStart()
                fetchPatientVitalsOverviewAPI(pid)
            } catch (t: Throwable) {
                onRetrieveError(t)
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }


    /**
     * Always hides the loader first, so a failed request never leaves the spinner visible. A
     * non-null error is parsed into a code and message. The code picks which LiveData is updated,
     * and only one field changes per error.
     */
    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (null != error) {
            // ApiErrorExchange decides the code. Any code other than the four listed here falls
            // through to showing its message text.
            val apiError = ApiErrorExchange().parseError(error)
            when (apiError.code) {

                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }

                "E_USER_INACTIVE", "E_USER_DEACTIVATED" -> onForcedLogOut.value = true

                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(
                            R.string.unauthorized
                    )
                }

                else -> {
                    errorMessage.value = apiError.message
                }
            }
        } else {
            // With no Throwable to parse, a fresh ApiErrorExchange supplies the message shown to
            // the user.
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog(
                "PATIENT_VITALS_OVERVIEW_RES-ERROR",
                error.toString()
            )
        }
    }

    /**
     * The network call runs on IO. Everything after it (LiveData updates, database writes and row
     * building) runs back on Main, in this order: hide the loader, delete the old rows, build the
     * new list, insert it, and reload vitalsList from the database.
     */
    private suspend fun fetchPatientVitalsOverviewAPI(pid: String) {
        // Rows are collected in a local list and inserted in one call, so the database is written
        // once per successful response.
        val userVitalsList = ArrayList<UserVitals>()

        withContext(Dispatchers.IO) {
            // If this throws, nothing below runs. The old cached rows stay untouched, and the
            // caller's catch handles the error.
            val response = networkInterface.getPatientVitalsOverview(pid)

            // Switched back to Main because LiveData.value may only be set on the main thread. The
            // DAO calls below therefore also run on the main thread.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()

                // Clears the previous snapshot before inserting, so the table holds only rows from
                // this response and never duplicates from earlier fetches.
                hcpDatabase?.userVitalsDao()?.deleteUserVitalsList(HcpPreferences.currentUserId)

                // Every row's last constructor argument is the capture time in epoch seconds
                // (milliseconds divided by 1000, with the fraction dropped), taken separately for
                // each row.
                val restingHeartRate = response.vitalsOverview?.healthData?.heartRate
                // A present value is rounded to a whole number, so 72.6 is stored as "73" with the
                // 7-day average label. When the value is missing, a row with null label and value
                // is still added, so the resting HR entry always exists.
                restingHeartRate?.presentValue?.let {
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Resting HR",
                                    "7-day average",
                                    it.roundToInt().toString(),
                                    "bpm",
                                    "HEART_RATE",
                                    restingHeartRate?.datasource,
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }
                        ?: userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Resting HR",
                                        null,
                                        null,
                                        "bpm",
                                        "HEART_RATE",
                                        restingHeartRate?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )


                val restingRespRate = response.vitalsOverview?.healthData?.respiratoryRate
                // Follows the same rules as resting HR: rounded to a whole number when present,
                // and a null placeholder row otherwise, so resting RR is always listed.
                restingRespRate?.presentValue?.let {
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Resting RR",
                                    "7-day average",
                                    it.roundToInt().toString(),
                                    "brpm",
                                    "RESPIRATION_RATE",
                                    restingRespRate?.datasource,
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }
                        ?: userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Resting RR",
                                        null,
                                        null,
                                        "brpm",
                                        "RESPIRATION_RATE",
                                        restingRespRate?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )


                val weight = response.vitalsOverview?.healthData?.weight
                // Weight is converted to pounds only when the weightUnits preference is exactly
                // "US". Any other value, including an unset one, keeps kilograms. The unit text
                // stored with the row follows the same choice.
                weight?.presentValue?.let {
                    if (HcpPreferences.weightUnits == "US") {
                        val weightInKg = Utility.convertKgToLbs(it)
                        // The pattern "#.0" keeps exactly one decimal and allows no leading digit.
                        // For example, a converted 81.64 becomes "81.6", and a value below 1 such
                        // as 0.46 becomes ".5".
                        val value = DecimalFormat("#.0").format(weightInKg)
                        // Weight, blood pressure, cuff heart rate and the lab values use their
                        // reading's own timestamp as the label, instead of a fixed text like the
                        // resting rates use.
                        val lastUpdateTime = displayLastUpdateTime(weight.lastUpdateTime)
                        userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Weight",
                                        lastUpdateTime.toString(),
                                        value,
                                        "lb",
                                        "WEIGHT",
                                        weight.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )
                    } else {
                        val value = DecimalFormat("#.0").format(it)
                        val lastUpdateTime = displayLastUpdateTime(weight.lastUpdateTime)
                        userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Weight",
                                        lastUpdateTime.toString(),
                                        value,
                                        "kg",
                                        "WEIGHT",
                                        weight.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )
                    }

                } ?: run {
                    // Without a value, a weight placeholder row is still added, carrying the unit
                    // that matches the current preference.
                    if (HcpPreferences.weightUnits == "US") {
                        userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Weight",
                                        null,
                                        null,
                                        "lb",
                                        "WEIGHT",
                                        weight?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )
                    } else {
                        userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Weight",
                                        null,
                                        null,
                                        "kg",
                                        "WEIGHT",
                                        weight?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )
                    }

                }

                val bloodPressure = response.vitalsOverview?.healthData?.bloodPressure
                // The blood pressure value is stored with toString() exactly as received, without
                // rounding or formatting.
                bloodPressure?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(bloodPressure.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Blood pressure",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mmHg",
                                    "BLOOD_PRESSURE",
                                    bloodPressure.datasource,
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }
                        ?: userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Blood pressure",
                                        " ",
                                        " ",
                                        "mmHg",
                                        "BLOOD_PRESSURE",
                                        bloodPressure?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )

                val heartRateFromBP = response.vitalsOverview?.healthData?.hrFromBPDevice
                heartRateFromBP?.presentValue?.let {
                    val lastUpdateTime =
                            displayLastUpdateTime(heartRateFromBP.lastUpdateTime?.toLong())
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Heart Rate",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "bpm",
                                    "HR_CUFF",
                                    heartRateFromBP.datasource,
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }
                        ?: userVitalsList.add(
                                UserVitals(
                                        0,
                                        HcpPreferences.currentUserId,
                                        "Heart Rate",
                                        " ",
                                        " ",
                                        "bpm",
                                        "HR_CUFF",
                                        heartRateFromBP?.datasource,
                                        System.currentTimeMillis() / 1000
                                )
                        )


                // Sodium and the lab values after it get no placeholder: a missing value means no
                // row at all, so the list length changes with the response. Their datasource is
                // always a single space.
                val sodium = response.vitalsOverview?.healthData?.sodium
                sodium?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(sodium.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Sodium",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mEq/L",
                                    "SODIUM",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                val potassium = response.vitalsOverview?.healthData?.potassium
                potassium?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(potassium.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Potassium",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mEq/L",
                                    "POTASSIUM",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                val chloride = response.vitalsOverview?.healthData?.chloride
                chloride?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(chloride.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Chloride",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mEq/L",
                                    "CHLORIDE",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                val bicarb = response.vitalsOverview?.healthData?.bicarb
                bicarb?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(bicarb.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Bicarb",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mEq/L",
                                    "BICARB",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                // The display name and type are both "BUN" here, while the other labs use a
                // capitalized name and an upper-case type.
                val bloodUreaNitrogen = response.vitalsOverview?.healthData?.bloodUreaNitrogen
                bloodUreaNitrogen?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(bloodUreaNitrogen.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "BUN",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mg/dL",
                                    "BUN",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                val creatinine = response.vitalsOverview?.healthData?.creatinine
                creatinine?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(creatinine.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Creatinine",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mg/dL",
                                    "CREATININE",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }

                val glucose = response.vitalsOverview?.healthData?.glucose
                glucose?.presentValue?.let {
                    val lastUpdateTime = displayLastUpdateTime(glucose.lastUpdateTime)
                    userVitalsList.add(
                            UserVitals(
                                    0,
                                    HcpPreferences.currentUserId,
                                    "Glucose",
                                    lastUpdateTime.toString(),
                                    it.toString(),
                                    "mg/dL",
                                    "GLUCOSE",
                                    " ",
                                    System.currentTimeMillis() / 1000
                            )
                    )
                }


                // Inserted rows are all built with 0 as the first argument, and the list order
                // here is the order in which each vital was checked above.
                hcpDatabase?.userVitalsDao()?.insertUserVitalsList(userVitalsList)

                // Re-reading from the database instead of posting userVitalsList directly keeps
                // the displayed list identical to what the offline path would show.
                loadVitalsFromDatabase()

                // Logging happens last, so the response is only logged after its rows have been
                // stored and published.
                Utility.printLog(
                        "PATIENT_VITALS_OVERVIEW_RES",
                        response.toString()
                )
            }
        }
    }

    /**
     * A synchronous DAO query whose result goes straight into vitalsList.value. Callers must be on
     * the main thread: the offline branch runs on the caller's thread, and the network branch
     * calls it inside the Main context.
     */
    private fun loadVitalsFromDatabase() {
        vitalsList.value =
            hcpDatabase?.userVitalsDao()?.getUserVitalsList(HcpPreferences.currentUserId)
    }

    /**
     * Turns an epoch-seconds timestamp into a relative label. It returns null only when the input
     * is null. Otherwise exactly one of the three branches sets the result, so the initial single
     * space is never returned.
     */
    private fun displayLastUpdateTime(lastUpdateTime: Long?): String? {
        if(lastUpdateTime == null)  return null

        var updateTime: String? = " "
        // The timestamp is interpreted in the device's default time zone, so the today and
        // yesterday checks depend on the local calendar day, not on UTC.
        val timeInEpoch: LocalDateTime =
            Instant.ofEpochSecond(lastUpdateTime)
                .atZone(ZoneId.systemDefault()).toLocalDateTime()
        when {
            Utility.isToday(timeInEpoch) -> {
                // Today and yesterday labels add Utility.getTodaysTime for the same timestamp
                // after the word, for example "Today " followed by the time.
                updateTime = "Today " + Utility.getTodaysTime(lastUpdateTime)
            }
            Utility.isYesterday(timeInEpoch) -> {
                updateTime = "Yesterday " + Utility.getTodaysTime(lastUpdateTime)
            }
            else -> {
                val currentTime = LocalDateTime.now(ZoneId.systemDefault())
                // Readings from the current calendar year use a fixed format: day without a
                // leading zero, short month, four-digit year, comma, then 12-hour time with AM/PM.
                // Readings from any other year are formatted by Utility.getDateFromEpoch instead.
                updateTime = if (currentTime.year == timeInEpoch.year) {
                    DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a").format(timeInEpoch)
                } else {
                    Utility.getDateFromEpoch(lastUpdateTime)
                }
            }
        }
        return updateTime
    }
}
