/*
 * The home screen for a signed-in caregiver. A bottom navigation bar swaps four reused tab
 * fragments (patients list, chat, AE report, settings) and a per-patient detail fragment into one
 * container. With each swap it keeps the toolbar's title, alignment, background and option-menu
 * flags in step. State arrives from three sources: HomeViewModel LiveData observers, sticky
 * EventBus events delivered while the activity is started, and the launch intent's extras.
 * Notification paths set HcpPreferences flags and request a patient list; the patients-list
 * observer then opens the matching patient. Logout, reset-error, refused-terms and forced-logout
 * paths end in clearAppData, which wipes preferences and the database and restarts at login.
 */
package com.solvedex.hcprpm.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityHomeBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.eventbus.BackGroundEventNotification
import com.solvedex.hcprpm.eventbus.ChatTabRefresh
import com.solvedex.hcprpm.eventbus.FcmTokenEvent
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.ForcedLogOutNotificationEvent
import com.solvedex.hcprpm.eventbus.ForegroundEventNotification
import com.solvedex.hcprpm.eventbus.MedAcknowledgedEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.eventbus.TimerEvent
import com.solvedex.hcprpm.eventbus.TitrationEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.aereport.AeReportFragment
import com.solvedex.hcprpm.ui.home.chat.ChatFragment
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatInterface
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.chatutils.NewMsg
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import com.solvedex.hcprpm.ui.home.patient.PatientsListFragment
import com.solvedex.hcprpm.ui.home.patient.detail.PatientDetailFragment
import com.solvedex.hcprpm.ui.home.settings.SettingsFragment
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.login.PrivacyDialogFragment
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutActivity
import com.solvedex.hcprpm.utils.AppConstants
import com.solvedex.hcprpm.utils.KeyboardUtils
import com.solvedex.hcprpm.utils.TimerClass
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.empty
import com.solvedex.hcprpm.utils.extension.onTextChanged
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_home.*
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Its interface callbacks are the overrides below: a patient picked for detail, chat updates (only
 * onUnreadMsg does work) and the privacy dialog's accept or refuse.
 */
