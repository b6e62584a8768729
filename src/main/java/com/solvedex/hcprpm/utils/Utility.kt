/*
 * Stateless helpers used across the app: date and time formatting for epoch seconds and ISO
 * strings, timezone offsets, styled toasts, notification and connectivity checks, fixed dosage and
 * unit lists, and weight conversion. Most formatters multiply epoch seconds by 1000 and render in
 * the device's default zone with Locale.US, so the same instant prints differently on devices in
 * different zones. The two save methods copy sign-in and token-refresh results into
 * HcpPreferences, and saveUserDetails also sends the user's identity and a login event to Countly.
 * Each SimpleDateFormat is created per call, so no formatter is shared between threads.
 */
package com.solvedex.hcprpm.utils

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Units
import com.solvedex.hcprpm.model.response.SignInResponseObj
import com.solvedex.hcprpm.model.response.UpdateTokenResponseObj

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import ly.count.android.sdk.Countly

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

object Utility {

    /**
     * Compares only the calendar day, ignoring time of day; "today" comes from the system clock
     * and zone at call time, so the result can change across midnight.
     */
    @JvmStatic
    fun isToday(date: LocalDateTime): Boolean {

        return date.toLocalDate() == LocalDate.now()
    }

    /**
     * Same day-only comparison against today minus one day, so month and year rollovers are
     * handled by LocalDate.
     */
    @JvmStatic
    fun isYesterday(date: LocalDateTime): Boolean {

        return date.toLocalDate() == LocalDate.now()
            .minusDays(1)
    }

    @JvmStatic
    fun removeNotificationOnSystemTray(notificationId: Int, context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancel(id) matches a notification posted with this id and no tag; an id that isn't
        // showing does nothing.
        manager.cancel(notificationId)
    }

    fun isInternetConnected(context: Context): Boolean {
        // activeNetworkInfo is null when there is no default network, which the null check turns
        // into false; a network still connecting also gives false.
        var networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    fun showSuccessToast(context: Context, message: String) {
        // An empty message shows nothing, in both toast helpers.
        if (message.isEmpty()) return
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // toast.view can be null, and the safe calls then skip the colour and size styling, so the
        // toast shows with platform defaults.
        val textView = toast.view?.findViewById<TextView>(android.R.id.message)
        textView?.setTextColor(ContextCompat.getColor(context,R.color.white))
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // FILL_HORIZONTAL stretches the toast across the bottom edge with no offset.
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 0)
        toast.view?.setBackgroundColor(ContextCompat.getColor(context,R.color.green_blue))
        toast.show()
    }