class HomeActivity : BaseActivity(), ReplaceFragmentListener, ChatInterface,
    PrivacyDialogFragment.OnClickListener {
    private lateinit var binding: ActivityHomeBinding
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Obtained in onCreate; clearAppData empties its tables and onDestroy tears it down when
     * finishing.
     */
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Three states: null before the first load, true while the patients list is shown, false while
     * a patient detail is shown. Tab fragments never change it, so it remembers list versus detail
     * while another tab is open. Back press and the patient tab branch on it, and null matches
     * neither branch.
     */
    private var isMainFragmentLoaded: Boolean? = null
    /**
     * Read only by onCreateOptionsMenu; every load method sets this and the search flag, then
     * calls invalidateOptionsMenu so the menu is rebuilt with them.
     */
    private var isMsgMenuVisible: Boolean = false
    private var isSearchMenuVisible: Boolean = false
    /**
     * Lets back press on the patients list close the search bar before sending the task to the
     * back.
     */
    private var isSearchLayoutVisible: Boolean = false
    /**
     * Must be non-null whenever loadPatientDetailFragment runs, because that method passes it with
     * !!. showPatientDetailFragment, the list observer and onActivityResult assign a fresh
     * instance before loading.
     */
    private var patientDetailFragment: Fragment? = null
    /**
     * Only assigned from sticky notification events and logged; the observer matches patients on
     * HcpPreferences.notificationUserId instead.
     */
    private var patientId: String? = null
    /**
     * The four tab fragments are created once with the activity, and each tab switch reattaches
     * the same instance through replace.
     */
    private val patientsListFragment: Fragment = PatientsListFragment()
    private val chatFragment: Fragment = ChatFragment()
    private val aeReportFragment: Fragment = AeReportFragment()
    private val settingsFragment: Fragment = SettingsFragment()
    private var userList: ArrayList<PatientUser> = ArrayList()
    /**
     * Id and name used by the message menu item to open chat; both start empty, and while either
     * is empty the item shows an error toast instead.
     */
    var PID: String = ""
    var PNAME: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        binding.model = homeViewModel
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        // Each listed feature group removes one tab before the selection listener is attached; any
        // other group value keeps all four tabs.
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                navigation.menu.removeItem(R.id.navigation_chat)
            }
            "MGH" -> {
                navigation.menu.removeItem(R.id.navigation_ae_report)
            }
            "AIM" -> {
                navigation.menu.removeItem(R.id.navigation_ae_report)
            }
        }
        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // A null tint list makes the navigation bar draw the icons in their own colors instead of
        // tinting them.
        navigation.itemIconTintList = null
        // The first load passes true for both flags; back, tab and privacy reloads pass false,
        // false, and notification paths pass true, false.
        homeViewModel.getPatientsList(true, true)
        hideSearchLayout()
        loadPatientListFragment()
        homeViewModel.getConfigurations()
        // The back arrow only shows in the detail view (see setActionTitleAtStart(false)). It
        // drops any pending sticky BackGroundEventNotification before returning to the list.
        back_iv.setOnClickListener {
            EventBus.getDefault().removeStickyEvent(BackGroundEventNotification::class.java)
            homeViewModel.getPatientsList(false, false)
            hideSearchLayout()
            loadPatientListFragment()
        }
        // Non-empty text shows the clear button and filters through one of two view-model calls
        // chosen by feature group. Empty text hides the button and reloads the full list from the
        // database. For example, typing "an" filters, and deleting both letters restores the list.
        searchPatient.onTextChanged {
            if (it.isNotEmpty()) {
                searchClose.visibility = View.VISIBLE
                if (HcpPreferences.featureGroup != "NVS") {
                    homeViewModel.getFilteredPatientsList(it)
                } else {
                    homeViewModel.getAllFilteredPatientsList(it)
                }
            } else {
                searchClose.visibility = View.GONE
                homeViewModel.loadPatientsListFromDataBase()
            }
        }
        // Closing the bar also empties the field and hides the keyboard, through hideSearchLayout.
        searchBack.setOnClickListener {
            hideSearchLayout()
        }
        searchClose.setOnClickListener {
            searchPatient.setText(null)
            searchPatient.requestFocus()
            homeViewModel.loadPatientsListFromDataBase()
        }

        if (HcpPreferences.caregiverClinicId != "" &&
            Utility.isInternetConnected(this)
        ) {
            // Sign-in starts chat; a signed-in start from the launcher starts it here.
            if (!ChatManager.isInit()) ChatManager.init()
            // Chat gets "join" here under the same clinic-id and connectivity check that sends
            // "leave" on successful logout.
            ChatManager.updateAppLifecycle("join")
        }
        // Observers are attached before intentRedirection requests a patient list, so the observer
        // that selects the notified patient handles that result.
        setUpObservers()
        intentRedirection()
        // Starts the inactivity countdown; onUserInteraction restarts it on every touch.
        TimerClass.reStartTimer()
    }

    /**
     * Any touch or key restarts the 15-minute inactivity countdown.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        TimerClass.reStartTimer()
    }

    /**
     * The countdown ran out while signed in: the lock screen asks for the password again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTimerEvent(timerEvent: TimerEvent) {
        // Removing the sticky event first keeps the next register in onStart from delivering the
        // same timeout again.
        EventBus.getDefault().removeStickyEvent(TimerEvent::class.java)
        HcpPreferences.userTimedOut = true
        startActivity(Intent(this, UserTimeoutActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        Utility.printLog("SAAS-URL", ":${HcpPreferences.saasUrl}")
        // Registers this activity as the chat listener on every resume, so unread-message
        // callbacks reach onUnreadMsg while it is in front.
        ChatManager.setChatListener(this, false, "", "")
        val size: Int = ChatManager.getUniqueList().size
        // The badge count is the size of ChatManager's unique list, recomputed rather than kept
        // here.
        updatePatientChatCount(size)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        // Despite the names, searchItem is the message item and searchMsgItem is the search item;
        // each takes its visibility from the matching flag.
        val searchItem = menu?.findItem(R.id.action_msg)
        val searchMsgItem = menu?.findItem(R.id.action_search)
        searchItem?.isVisible = isMsgMenuVisible
        searchMsgItem?.isVisible = isSearchMenuVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            item?.itemId == R.id.action_msg -> {
                // Chat opens only with both a patient id and a name and a live connection; the two
                // values travel as the "PID" and "PNAME" extras.
                if (PID.isNotEmpty() && PNAME.isNotEmpty()) {
                    if (Utility.isInternetConnected(this)) {
                        val intent = Intent(this, ChatActivity::class.java)
                        intent.putExtra("PID", PID)
                        intent.putExtra("PNAME", PNAME)
                        startActivity(intent)
                    } else {
                        Utility.showErrorToast(
                            this,
                            getString(R.string.no_internet_connection)
                        )
                    }
                } else {
                    Utility.showErrorToast(
                        this,
                        "issue contacting patient"
                    )
                }
                true
            }
            item?.itemId == R.id.action_search -> {
                showSearchLayout()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Handled per selected tab. From chat, AE report or settings, back re-checks the patient
        // tab and then returns to the list or to the last detail, according to
        // isMainFragmentLoaded. For example, open a patient, switch to chat, press back: the
        // container's tag is "CHAT-FRAGMENT", so the detail is shown again.
        when (navigation.menu.findItem(navigation.selectedItemId).itemId) {
            R.id.navigation_chat -> {
                // Setting isChecked on the menu item only moves the highlight; the navigation
                // listener is not invoked, so the fragment is loaded directly below.
                navigation?.menu?.findItem(R.id.navigation_patient)?.isChecked = true
                if (isMainFragmentLoaded == true) {
                    homeViewModel.getPatientsList(false, false)
                    hideSearchLayout()
                    loadPatientListFragment()
                } else if (isMainFragmentLoaded == false) {
                    val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
                    if (fragment?.tag == "PATIENT-DETAIL") {
                        homeViewModel.getPatientsList(false, false)
                        hideSearchLayout()
                        loadPatientListFragment()
                    } else {
                        loadPatientDetailFragment()
                    }
                }
            }
            R.id.navigation_ae_report -> {
                navigation?.menu?.findItem(R.id.navigation_patient)?.isChecked = true
                if (isMainFragmentLoaded == true) {
                    homeViewModel.getPatientsList(false, false)
                    hideSearchLayout()
                    loadPatientListFragment()
                } else if (isMainFragmentLoaded == false) {
                    val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
                    if (fragment?.tag == "PATIENT-DETAIL") {
                        homeViewModel.getPatientsList(false, false)
                        hideSearchLayout()
                        loadPatientListFragment()
                    } else {
                        loadPatientDetailFragment()
                    }
                }
            }
            R.id.navigation_caregiver_profile -> {
                navigation?.menu?.findItem(R.id.navigation_patient)?.isChecked = true
                if (isMainFragmentLoaded == true) {
                    homeViewModel.getPatientsList(false, false)
                    hideSearchLayout()
                    loadPatientListFragment()
                } else if (isMainFragmentLoaded == false) {
                    val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
                    if (fragment?.tag == "PATIENT-DETAIL") {
                        homeViewModel.getPatientsList(false, false)
                        hideSearchLayout()
                        loadPatientListFragment()
                    } else {
                        loadPatientDetailFragment()
                    }
                }
            }
            // On the patient tab's list, back first closes an open search bar; otherwise
            // moveTaskToBack sends the whole task to the background without finishing this
            // activity.
            R.id.navigation_patient -> {
                if (isMainFragmentLoaded == true) {
                    if (isSearchLayoutVisible) {
                        hideSearchLayout()
                    } else {
                        moveTaskToBack(true)
                    }
                } else if (isMainFragmentLoaded == false) {
                    EventBus.getDefault().removeStickyEvent(BackGroundEventNotification::class.java)
                    homeViewModel.getPatientsList(false, false)
                    hideSearchLayout()
                    loadPatientListFragment()
                }
            }
        }
    }

    /**
     * username and name must be non-null or the !! throws. A null or empty colorCode falls back to
     * white. A new PatientDetailFragment is created for every selection.
     */
    override fun showPatientDetailFragment(user: PatientUser) {
        val color = user.colorCode.orEmpty().ifEmpty { "#ffffff" }
        PID = user.id
        PNAME = user.name!!
        // These preferences feed the detail toolbar title in loadPatientDetailFragment, so they
        // have to be set before it runs.
        HcpPreferences.currentUserName = user.username!!
        HcpPreferences.currentName = user.name
        HcpPreferences.currentUserId = user.id
        HcpPreferences.currentUserColor = color
        Utility.printLog("CURRENT-USER", "" + user.username)
        Utility.printLog("CURRENT-USER-ID", "" + user.id)
        patientDetailFragment = PatientDetailFragment()
        hideSearchLayout()
        loadPatientDetailFragment()
    }

    /**
     * Returning true marks the tapped item selected; false, for any unknown id, leaves the
     * selection unchanged.
     */
    private val onNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_patient -> {
                    // On the list view, tapping the patient tab reloads the list. On a detail
                    // view, the tag decides: re-tapping while the detail is showing goes back to
                    // the list, but arriving from another tab (a different tag in the container)
                    // restores the detail.
                    if (isMainFragmentLoaded == true) {
                        homeViewModel.getPatientsList(false, false)
                        hideSearchLayout()
                        loadPatientListFragment()
                    } else if (isMainFragmentLoaded == false) {
                        val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
                        if (fragment?.tag == "PATIENT-DETAIL") {
                            homeViewModel.getPatientsList(false, false)
                            hideSearchLayout()
                            loadPatientListFragment()
                        } else {
                            loadPatientDetailFragment()
                        }
                    }
                    true
                }
                R.id.navigation_chat -> {
                    hideSearchLayout()
                    loadChatFragment()
                    true
                }
                R.id.navigation_ae_report -> {
                    hideSearchLayout()
                    loadAeReportFragment()
                    true
                }
                R.id.navigation_caregiver_profile -> {
                    hideSearchLayout()
                    loadCaregiverProfileFragment()
                    true
                }
                else -> false
            }
        }

    /**
     * Flags are set before invalidateOptionsMenu so the rebuilt menu shows search and hides
     * message. commitAllowingStateLoss lets the swap run after state is saved, and the change may
     * be lost if the activity is later restored.
     */
    private fun loadPatientListFragment() {
        isMainFragmentLoaded = true
        isSearchMenuVisible = true
        setActionTitleAtStart(true)
        action_title.text = getString(R.string.patients)
        isMsgMenuVisible = false
        invalidateOptionsMenu()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, patientsListFragment, "PATIENT-LIST")
            .commitAllowingStateLoss()
    }

    /**
     * Search is hidden for all three feature groups. Message and title differ: "NVS" shows the
     * patient's name without the message item, while the other two show the username with it. For
     * any other group the flags and title keep their previous values.
     */
    private fun loadPatientDetailFragment() {
        isMainFragmentLoaded = false
        setActionTitleAtStart(false)
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                isMsgMenuVisible = false
                isSearchMenuVisible = false
                action_title.text = HcpPreferences.currentName
            }
            "MGH" -> {
                isMsgMenuVisible = true
                isSearchMenuVisible = false
                action_title.text = HcpPreferences.currentUserName
            }
            "AIM" -> {
                isMsgMenuVisible = true
                isSearchMenuVisible = false
                action_title.text = HcpPreferences.currentUserName
            }
        }
        invalidateOptionsMenu()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.main_container,
                patientDetailFragment!!,
                "PATIENT-DETAIL"
            )
            .commitAllowingStateLoss()
    }

    private fun loadChatFragment() {
        // Clears every sticky event on the bus, including pending notifications, token and refresh
        // events, before showing the tab. The AE report and settings loads do the same.
        EventBus.getDefault().removeAllStickyEvents()
        // Same start-aligned 21sp title as setActionTitleAtStart(true), but with the white bar
        // background instead of the regular one.
        val parms = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        parms.gravity = Gravity.START
        action_title.layoutParams = parms
        back_iv.visibility = View.GONE
        toolbar.background = getDrawable(R.drawable.appbar_bg_white)
        action_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
        action_title.text = getString(R.string.chat)
        isMsgMenuVisible = false
        isSearchMenuVisible = false
        invalidateOptionsMenu()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, chatFragment, "CHAT-FRAGMENT")
            .commitAllowingStateLoss()
    }

    private fun loadAeReportFragment() {
        EventBus.getDefault().removeAllStickyEvents()
        setActionTitleAtStart(true)
        action_title.text = getString(R.string.text_ae_report)
        isMsgMenuVisible = false
        isSearchMenuVisible = false
        invalidateOptionsMenu()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, aeReportFragment, "AE_REPORTING")
            .commitAllowingStateLoss()
    }

    /**
     * Public, unlike the other tab loaders; it loads the settings tab without changing the
     * navigation bar's selected item.
     */
    fun loadCaregiverProfileFragment() {
        EventBus.getDefault().removeAllStickyEvents()
        setActionTitleAtStart(true)
        action_title.text = getString(R.string.patient_settings)
        isMsgMenuVisible = false
        isSearchMenuVisible = false
        invalidateOptionsMenu()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, settingsFragment, "CAREGIVER_PROFILE")
            .commitAllowingStateLoss()
    }

    /**
     * Forwards to the view model with false.
     */
    fun skipNotificationPopUp() =
        homeViewModel.skipNotificationPopUp(false)

    /**
     * True gives the list and tab layout: start-aligned 21sp title, no back arrow, regular bar
     * background. False gives the detail layout: centered 16.5sp title, back arrow, white
     * background. Fresh layout params are built each call, replacing any earlier gravity.
     */
    private fun setActionTitleAtStart(isBack: Boolean) {
        if (isBack) {
            val parms = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            )
            parms.gravity = Gravity.START
            action_title.layoutParams = parms
            back_iv.visibility = View.GONE
            toolbar.background = getDrawable(R.drawable.appbar_bg)
            action_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f)
        } else {
            back_iv.visibility = View.VISIBLE
            toolbar.background = getDrawable(R.drawable.appbar_bg_white)
            val parms = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            )
            parms.gravity = Gravity.CENTER_HORIZONTAL
            action_title.layoutParams = parms
            action_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5F)
        }
    }

    /**
     * Called by the attention-count observer with the number as text. If the text compares greater
     * than "0", it is parsed into a badge number in alert color with white text; otherwise the
     * patients badge is removed.
     */
    fun updatePatientEventCount(count: String) {
        if (count > "0") {
            val badge = navigation.getOrCreateBadge(R.id.navigation_patient)
            badge.number = Integer.parseInt(count)
            badge.backgroundColor = ContextCompat.getColor(this, R.color.alert)
            badge.setBadgeTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            navigation.removeBadge(R.id.navigation_patient)
        }
    }

    private fun updatePatientChatCount(count: Int) {
        // runOnUiThread lets this be called from any thread, since it touches the navigation view.
        runOnUiThread {
            if (count > 0) {
                // The sticky ChatTabRefresh stays on the bus for subscribers that register later,
                // until something removes it, such as a tab load clearing all sticky events.
                EventBus.getDefault().postSticky(ChatTabRefresh(true))
                val badge = navigation.getOrCreateBadge(R.id.navigation_chat)
                badge.number = count
                badge.backgroundColor = ContextCompat.getColor(this, R.color.alert)
                badge.setBadgeTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                navigation.removeBadge(R.id.navigation_chat)
            }
        }
    }

    override fun onHistoryFetched(mMessageList: List<NewMsg>) {
        // No Implementation
    }

    override fun onMessageSent(newMsg: NewMsg) {
        // No Implementation
    }

    /**
     * Both OK request codes rebuild the detail with a fresh fragment. OK results with other codes
     * do nothing here. Any non-OK result re-shows the existing detail fragment. super runs last in
     * every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.EVENT_CLOSED_SUCCESS) {
                patientDetailFragment = PatientDetailFragment()
                loadPatientDetailFragment()
            }
            if (requestCode == 1056) {
                patientDetailFragment = PatientDetailFragment()
                loadPatientDetailFragment()
            }
        } else {
            loadPatientDetailFragment()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun clearAppData(isForceLogout: Boolean) {
        if (isForceLogout) {
            // The forced flag is posted as sticky so subscribers that register later still receive
            // it.
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token is read before HcpPreferences.clear() and written back inside the delayed
        // block, so it is the one preference that survives logout.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After half a second, finishAffinity closes every activity in this task and the login
        // screen starts fresh. The no-argument Handler posts to the calling thread's looper.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    /**
     * isUnread is ignored; the badge always reflects the current unique-list size from
     * ChatManager.
     */
    override fun onUnreadMsg(isUnread: Boolean) {
        val size: Int = ChatManager.getUniqueList().size
        updatePatientChatCount(size)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard avoids registering twice, which EventBus rejects. Registering
        // delivers any pending sticky events to the @Subscribe methods at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Countly.sharedInstance().onStart(this@HomeActivity)
    }

    override fun onStop() {
        super.onStop()
        // While stopped the activity receives only sticky events, and those arrive when onStart
        // registers again.
        EventBus.getDefault().unregister(this)
        Countly.sharedInstance().onStop()
    }

    private fun setUpObservers() {
        // Two passes over each new list, one for the event-acknowledged flag and one for the
        // med-acknowledged flag. Each picks the first patient whose id equals notificationUserId.
        // For example, notificationUserId "p7" with a list holding id "p7" opens that patient's
        // detail; with no match nothing changes. The cast requires the emitted list to be an
        // ArrayList.
        homeViewModel.patientsList.observe(this, { list ->
            if (HcpPreferences.isEventAcknowledged && HcpPreferences.notificationUserId.isNotEmpty()) {
                userList = list as ArrayList<PatientUser>
                val selectedUser =
                    userList.filter { it.id == HcpPreferences.notificationUserId }.toMutableList()
                if (selectedUser.isNotEmpty()) {
                    // username and name must be non-null for the matched patient or the !! throws.
                    // A null or empty colorCode falls back to white.
                    HcpPreferences.currentUserName =
                        selectedUser[0].username!!
                    PNAME = selectedUser.first().name!!
                    HcpPreferences.currentName = selectedUser[0].name!!
                    HcpPreferences.currentUserId = selectedUser[0].id
                    PID = selectedUser.first().id
                    val color = selectedUser[0].colorCode.orEmpty().ifEmpty { "#ffffff" }
                    EventBus.getDefault()
                        .removeStickyEvent(BackGroundEventNotification::class.java)
                    HcpPreferences.currentUserColor = color
                    patientDetailFragment = PatientDetailFragment()
                    loadPatientDetailFragment()
                }
            }
            if (HcpPreferences.isMedAcknowledged && HcpPreferences.notificationUserId.isNotEmpty()) {
                userList = list as ArrayList<PatientUser>
                val selectedUser =
                    userList.filter { it.id == HcpPreferences.notificationUserId }.toMutableList()
                if (selectedUser.isNotEmpty()) {
                    HcpPreferences.currentUserName =
                        selectedUser[0].username!!
                    PNAME = selectedUser.first().name!!
                    HcpPreferences.currentName = selectedUser[0].name!!
                    HcpPreferences.currentUserId = selectedUser[0].id
                    PID = selectedUser.first().id
                    val color = selectedUser[0].colorCode.orEmpty().ifEmpty { "#ffffff" }
                    HcpPreferences.currentUserColor = color
                    patientDetailFragment = PatientDetailFragment()
                    loadPatientDetailFragment()
                }
            }
        })
        // The application context is used for the toast because the activity is about to be
        // finished by clearAppData.
        homeViewModel.resetErrorMessage.observe(this, {
            Utility.showErrorToast(HcpApp.applicationContext(), it)
            clearAppData(false)
        })
        homeViewModel.logOutSuccessMessage.observe(this, {
            if (HcpPreferences.caregiverClinicId != "" && Utility.isInternetConnected(this)) {
                ChatManager.updateAppLifecycle("leave")
            }
            clearAppData(false)
        })
        homeViewModel.onForcedLogOut.observe(this, {
            if (it) {
                clearAppData(true)
            }
        })
        homeViewModel.tokenExpired.observe(this, {
            callResetToken()
        })
        // The agreement flag is cleared before the dialog opens; the dialog receives the emitted
        // URL.
        homeViewModel.privacyNotAgreed.observe(this, {
            HcpPreferences.isAgreementRequired = false
            showPrivacyPolicyDialogFragment(it)
        })
        // Once terms are accepted the dialog closes and the home screen reloads as on first
        // launch, also fetching the caregiver list.
        homeViewModel.onAcceptedPrivacy.observe(this, {
            if (it) {
                dismissPrivacyPolicyFragment()
                homeViewModel.getPatientsList(true, true)
                homeViewModel.fetchCaregiverList()
                hideSearchLayout()
                loadPatientListFragment()
            }
        })
        homeViewModel.errorMessage.observe(this, {
            Utility.showErrorToast(this, it)
        })
        // The count is passed as text to updatePatientEventCount.
        homeViewModel.attentionRequiredPatientCount.observe(this, {
            updatePatientEventCount(it.toString())
        })
    }

    /**
     * The payload is read from the bus's sticky store, not the parameter. The event is removed
     * only when patientId is non-empty, and the patients-list observer then opens that patient
     * from the list that onCreate loads (a second load would rebuild the detail once its
     * medication page has cleared the flag, on the Events page).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMedAcknowledgedEvent(medAcknowledgedEvent: MedAcknowledgedEvent) {
        val medAcknowledged =
            EventBus.getDefault().getStickyEvent(MedAcknowledgedEvent::class.java)
        if (medAcknowledged?.patientId!!.isNotEmpty()) {
            patientId = medAcknowledged.patientId
            Utility.printLog("HomeActivity", "" + patientId)
            HcpPreferences.isMedAcknowledged = true
            EventBus.getDefault().removeStickyEvent(MedAcknowledgedEvent::class.java)
        }
    }

    /**
     * Only extras of type "medicine_ack" are handled: they store the patient id and set the med
     * flag, and the list observer opens that patient. A missing "PATIENT-ID" stores an empty id,
     * which the observer's isNotEmpty check never matches.
     */
    private fun intentRedirection() {
        when {
            intent != null -> {
                val bundle = this.intent.extras
                if (bundle != null) {
                    Utility.printLog("intentRedirection extras : ", bundle.toString())
                    when (bundle.getString("type")) {
                        "medicine_ack" -> {
                            HcpPreferences.notificationUserId =
                                bundle.getString("PATIENT-ID", String.empty())
                            Utility.printLog("HomeActivity", "" + HcpPreferences.notificationUserId)
                            HcpPreferences.isMedAcknowledged = true
                            homeViewModel.getPatientsList(true, false)
                        }
                        else -> {
                            // No implementation
                        }
                    }
                }
            }
            else -> {
                // No implementation
            }
        }
    }

    /**
     * Reads the sticky copy rather than the parameter. A non-empty id sets the event flag and
     * requests a list; the observer then opens the patient stored in notificationUserId, not this
     * event's id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onForegroundEventNotification(foregroundEventNotification: ForegroundEventNotification) {
        val foregroundEvent = EventBus.getDefault()
            .getStickyEvent(ForegroundEventNotification::class.java)
        if (foregroundEvent?.patientId!!.isNotEmpty()) {
            patientId = foregroundEvent.patientId
            Utility.printLog("HomeActivity", "IS-FROM-FOREGROUND")
            Utility.printLog("HomeActivity", "" + patientId)
            HcpPreferences.isEventAcknowledged = true
            homeViewModel.getPatientsList(true, false)
            EventBus.getDefault().removeStickyEvent(ForegroundEventNotification::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBackGroundEventNotification(backGroundEventNotification: BackGroundEventNotification) {
        val backGroundEvent = EventBus.getDefault()
            .getStickyEvent(BackGroundEventNotification::class.java)
        // Unlike the foreground handler, this one leaves the event on the bus, so each later
        // registration in onStart delivers it again. It stays until the back arrow, a back press
        // from detail, the list observer or a tab load removes it.
        if (backGroundEvent?.patientId!!.isNotEmpty()) {
            patientId = backGroundEvent.patientId
            Utility.printLog("HomeActivity", "" + patientId)
            HcpPreferences.isEventAcknowledged = true
            homeViewModel.getPatientsList(true, false)
            hideSearchLayout()
            loadPatientListFragment()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFcmTokenEvent(fcmTokenEvent: FcmTokenEvent) {
        val fcmToken = EventBus.getDefault().getStickyEvent(FcmTokenEvent::class.java)
        // The event's token is only checked for emptiness; updateFcmToken is called without it.
        if (fcmToken?.token!!.isNotEmpty()) {
            homeViewModel.updateFcmToken()
            EventBus.getDefault().removeStickyEvent(FcmTokenEvent::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTitrationEvent(titrationEvent: TitrationEvent) {
        val titration = EventBus.getDefault().getStickyEvent(TitrationEvent::class.java)
        // A titration update reloads the patient list and returns to the list view, leaving any
        // open detail.
        if (titration?.isUpdated!!) {
            homeViewModel.getPatientsList(true, false)
            hideSearchLayout()
            loadPatientListFragment()
            EventBus.getDefault().removeStickyEvent(TitrationEvent::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onForcedLogOutNotificationEvent(forcedLogOutNotificationEvent: ForcedLogOutNotificationEvent) {
        if (EventBus.getDefault().getStickyEvent(ForcedLogOutNotificationEvent::class.java)
                .isForcedLogOut
        ) {
            clearAppData(true)
            EventBus.getDefault().removeStickyEvent(ForcedLogOutNotificationEvent::class.java)
        }
    }

    private fun showPrivacyPolicyDialogFragment(url: String) {
        // The tag lookup keeps a repeated privacyNotAgreed emission from stacking a second dialog.
        if (supportFragmentManager.findFragmentByTag(PRIVACY_POLICY_TAG) == null) {
            PrivacyDialogFragment.newInstance(url, getString(R.string.text_tc)).show(
                supportFragmentManager.beginTransaction(),
                PRIVACY_POLICY_TAG
            )
        }
    }

    private fun dismissPrivacyPolicyFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(PRIVACY_POLICY_TAG)
        (fragment as DialogFragment?)?.dismiss()
    }

    override fun onAccept() {
        // Acceptance only reports the terms; the dialog is dismissed later, when onAcceptedPrivacy
        // emits true.
        homeViewModel.updateTermsStatus()
    }

    override fun onRefuse() {
        clearAppData(false)
    }

    /**
     * When the activity is finishing, the database instance is torn down before the activity's own
     * destroy work; a recreated activity and its view model keep using the same instance.
     */
    override fun onDestroy() {
        if (isFinishing) hcpDatabase?.destroyDataBase()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "HomeActivity"
        /**
         * Shared by the show and dismiss methods to find the privacy dialog.
         */
        val PRIVACY_POLICY_TAG = "PrivacyPolicyDialog"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later reads of intent see its extras; intentRedirection
        // runs only from onCreate, so these extras are not redirected here.
        intent?.let { setIntent(it) }
    }

    override fun onCaregiverStatusChanged(isOnline: Boolean) {
        // No Implementation
    }

    private fun callResetToken() {
        // Both the tokenExpired observer and a sticky RefreshTokenEvent end here.
        homeViewModel.updateTokenExpired()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshTokenEvent(refreshTokenEvent: RefreshTokenEvent) {
        val refreshToken = EventBus.getDefault().getStickyEvent(RefreshTokenEvent::class.java)
        // Only an event flagged as updated triggers the reset, and only then is it removed from
        // the bus.
        if (refreshToken?.isUpdate!!) {
            callResetToken()
            EventBus.getDefault().removeStickyEvent(RefreshTokenEvent::class.java)
        }
    }

    private fun showSearchLayout() {
        KeyboardUtils.showKeyboard(this)
        searchLayout.visibility = View.VISIBLE
        searchPatient.requestFocus()
        // The clear button starts hidden because the field is empty when the bar opens; the text
        // watcher shows it once text is typed.
        searchClose.visibility = View.GONE
        isSearchLayoutVisible = true
    }

    private fun hideSearchLayout() {
        searchPatient.text.clear()
        // The keyboard is closed while the search field may still hold focus, because
        // closeKeyBoard needs a focused view to take the window token from; focus is cleared only
        // afterwards.
        closeKeyBoard()
        searchLayout.visibility = View.GONE
        searchPatient.clearFocus()
        isSearchLayoutVisible = false
        searchPatient.setText(null)
    }

    private fun closeKeyBoard() {
        val view = this.currentFocus
        // With no focused view there is no window token, and the keyboard is left as it is.
        if (view != null) {
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