    fun showErrorToast(context: Context, message: String) {
        if (message.isEmpty()) return
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        val textView = toast.view?.findViewById<TextView>(android.R.id.message)
        textView?.setTextColor(ContextCompat.getColor(context,R.color.white))
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        // Unlike the success toast, this one sits 111 pixels above the bottom with smaller 11sp
        // text on dark red.
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, 111)
        toast.view?.setBackgroundColor(ContextCompat.getColor(context,R.color.dark_red))
        toast.show()
    }

    fun getDateMonthYearShort(epochTime: Long): String {
        // Input is epoch seconds; times 1000 gives the milliseconds Date expects, so passing
        // milliseconds here would produce a far-future date.
        val date = Date(epochTime * 1000)
        // No locale is passed, so month abbreviations follow the device locale, unlike the
        // formatters below that fix Locale.US.
        var simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getEventsWithDateAndTime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getVersionInfo(context: Context): String {
        val pInfo: PackageInfo
        var string = ""
        try {
            // Flag 0 asks for no extra package data, since only versionName is read and prefixed
            // with "v".
            pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            string = "v" + pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return string
    }

    fun getUniqueId(): String {
        // Reads ANDROID_ID through HcpApp's application context, so no caller Context is needed.
        return Settings.Secure.getString(HcpApp.applicationContext().contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getVitalsTime(timestamp: Long): String {
        val date = Date(timestamp * 1000) // *1000 is to convert seconds to milliseconds
        // hh zero-pads the hour, unlike the h used by the other time formatters here.
        val sdf = SimpleDateFormat("hh:mm a, MMM dd yyyy", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(date)
    }

    fun getCurrentTimezoneOffset(): Int {
        val tz = TimeZone.getDefault()
        val cal = GregorianCalendar.getInstance(tz)
        // getOffset for the current instant includes daylight saving, so the value changes when
        // DST starts or ends.
        val offsetInMillis = tz.getOffset(cal.timeInMillis)
        // Integer division truncates toward zero: UTC+05:30 is 19,800,000 ms giving 330, and
        // UTC-05:00 gives -300.
        val offset = offsetInMillis / 60000 // minutes
        return offset
    }

    fun getCurrentUTCTimezoneOffset(): String {
        val tz = TimeZone.getDefault()
        val cal = GregorianCalendar.getInstance(tz)
        val offsetInMillis = tz.getOffset(cal.timeInMillis)

        // abs on each part lets the sign be written once below; for UTC-03:30, -12,600,000 ms
        // gives hours -3 and minutes -210 % 60 = -30, printed as 03:30.
        val string = java.lang.String.format(
            "%02d:%02d",
            abs(offsetInMillis / 3600000),
            abs(offsetInMillis / 60000 % 60)
        )
        // A zero offset counts as positive, giving "UTC+00:00"; UTC+05:30 gives "UTC+05:30".
        return "UTC"+(if (offsetInMillis >= 0) "+" else "-") + string
    }

    fun getTodaysTime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getEventsTime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getDateFromEpoch(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    /**
     * Same output as getEventsWithDateAndTime; getEventOccurredTimeFromDisplayTime can read this
     * pattern back.
     */
    fun getEventDetailsTimeStamp(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getEventOccurredTime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getBITime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    /**
     * Same output as getDateFromEpoch, whose day string getLastUpdatedTime also relies on.
     */
    fun getBIDate(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getStartDateForBI(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getLastUpdatedTime(epochTime: Long): String {
        val date = Date(epochTime * 1000)
        // "Today, h:mm a" for a time today; an earlier day is given with its date.
        val isToday = getDateFromEpoch(epochTime) == getDateFromEpoch(System.currentTimeMillis() / 1000)
        // 'Today' is quoted so SimpleDateFormat prints it literally; sameness of day is decided by
        // comparing two getDateFromEpoch strings in the default zone, with now truncated to whole
        // seconds.
        var simpleDateFormat = SimpleDateFormat(if (isToday) "'Today', h:mm a" else "dd MMM yyyy, h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(date)
    }

    fun getLogDateFromEpoch(dateValue: String?): String {
        // dateValue must be non-null or the !! throws. The T becomes a space and a ".000Z" ending
        // becomes a trailing space, which parse ignores because it stops after the seconds field.
        val newDate: String = dateValue!!.replace("T", " ").replace(".000Z", " ")
        val utcTimeZone = TimeZone.getTimeZone("UTC")
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // The string is read as UTC and re-rendered in the device zone, so the shown day can
        // differ from the day written in the input.
        date.timeZone = utcTimeZone
        // parse throws ParseException when the start of the string doesn't fit the pattern, and
        // nothing here catches it.
        val mdate: Date = date.parse(newDate)
        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(mdate)
    }

    fun getLogTimeFromEpoch(dateValue: String?): String {
        // Same UTC parsing as getLogDateFromEpoch; only the output pattern differs, giving local
        // time of day.
        val newDate: String = dateValue!!.replace("T", " ").replace(".000Z", " ")
        val utcTimeZone = TimeZone.getTimeZone("UTC")
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        date.timeZone = utcTimeZone
        val mdate: Date = date.parse(newDate)
        val simpleDateFormat = SimpleDateFormat("h:mm a", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getDefault()
        return simpleDateFormat.format(mdate)
    }

    fun printLog(tag: String, message: String) {
    }

    fun isWhite(color: Int): Boolean {
        return Color.red(color) + Color.green(color) + Color.blue(color) < 300
    }

    fun changeDateFormat(date: String): String {
        val fromFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Parsed and formatted in the same default zone, so the calendar day carries over
        // unchanged; malformed input throws ParseException.
        val fromDate = fromFormat.parse(date)
        val toFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

        return toFormat.format(fromDate)
    }

    @Throws(ParseException::class)
    fun getEventOccurredTimeFromDisplayTime(date: String): String {
        // Reads the getEventDetailsTimeStamp display text back into yyyy-MM-dd; d accepts one- or
        // two-digit days and the time part is dropped.
        val fromFormat = SimpleDateFormat("d MMM yyyy, h:mm a", Locale.US)
        val fromDate = fromFormat.parse(date)
        val toFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        return toFormat.format(fromDate)
    }

    @Throws(ParseException::class)
    fun getMonthNameFromDate(date: String): String {
        val fromFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val fromDate = fromFormat.parse(date)
        // MMMM with Locale.US gives the full English month name before the year.
        val toFormat = SimpleDateFormat("MMMM yyyy", Locale.US)

        return toFormat.format(fromDate)
    }

    fun getOtherMedDosageList(): List<Dosage> {
        // A new list is built on each call, so a caller changing it doesn't affect later calls.
        val dosages: MutableList<Dosage> = ArrayList<Dosage>()

        dosages.add(Dosage("qd", "", "qd"))
        dosages.add(Dosage("bid", "", "bid"))
        dosages.add(Dosage("tid", "", "tid"))
        dosages.add(Dosage("qid", "", "qid"))
        dosages.add(Dosage("prn", "", "prn"))

        return dosages
    }

    /**
     * Same four entries in the same order as getOtherMedDosageList, without the final prn entry.
     */
    fun getOtherMedDosageListWithOutPrn(): List<Dosage> {
        val dosages: MutableList<Dosage> = ArrayList<Dosage>()

        dosages.add(Dosage("qd", "", "qd"))
        dosages.add(Dosage("bid", "", "bid"))
        dosages.add(Dosage("tid", "", "tid"))
        dosages.add(Dosage("qid", "", "qid"))
        return dosages
    }

    fun getUnitsList(): List<Units> {
        val units: MutableList<Units> = mutableListOf()
        units.add(Units("mg"))
        units.add(Units("g"))
        units.add(Units("ml"))

        return units
    }

    fun isValidDosage(dose: String): Boolean {
        // The number part allows 1 to 1000 with no leading zero, followed by exactly one space and
        // "mg": "250 mg" and "1000 mg" match, while "0 mg", "1001 mg" and "250mg" do not; matches
        // requires the whole string to fit.
        val regex = "([1-9][0-9]{0,2}|1000)?( mg)"

        val p = regex.toRegex()
        return p.matches(dose)
    }

    fun compareDates(startDate: String, endDate: String): Int {

        var status: Int = -1
        // Both strings must be yyyy-MM-dd, or parse throws ParseException.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date1 = sdf.parse(startDate)
        val date2 = sdf.parse(endDate)
        // A start before the end gives -1, the same day gives 0, and a start after the end gives
        // 1.
        val comparingDate = date1.compareTo(date2)
        if (comparingDate == -1) {
            status = -1  //end date is greater

        } else if (comparingDate == 0) {
            status = 0  //both dates are same

        } else if (comparingDate == 1) {
            status = 1  //end date is less
        }

        return status
    }

    fun tokenExpiredLogout(context: Context) {
    }

    /**
     * Replaces only the access and biovitals tokens, with the same "JWT " and "Bearer " prefixes
     * as saveUserDetails; the refresh token and other stored fields are left as they were.
     */
    fun saveUpdatedUserDetails(response: UpdateTokenResponseObj) {
        //save token
        HcpPreferences.token="JWT ${response.token}"
        //save bio vitals token
        HcpPreferences.biovitalsToken= "Bearer ${response.biovitalsToken}"

    }

    /**
     * Tokens are written first, so when response.user is null the !! on its id throws after three
     * tokens are already stored; the later !! on pubnub keys, HCPSettings fields and the clinic
     * featureGroup throw the same way, leaving earlier writes in place.
     */
    fun saveUserDetails(response: SignInResponseObj) {

        //save bio vitals token
        HcpPreferences.biovitalsToken= "Bearer ${response.biovitalsToken}"
        //save token
        HcpPreferences.token="JWT ${response.token}"
        //save refresh token
        HcpPreferences.refreshToken="JWT ${response.refreshToken}"
        //save user id
        HcpPreferences.id=response.user?.id!!
        //save password reset flag
        HcpPreferences.passwordResetRequired=response.user.passwordResetRequired
        //save caregiver name
        HcpPreferences.caregiverName=response.user.firstName+" "+response.user.lastName
        //save caregiver created at
        HcpPreferences.caregiverCreatedAt=response.user.createdAt.toString()
        //save caregiver institution
        HcpPreferences.caregiverInstitution=response.user.clinic?.name ?: ""
        //save caregiver designation
        HcpPreferences.caregiverDesignation=response.user.clinicalRole.toString()
        //save clinic id
        HcpPreferences.caregiverClinicId=response.user.clinic?.id.toString()

        // Each optional block is skipped when its part of the response is null, which leaves any
        // value stored by an earlier sign-in unchanged.
        if(response.termsOfService!=null) {
            //save tos link
            HcpPreferences.tosLink=response.termsOfService.tosLink.toString()
            //save privacy policy link
            HcpPreferences.privacyPolicyLink=response.termsOfService.privacyPolicyLink.toString()
            //save region
            HcpPreferences.region=response.termsOfService.region
            //save is agreement required
            HcpPreferences.isAgreementRequired=response.termsOfService.agreementRequired
        }
        if(response.serviceEndPoints!=null) {
            //save saas endpoint
            HcpPreferences.saasUrl=response.serviceEndPoints.saas.toString()
        }
        if(response.pubnubKey!=null) {
            //save pub key
            HcpPreferences.pubKey=response.pubnubKey.pub!!
            //save sub key
            HcpPreferences.subKey=response.pubnubKey.sub!!
        }
        //save weight unit
        if(response.user.clinic?.units!=null)
            // Reached only when the clinic and its units are non-null, per the check above.
            HcpPreferences.weightUnits=response.user.clinic.units.toString()
        //save settings
        if(response.user.HCPSettings != null) {
            //save clinic reminder hour
            HcpPreferences.selectedHour=response.user.HCPSettings.eventAlertNotificationHour.toString()
            //save clinic reminder period
            HcpPreferences.selectedSession=response.user.HCPSettings.eventAlertNotificationPeriod!!

            //save clinic reminder minute
            val minute=response.user.HCPSettings.eventAlertNotificationMinute

            // A minute of 0 is stored as "00" so it reads as two digits; other minutes are stored
            // as plain numbers, e.g. 5 as "5".
            if(minute==null || minute!=0)
                HcpPreferences.selectedMinute=minute.toString()
            else
                HcpPreferences.selectedMinute="00"

            //save is set by clinician
            HcpPreferences.isSetByClinician=response.user.HCPSettings.isSetByClinician!!
            //save is skipped by clinician
            HcpPreferences.isSkippedByClinician=response.user.HCPSettings.isSkippedByClinician!!
        }

        //save feature group
        HcpPreferences.featureGroup=response.user.clinic?.featureGroup!!



        //Use the user id as the Countly device id
        Countly.sharedInstance().changeDeviceId(response.user.id)

        //Set user details using Countly
        val userData: MutableMap<String, String> = HashMap()
        userData["username"] = response.user.firstName.toString()
        userData["email"] = response.user.email.toString()

        val custom: MutableMap<String, String> = HashMap()
        custom["user_id"] = response.user.id
        custom["device_id"] = response.user.deviceId.toString()
        custom["device_token"] = response.user.deviceToken.toString()
        custom["os"] = "android"
        custom["os_version"] = Build.VERSION.RELEASE
        // The app version is "v" plus versionName, or "" when the package lookup fails.
        custom["app_version"] = getVersionInfo(HcpApp.applicationContext())
        custom["user_plan"] = "HF"
        // setUserData only stages the values; the save call that follows is what sends them, so it
        // must come after.
        Countly.userData.setUserData(userData, custom)
        Countly.userData.save()

        //Track event after login success using Countly
        var loginSegmentation = HashMap<String, String>()
        // Login time uses the getVitalsTime pattern, from the current time in whole seconds.
        loginSegmentation["Login_time"] = getVitalsTime(System.currentTimeMillis() / 1000)
        // Records the event once, with the login time as its only segment.
        Countly.sharedInstance().recordEvent("event_login", loginSegmentation, 1)
    }

    /** "<clinicId>#<patientId>" gives the patient id. */
    fun getPatientIdFromchannelName(channel: String) = channel.substringAfter('#')

    fun getCurrentTimeChat(): String {
        // Uses the default zone and hh, giving a zero-padded 12-hour time such as 09:05 PM.
        val currentDate = Calendar.getInstance()
        val sdf = SimpleDateFormat("hh:mm a", Locale.US)
        return sdf.format(currentDate.time)

    }

    fun getRandomNumber(range: Int): Int {
        // Math.random lies in [0, 1), so results run from 1 to range inclusive; range 10 gives 1
        // through 10.
        return (Math.random() * range + 1).toInt()
    }

    fun getUtcToDate(utc: Long): String? {
        // The input is divided by 10000 and the quotient used as milliseconds; any input whose
        // quotient is 0, i.e. below 10000 in magnitude, returns null.
        val temp = utc / 10000
        if (temp != 0L) {
            var myDate: Date? = null
            try {
                myDate = Date(temp);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            val sdf = SimpleDateFormat("dd MMM yyyy", Locale.US)
            sdf.format(myDate)?.let { return it }
        }
        return null
    }

    fun getUtcToTime(utc: Long): String? {
        val temp = utc / 10000
        if (temp != 0L) {
            var myDate: Date? = null
            try {
                myDate = Date(temp);
            } catch (e: Exception) {
                e.printStackTrace();
            }
            // No zone or locale is set, so the time follows the device's default zone and locale.
            val sdf = SimpleDateFormat("hh:mm a")
            sdf.format(myDate)?.let { return it }
        }
        return null
    }

    fun convertKgToLbs(valueInKg: Double?): Double? {
        // Null in gives null out; 70 kg gives 154.35 lbs.
        return valueInKg?.times(2.205)
    }

    fun convertLbsToKg(valueInLbs: Double?): Double? {
        // Divides by the same factor, so 154.35 lbs gives back 70 kg.
        return valueInLbs?.div(2.205)
    }
    
}
