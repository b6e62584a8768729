/*
 * Shows one titration event for a patient and lets the user decide, for each medication group,
 * whether to accept a recommended change, decline it or change it by hand, and then submit those
 * decisions. onCreate reads the event, patient and status extras and asks the view model for the
 * event. The eventResponseObj observer then rebuilds two lists: the recommendation list, whose
 * rows are first written to the Room titration table and read back, and the read-only category
 * list. Choices from the adapter callback and sticky EventBus events from sub-pages update those
 * rows and decisionList, and each one redraws the recommendation list from the database. The
 * titrate button is enabled only while the set of groups with a decision matches the set of groups
 * that have recommendations.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityTitrationeventBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.Titration
import com.solvedex.hcprpm.eventbus.CancelledTitrationEvent
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshEvents
import com.solvedex.hcprpm.eventbus.UpdatedTitrationEvent
import com.solvedex.hcprpm.model.Decision
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Medication
import com.solvedex.hcprpm.model.response.TitrationEventResponseObj
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsActivity
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventActionItem
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventCategoryItem
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ParentModel
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption
import com.solvedex.hcprpm.utils.Utility

import java.text.DecimalFormat
import java.util.Collections

import kotlinx.android.synthetic.main.activity_titrationevent.*

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TitrationEventActivity : BaseActivity(), SelectedTitrationList {

    private lateinit var binding: ActivityTitrationeventBinding
    private lateinit var titrationEventViewModel: TitrationEventViewModel

    /**
     * Both adapters are replaced rather than updated each time their data is rebuilt.
     */
    private var titrationEventAdapter: TitrationEventAdapter? = null
    private var recommendationAdapter: TitrationEventParentAdapter? = null

    /**
     * Read from the intent extras in onCreate; a status of "resolved" hides the footer and shows
     * recommendation_blocker over the expanded list.
     */
    private var eventId: String? = null
    private var patientId: String? = null
    private var status: String? = null

    private var mOtherDataList: List<EventCategoryItem>? = null
    private var mRecommendationDataList: List<ParentModel>? = null
    private var mUpdatedRecommendationDataList: List<ParentModel>? = null

    private var hcpDatabase: HCPDatabase? = null
    /**
     * Holds what the next call to loadRecommendationView will do, not what is on screen: true
     * means the next call expands the list, and the call then flips the flag.
     */
    private var isRecommendationVisible: Boolean = false

    /**
     * Codes of the groups that currently have a counted decision; selectedOptions and
     * onCancelledTitrationEvent keep at most one entry per code.
     */
    private val itemWithDecisionsList: MutableList<String> = ArrayList()
    /**
     * Codes of the groups whose response carried at least one recommendation, appended in
     * makeRecommendationDataSet; checkForEquality compares it against itemWithDecisionsList.
     */
    private val itemWithRecommendationsList: MutableList<String> = ArrayList()
    /**
     * One Decision per medication group code, because every new Decision first removes any earlier
     * one with the same code; submitted as a whole by the confirm dialog.
     */
    private var decisionList: MutableList<Decision> = ArrayList()

    /**
     * Request code that marks results coming back from DeclineAllRecommendationsActivity.
     */
    private val REQ_CODE_DECLINE_ALL : Int = 1001
    /**
     * Medication group names in response order, used as keys for getTitrationMeds whenever the
     * recommendation list is read back from the database; each run of makeRecommendationDataSet
     * appends to it.
     */
    private var itemList: MutableList<String> = java.util.ArrayList()

    /**
     * Scratch fields that makeRecommendationDataSet overwrites for each recommendation before
     * copying them into a Titration row.
     */
    private var medicineGroupName = ""
    private var medicineGroupCode = ""
    private var medicineId = ""
    private var medicineAction = ""
    private var medicineDescription = ""
    private var medicineName = ""
    private var medicineFrequency = ""
    private var medicineDosage = ""
    private var medicineStartDate = ""
    private var medicineComments = ""
    private var medicineRemarks = ""

    /**
     * Not reset between rows or calls, so each option built in makeDataSet carries the text of the
     * most recent manual-change row processed so far.
     */
    private var selectedMedicineValue = ""
    /**
     * Set in selectedOptions from the chosen option and written to the matching database row.
     */
    private var date = ""
    private var comment = ""
    /**
     * Kept so that onDestroy can close a success dialog that is still open.
     */
    private var successDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_titrationevent)
        // Scoped to this activity, so the view model and its LiveData outlive a configuration
        // change of the same screen.
        titrationEventViewModel = ViewModelProvider(this).get(TitrationEventViewModel::class.java)
        binding.viewModel = titrationEventViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(this)

        // Keys must match the extras the caller puts on the intent; a missing key yields null.
        eventId = intent.getStringExtra("EVENT-ITEM-ID")
        patientId = intent.getStringExtra("EVENT-PATIENT-ID")
        status = intent.getStringExtra("EVENT-STATUS")
        Utility.printLog("TITRATION-EVENT", ": $eventId $patientId $status")

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params

        Countly.sharedInstance().recordView("Event Details")
        action_title.text = HcpPreferences.currentUserName

        // Requires the EVENT-ITEM-ID extra: a null eventId throws here, before the null check
        // below is reached.
        HcpPreferences.currentEventId = eventId!!
        Utility.printLog("EVENT-ID", "" + eventId)

        // Both branches call the same toggle; a true flag makes it expand the list, so open events
        // start expanded, while resolved events start with the flag false and end up collapsed.
        if (status == "resolved") {
            isRecommendationVisible = false
            loadRecommendationView()
        } else {
            isRecommendationVisible = true
            loadRecommendationView()
        }

        // calling view model to load the event info
        if (eventId != null)
        // The result arrives asynchronously through the eventResponseObj observer set up just
        // below; because LiveData hands a newly attached observer its latest value, a result that
        // is already set is still delivered.
        titrationEventViewModel.getEventInfo(patientId, eventId)

        setUpObservers()

        // Clears the titration table before leaving, so the rows of this event are not seen by the
        // next screen that reads the table.
        back_iv.setOnClickListener {
            hcpDatabase?.titrationDao()?.deleteAlldata()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // Only toggles the section's visibility, but it still refuses to do so without a
        // connection.
        recommendation_view.setOnClickListener {
            if (Utility.isInternetConnected(this)) {
                loadRecommendationView()
            } else {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            }
        }

        // A RESULT_OK from this sub-page closes this screen as well, through onActivityResult.
        decline_all_btn.setOnClickListener {
            val intent = Intent(this, DeclineAllRecommendationsActivity::class.java)
            startActivityForResult(intent, REQ_CODE_DECLINE_ALL)
        }

        // The confirm dialog lists the rows the user has selected and submits decisionList from
        // its confirm button.
        titrate_btn.setOnClickListener {
            if (Utility.isInternetConnected(this)) {
                launchConfirmTitrationDialog(this)
            } else {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful decline-all passes RESULT_OK up to the caller and closes this screen;
        // every other result leaves the screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_DECLINE_ALL) {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadRecommendationView() {
        // Expanding shows the list and hides the top divider, with recommendation_blocker shown
        // only for resolved events; collapsing does the reverse, and each branch flips the flag
        // for the next click.
        if (isRecommendationVisible) {
            if (status == "resolved") {
                recommendation_blocker.visibility = View.VISIBLE
            } else {
                recommendation_blocker.visibility = View.GONE
            }
            recommendation_rv.visibility = View.VISIBLE
            divider_top.visibility = View.GONE
            recommendation_arrow.setImageResource(R.drawable.up_arrow)
            isRecommendationVisible = false

        } else {
            recommendation_rv.visibility = View.GONE
            divider_top.visibility = View.VISIBLE
            recommendation_arrow.setImageResource(R.drawable.down_arrow)
            isRecommendationVisible = true
        }
    }


    /* Menu Settings */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the shared home menu; the message item is shown for the AIM and MGH feature
        // groups and hidden for NVS, and any other value leaves the visibility the menu file gives
        // it.
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_home, menu)

        val action_msg: MenuItem? = menu?.findItem(R.id.action_msg)

        when (HcpPreferences.featureGroup) {
            "AIM" -> action_msg?.isVisible = true
            "MGH" -> action_msg?.isVisible = true
            "NVS" -> action_msg?.isVisible = false
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Opens the chat page for the current user, passing the id and name from
            // HcpPreferences as the PID and PNAME extras.
            R.id.action_msg -> {
                // send to chat page
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("PID", HcpPreferences.currentUserId)
                intent.putExtra("PNAME", HcpPreferences.currentName)
                startActivity(intent)
                return true
            } else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }


    /* Update Success/Observers */
    private fun setUpObservers() {

        // A successful update closes the screen with RESULT_OK; the emitted value itself is
        // ignored.
        titrationEventViewModel.updateSuccessMessage.observe(this, Observer { integer ->
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

        // The true argument also posts a sticky ForcedLogOutEvent before preferences and tables
        // are wiped.
        titrationEventViewModel.onForcedLogOut.observe(this, Observer {
            clearAppData(true)
        })

        // Token expiry asks for a token refresh.
        titrationEventViewModel.tokenExpired.observe(this, RefreshTokenObserver)

        // Every new event response rebuilds both lists from scratch; the footer holding the
        // decline-all and titrate buttons is shown only while the event is not resolved.
        titrationEventViewModel.eventResponseObj.observe(this, Observer { obj ->
            recommendation_view.visibility = View.VISIBLE

            if (status == "resolved") {
                footer_container.visibility = View.GONE
            } else {
                footer_container.visibility = View.VISIBLE
            }
            // Clears and refills the titration table and then builds the recommendation list from
            // it; loadData reads only the response.
            loadRecommendationData(obj)
            loadData(obj)
        })

        // A successful titration shows a timed success dialog, which then finishes the screen.
        titrationEventViewModel.titrateSuccessMessage.observe(this, Observer { integer ->
            showSuccessDialog()
        })

    }

    private fun showSuccessDialog() {
        // The dialog cannot be cancelled by the user; after 3000 ms it closes itself and the
        // screen finishes with RESULT_OK, after posting a sticky RefreshEvents(true) for any
        // subscriber.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.layout_success_dialog, null)
        val information = view.findViewById<TextView>(R.id.information)
        information.text = getString(R.string.titration_completed_success)

        builder.setView(view)
        val alertDialog = builder.create()
        successDialog = alertDialog
        alertDialog.setCancelable(false)
        alertDialog.show()

        val handler = Handler()
        val r: Runnable = object : Runnable {
            override fun run() {
                // Runs the follow-up only if the dialog is still open, so a dialog closed by other
                // code does nothing further.
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                    EventBus.getDefault().postSticky(RefreshEvents(true))
                    val intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        // Any dismissal removes the pending runnable, so a dialog closed before 3000 ms never
        // posts the refresh or finishes the screen.
        alertDialog.setOnDismissListener(
            DialogInterface.OnDismissListener { handler.removeCallbacks(r) }
        )
        handler.postDelayed(r, 3000)
    }

    private fun clearAppData(postEvent: Boolean) {
        if (postEvent) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token is read before HcpPreferences.clear() and written back after the delay, so
        // it is the one value that survives the logout.
        val token = HcpPreferences.fcmToken
        // cleared Preference
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After 500 ms the token is restored, every activity in the task is finished and the login
        // screen is started.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                HcpPreferences.fcmToken = token
                finishAffinity()
                startActivity(Intent(this@TitrationEventActivity, LoginActivity::class.java))
            }
        }, 500)

    }


    /* Recommendations Data */
    private fun loadRecommendationData(eventResponse: TitrationEventResponseObj) {
        // Deletes every titration row first, so rows left from an earlier response do not mix into
        // the rebuilt list, which the next call then writes again.
        hcpDatabase?.titrationDao()?.deleteAlldata()
        mRecommendationDataList = makeRecommendationDataSet(eventResponse)
        // Passes this activity as the SelectedTitrationList, so choices made in the list come back
        // through selectedOptions.
        recommendationAdapter =
            TitrationEventParentAdapter(this@TitrationEventActivity, mRecommendationDataList, this)
        recommendation_rv.adapter = recommendationAdapter
    }

    private fun loadData(eventResponse: TitrationEventResponseObj) {
        // Builds the five fixed information categories straight from the response, without using
        // the database.
        mOtherDataList = makeTitrationDataSet(eventResponse)
        titrationEventAdapter = TitrationEventAdapter(this, mOtherDataList)
        events_rv.adapter = titrationEventAdapter
    }

    //get recommendation data to be shown in recommendation section
    private fun makeRecommendationDataSet(eventResponse: TitrationEventResponseObj): List<ParentModel> {
        // Turns each medication group into database rows and then reads them back per group name.
        // A group with recommendations gets one row per recommendation, followed by a "Decline or
        // change manually" row whose text fields hold a single space. A group without
        // recommendations gets only a "Change manually" row. For example, groups A with 2
        // recommendations and B with none produce 3 rows for A and 1 for B, and only A's code goes
        // into itemWithRecommendationsList. Every row is created with id 0.
        val parentModelList = ArrayList<ParentModel>()
        var actionItemList = ArrayList<EventActionItem>()

        val mRecommendations = eventResponse.titrationRecommendations
        if (mRecommendations != null) {

            val list : MutableList<Titration> = ArrayList()

            for (i in mRecommendations.indices) {

                // Every group must have a non-null name and code, or the !! throws and the list is
                // not built.
                medicineGroupName = mRecommendations[i].medicationGroupName!!
                medicineGroupCode = mRecommendations[i].medicationGroupCode!!

                itemList.add(medicineGroupName)

                if (!mRecommendations[i].recommendations.isNullOrEmpty()) {
                    itemWithRecommendationsList.add(medicineGroupCode)
                    val num = mRecommendations[i].recommendations!!.size
                    for (j in 0 until num) {
                        medicineId = mRecommendations[i].recommendations!![j].id ?: ""
                        medicineAction = mRecommendations[i].recommendations!![j].action ?: ""
                        medicineDescription =
                            mRecommendations[i].recommendations!![j].description ?: ""
                        medicineName = mRecommendations[i].recommendations!![j].medicineName ?: ""
                        medicineFrequency =
                            mRecommendations[i].recommendations!![j].medicineFrequency ?: ""
                        medicineDosage = mRecommendations[i].recommendations!![j].medicineDosage ?: ""
                        medicineRemarks =
                            mRecommendations[i].recommendations!![j].medicationRemarks ?: ""
                        // Start date and comments begin empty; selectedOptions fills them in the
                        // database when the user picks this recommendation.
                        medicineStartDate = ""
                        medicineComments = ""

                        list.add(
                            Titration(
                                0,
                                medicineGroupName,
                                medicineGroupCode,
                                medicineId,
                                medicineAction,
                                medicineDescription,
                                medicineName,
                                medicineFrequency,
                                medicineDosage,
                                medicineStartDate,
                                medicineComments,
                                medicineRemarks
                            )
                        )
                    }

                    // The single-space fields mark an untouched manual row; the confirm dialog
                    // checks for a name equal to " " to leave such rows out of its summary.
                    list.add(
                        Titration(
                            0,
                            medicineGroupName,
                            medicineGroupCode,
                            " ",
                            " ",
                            "Decline or change manually",
                            " ",
                            " ",
                            " ",
                            " ",
                            " ",
                            " "
                        )
                    )


                } else {

                    list.add(
                        Titration(
                            0,
                            medicineGroupName,
                            medicineGroupCode,
                            " ",
                            " ",
                            "Change manually",
                            " ",
                            " ",
                            " ",
                            " ",
                            " ",
                            " "
                        )
                    )

                }
            }

            // insert data in room database
            hcpDatabase?.titrationDao()?.insertTitrationMeds(list)

            Utility.printLog("NAMES", "" + itemList.size)

            // get data from database based on particular medicine name
            for (i in itemList.indices) {

                val medNames = itemList[i]
                // Group rows are read back by group name; the !! throws if the database or the DAO
                // is null, and the first row supplies the group's name and code.
                val values = hcpDatabase?.titrationDao()?.getTitrationMeds(medNames)!!.filterNotNull()

                if (values.isNotEmpty()) {
                    actionItemList.add(
                        EventActionItem(
                            null, values.first().medicineGroupName, "", values.first().medicineGroupCode, makeDataSet(values),
                            false, 1, null, null
                        )
                    )
                }

                Utility.printLog("DATABASE", "" + values.toString())

            }

        }

        // Each EventActionItem is reduced to its header text and option list, which is all the
        // parent adapter receives.
        for (i in actionItemList.indices) {
            val eventActionItem = actionItemList[i]
            val parentModel = ParentModel(eventActionItem.contentMain, eventActionItem.dataList)
            parentModelList.add(parentModel)

        }

        return parentModelList

    }

    //builds the options of one medication group; manual-change rows carry the selected medicine value
    private fun makeDataSet(titrationValues: List<Titration>): List<TitrationOption> {
        // Converts one group's rows into adapter options in the order the DAO returns them. A
        // manual-change row sets selectedMedicineValue to its name, dosage and frequency joined by
        // spaces, for example "A 10 mg daily"; an untouched placeholder gives five spaces. Rows
        // keep their selected flag, date and comments, so choices saved earlier appear again after
        // a reload.
        val list: MutableList<TitrationOption> = ArrayList()
        if (titrationValues.isNotEmpty()) {
            for (i in titrationValues.indices) {

                if (titrationValues[i].medicineDescription == "Decline or change manually" ||
                    titrationValues[i].medicineDescription == "Change manually") {
                    selectedMedicineValue =
                        titrationValues[i].medicineName + " " + titrationValues[i].medicineDosage + " " + titrationValues[i].medicineFrequency
                }

                list.add(
                    TitrationOption(
                        titrationValues[i].medicineGroupName,
                        titrationValues[i].medicineGroupCode,
                        titrationValues[i].medicineId,
                        titrationValues[i].medicineDescription,
                        titrationValues[i].medicineStartDate,
                        titrationValues[i].optionComments,
                        selectedMedicineValue,
                        titrationValues[i].medicineAction,
                        titrationValues[i].medicineRemarks,
                        titrationValues[i].isSelected
                    )
                )
            }
        }
        return list
    }


    /* Medicine Updation from another sub-page */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUpdatedTitrationEvent(updatedTitrationEvent: UpdatedTitrationEvent) {
        // Applies a manual change or decline sent as a sticky event from a sub-page. The matching
        // Decision gets the decline reason and the custom action (or none). The group's rows are
        // then updated in the database: with a custom action only the manual-change rows get the
        // new name, reason, frequency and dosage, and without one every row of the group gets the
        // reason. The list is redrawn from the database and the titrate button is re-evaluated.
        val receivedEventModel = updatedTitrationEvent.updatedMedicineModel

        if (EventBus.getDefault().getStickyEvent(UpdatedTitrationEvent::class.java).updatedMedicineModel.medicineCode.isNotEmpty()) {
            // apply the manual change to the decision of the matching group
            for(i in decisionList.indices) {
                // equals with ignoreCase false is an exact, case-sensitive code match.
                if (decisionList[i].medicationGroupCode.equals(receivedEventModel.medicineCode, false)) {
                    decisionList[i].declineReasonCode = receivedEventModel.declineReasonCode
                    decisionList[i].declineReason = receivedEventModel.declineReason

                    if (receivedEventModel.customAction != null) {
                        // The customActionTaken flag and the customAction object are kept in step:
                        // both are set or both are cleared.
                        decisionList[i].customActionTaken = true
                        decisionList[i].customAction = receivedEventModel.customAction
                    } else {
                        decisionList[i].customActionTaken = false
                        decisionList[i].customAction = null
                    }
                }
            }
            // The sticky event has to be removed, because onStart registers this activity again
            // after every stop and EventBus would otherwise deliver the same sticky event a second
            // time.
            EventBus.getDefault().removeStickyEvent(UpdatedTitrationEvent::class.java)

            if (receivedEventModel.customAction != null) {
                val values = hcpDatabase?.titrationDao()?.getTitrationGroupMeds(receivedEventModel.medicineCode)!!.filterNotNull()
                if (values.isNotEmpty()) {
                    for(i in values.indices) {
                        if (values[i].medicineGroupCode == receivedEventModel.medicineCode) {
                            when (values[i].medicineDescription) {
                                "Decline or change manually", "Change manually" -> {

                                    // Arguments are the row id, the selected medicine name, the
                                    // decline reason, then frequency and dosage; a custom action
                                    // without a frequency or a dosage throws at the !!.
                                    hcpDatabase?.titrationDao()?.updateTitrationGroupbyMeds(
                                        values[i].id,
                                        receivedEventModel.selectedMedicineName,
                                        receivedEventModel.declineReason,
                                        receivedEventModel.customAction!!.frequency!!,
                                        receivedEventModel.customAction!!.dosage!!
                                    )

                                }
                            }
                        }
                    }
                }

            } else {
                val values = hcpDatabase?.titrationDao()?.getTitrationGroupMeds(receivedEventModel.medicineCode)!!.filterNotNull()
                if (values.isNotEmpty()) {
                    for(i in values.indices) {
                        if (values[i].medicineGroupCode == receivedEventModel.medicineCode) {
                            hcpDatabase?.titrationDao()?.updateTitrationActionOnly(
                                values[i].id,
                                receivedEventModel.declineReason
                            )
                        }
                    }
                }
            }

        }

        // reload data from database
        mUpdatedRecommendationDataList = loadRecommendationsFromDatabase()
        // Reloading and re-checking happen even when the event carried an empty code and nothing
        // was changed.
        recommendationAdapter = TitrationEventParentAdapter(this@TitrationEventActivity, mUpdatedRecommendationDataList, this)
        recommendation_rv.adapter = recommendationAdapter

        val areEqualSize = checkForEquality(itemWithDecisionsList, itemWithRecommendationsList)
        titrate_btn.isEnabled = areEqualSize

    }

    /* Cancel updation from another sub-page */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCancelledTitrationEvent(cancelledTitrationEvent: CancelledTitrationEvent) {
        // Undoes a group's manual change when a sub-page sends a sticky cancellation. The group's
        // manual-change rows are reset to unselected, its Decision and its entry in
        // itemWithDecisionsList are removed, the list is redrawn and the titrate button is
        // re-evaluated. groupCode and groupName must both be non-null, or the !! throws.
        val cancelledModel = EventBus.getDefault().getStickyEvent(CancelledTitrationEvent::class.java)

        if (cancelledModel.groupCode!!.isNotEmpty() && cancelledModel.groupName!!.isNotEmpty()) {
            val values = hcpDatabase?.titrationDao()?.getTitrationGroupMeds(cancelledModel.groupCode)!!.filterNotNull()

            if (values.isNotEmpty()) {
                for (i in values.indices) {
                    if (values[i].medicineGroupCode == cancelledModel.groupCode) {
                        when (values[i].medicineDescription) {
                            "Decline or change manually", "Change manually" -> {

                                hcpDatabase?.titrationDao()?.resetMedicineStatus(values[i].id, false)

                            }
                        }
                    }
                }
            }

            val iterator: MutableIterator<Decision> = decisionList.iterator()
            while (iterator.hasNext()) {
                val value: Decision = iterator.next()
                if (value.medicationGroupCode.equals(cancelledModel.groupCode, false)) {
                    iterator.remove()
                }
            }
        }
        // Removed for the same reason as the update event: re-registration in onStart would
        // deliver it again.
        EventBus.getDefault().removeStickyEvent(CancelledTitrationEvent::class.java)

        // This step runs even when the guard above failed; an empty code then removes only empty
        // entries.
        val iterator: MutableIterator<String> = itemWithDecisionsList.iterator()
        while (iterator.hasNext()) {
            val value: String = iterator.next()
            if (value == cancelledModel.groupCode) {
                iterator.remove()
            }
        }

        // reload data from database
        mUpdatedRecommendationDataList = loadRecommendationsFromDatabase()
        recommendationAdapter = TitrationEventParentAdapter(this@TitrationEventActivity, mUpdatedRecommendationDataList, this)
        recommendation_rv.adapter = recommendationAdapter

        val areEqualSize = checkForEquality(itemWithDecisionsList, itemWithRecommendationsList)
        titrate_btn.isEnabled = areEqualSize

    }


    /**
     * Rebuilds the recommendation list from the rows as they now are, in itemList order, so
     * selections, dates and manual changes saved earlier show up after a sub-page event.
     */
    private fun loadRecommendationsFromDatabase(): List<ParentModel> {

        val parentModelList = ArrayList<ParentModel>()
        val list = ArrayList<EventActionItem>()

        for(i in itemList.indices) {
            val medNames = itemList[i]
            val values = hcpDatabase?.titrationDao()?.getTitrationMeds(medNames)!!.filterNotNull()

            if (values.isNotEmpty()) {
                list.add(
                    EventActionItem(
                        null, values.first().medicineGroupName, "", values.first().medicineGroupCode, makeDataSet(
                            values
                        ), false, 1, null, null
                    )
                )
            }
        }

        for (i in list.indices) {
            val eventActionItem = list[i]
            val parentModel = ParentModel(eventActionItem.contentMain, eventActionItem.dataList)
            parentModelList.add(parentModel)
        }

        return parentModelList

    }


    // options of each item selected from recommendation section
    override fun selectedOptions(mOption: TitrationOption?) {
        // Called by the recommendation adapter when an option is picked. The group's rows are read
        // from the database by sectionName, which holds the group name that makeDataSet put there.
        // Groups with more than one row, meaning a group with recommendations, have their decision
        // entry rebuilt. Then the chosen row is marked selected and gets its date and comment,
        // every other row of the group is cleared, and a Decision is built for the group.
        val medicineGroupCode = mOption!!.sectionName

        // getting values of specific meds from database
        val titrationMeds = hcpDatabase?.titrationDao()!!.getTitrationMeds(medicineGroupCode)!!.filterNotNull()

        // Only groups with at least one recommendation plus the manual row take part in the
        // decision count; a group with just a "Change manually" row never does.
        if (titrationMeds.size > 1) {

            // Removes the code first so that re-adding it leaves one entry; if no branch below
            // adds it, the group goes back to undecided.
            val iterator: MutableIterator<String> = itemWithDecisionsList.iterator()
            while (iterator.hasNext()) {
                // referring itemWithDecisionsList
                val value: String = iterator.next()
                //comparing each code in array with the code that's selected
                if (value == mOption.sectionCode) {
                    //removing an item which matches the code
                    iterator.remove()
                }
            }

            // A recommendation counts as decided only once it has a start date; the manual options
            // count at once. For example, picking a recommendation with an empty date leaves the
            // titrate button disabled.
            val time = mOption.selectedOptionDate
            if (time.isNotEmpty()) {
                // save data into array list
                itemWithDecisionsList.add(mOption.sectionCode)
            } else if (mOption.selectedOption.equals("Decline or change manually")) {
                itemWithDecisionsList.add(mOption.sectionCode)
            } else if (mOption.selectedOption.equals("Change manually")) {
                itemWithDecisionsList.add(mOption.sectionCode)
            }
        }

        Utility.printLog("REQ-DECISIONS-LIST", itemWithDecisionsList.toString())

        for (i in titrationMeds.indices) {
            // The choice is matched by option text, so every row of the group whose description
            // equals the chosen text is marked selected.
            if (titrationMeds[i].medicineDescription == mOption.selectedOption) {

                date = mOption.selectedOptionDate ?: " "
                comment = mOption.selectedOptionComment ?: " "

                // update database to see if any option selected or not
                hcpDatabase?.titrationDao()!!.updateTitrationMeds(titrationMeds[i].id, date, comment, true)

                var decision = Decision()
                decision.medicationGroupCode = mOption.sectionCode
                // Subtracts the manual placeholder row: a group with 2 recommendations has 3 rows
                // and reports 2.
                decision.numRecommnedations = titrationMeds.size - 1

                // if med is changed or none of the recommendations are selected, set as false
                when(mOption.selectedOption) {
                    "Decline or change manually" -> {
                        decision.hasAcceptedFromRecommendations = false
                    }
                    "Change manually" -> {
                        decision.hasAcceptedFromRecommendations = false
                    }
                    else -> {
                        decision.hasAcceptedFromRecommendations = true
                    }
                }

                if (decision.hasAcceptedFromRecommendations == true) {
                    // For an accepted recommendation, sectionId carries the row's medicine id and
                    // the chosen text is also stored as declineReason.
                    decision.acceptedRecommendationId = mOption.sectionId
                    decision.acceptedRecommendationStartDate = mOption.selectedOptionDate
                    decision.acceptedRecommendationNotes = mOption.selectedOptionComment
                    decision.declineReason = mOption.selectedOption
                }

                // Drops any earlier Decision for this group, so decisionList keeps one Decision
                // per group code.
                val iterator: MutableIterator<Decision> = decisionList.iterator()
                while (iterator.hasNext()) {
                    val value: Decision = iterator.next()
                    if (value.medicationGroupCode.equals(decision.medicationGroupCode, false)) {
                        iterator.remove()
                    }
                }
                decisionList.add(decision)

            } else {
                // Rows not chosen are reset to single-space date and comment and marked
                // unselected.
                hcpDatabase?.titrationDao()!!.updateTitrationMeds(titrationMeds[i].id, " ", " ", false)
            }
        }

        // Re-evaluated after every choice; for example, recommendations for codes A and B with a
        // decision only for A leave the button disabled.
        val areEqualSize = checkForEquality(itemWithDecisionsList, itemWithRecommendationsList)
        titrate_btn.isEnabled = areEqualSize

    }

    // Method to check if both lists are equal or not
    private fun checkForEquality(listOne: MutableList<String>, listTwo: MutableList<String>): Boolean {
        // Sorts both lists in place, so callers see their order change, and then compares them
        // element by element. Order no longer matters, but counts do: [B, A] against [A, B] is
        // true, while a code that appears twice in one list and once in the other gives false.
        Collections.sort(listOne)
        Collections.sort(listTwo)
        return listOne == listTwo
    }


    /* All categories */
    private fun makeTitrationDataSet(eventResponse: TitrationEventResponseObj): List<EventCategoryItem> {
        // The categories always appear in this fixed order: current medication, medical history,
        // relevant vitals, guidelines, response logs.
        val dataList: MutableList<EventCategoryItem> = ArrayList()
        dataList.add(
            loadCurrentMedication(eventResponse)
        )

        dataList.add(
            loadMedicalHistory(eventResponse)
        )

        dataList.add(
            loadRelevantVitals(eventResponse)
        )

        dataList.add(
            loadGuidelines(eventResponse)
        )

        dataList.add(
            loadResponseLogs(eventResponse)
        )
        return dataList
    }

    private fun loadCurrentMedication(eventResponse: TitrationEventResponseObj): EventCategoryItem {
        val category = "Current medication"
        val dataList = currentMedicationDataSet(eventResponse)
        return EventCategoryItem(category, dataList)
    }

    /**
     * Splits the medications into "gdmt" and "other" groups by prescriptionType, each shown under
     * its own header when not empty. Other types are left out, so a non-empty list holding only
     * those types yields no rows and no "No Data Available" row. The response must carry a
     * non-null medication list, or the !! throws.
     */
    private fun currentMedicationDataSet(eventResponse: TitrationEventResponseObj): List<EventActionItem> {
        val actionItemList = ArrayList<EventActionItem>()
        val gdmtList = ArrayList<Medication>()
        val otherList = ArrayList<Medication>()
        val mCurrentMedications = eventResponse.medications!!
        if (mCurrentMedications.isNotEmpty()) {

            for (i in mCurrentMedications.indices) {
                when (mCurrentMedications[i].prescriptionType) {
                    "gdmt" -> gdmtList.add(mCurrentMedications[i])
                    "other" -> otherList.add(mCurrentMedications[i])
                }
            }

            if (gdmtList.isNotEmpty()) {
                actionItemList.add(
                    EventActionItem(null, "GDMT Medication", null, null, makeMedsDataList(gdmtList), false, 1, null, null)
                )
            }

            if (otherList.isNotEmpty()) {
                actionItemList.add(
                    EventActionItem(null, "Other Medication", null, null, makeMedsDataList(otherList), false, 1, null, null)
                )
            }

        } else {
            actionItemList.add(EventActionItem(null, "No Data Available", null, null, null, false, 1, null, null))
        }
        return actionItemList
    }

    /**
     * Puts name, dosage, frequency and notes into the first four option slots by position; the
     * remaining slots are null and the selected flag is false.
     */
    private fun makeMedsDataList(dataList: List<Medication>): List<TitrationOption> {
        val list: MutableList<TitrationOption> = ArrayList()
        if (dataList.isNotEmpty()) {
            for (i in dataList.indices) {
                list.add(
                    TitrationOption(
                        dataList[i].name,
                        dataList[i].dosage,
                        dataList[i].frequency,
                        dataList[i].notes,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
            }
        }
        return list
    }

    private fun loadMedicalHistory(eventResponse: TitrationEventResponseObj): EventCategoryItem {
        val category = "Medical history"
        val dataList = medicalHistoryDataSet(eventResponse)
        return EventCategoryItem(category, dataList)
    }

    /**
     * Builds one label and value row per history field in a fixed order, with "N/A" for missing
     * values. A missing medical-details object gives a single "No Data Available" row instead.
     */
    private fun medicalHistoryDataSet(eventResponse: TitrationEventResponseObj): List<EventActionItem> {
        val actionItemList: MutableList<EventActionItem> = ArrayList()
        val mMedicalDetails = eventResponse.patientMedicalDetails
        if (mMedicalDetails != null) {
            if (mMedicalDetails.NYHAClass != null) {
                // Shown in Roman numerals; a value of 3 is shown as "III".
                val number = mMedicalDetails.NYHAClass!!.toInt()
                val nyhaClass = intToRoman(number)
                actionItemList.add(EventActionItem(null, getString(R.string.nyha_class), nyhaClass, null, null, false, 2, null, null))
            } else {
                actionItemList.add(EventActionItem(null, getString(R.string.nyha_class), "N/A", null, null, false, 2, null, null))
            }

            actionItemList.add(EventActionItem(null, getString(R.string.levf_range), mMedicalDetails.ejectionFraction?.toString() ?: "N/A", null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.heart_failure_type), mMedicalDetails.HFType?.toString() ?: "N/A", null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.past_hospitalisations), mMedicalDetails.pastHospitalizations?.toString() ?: "N/A", null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.allergies), mMedicalDetails.allergies?.toString() ?: "N/A", null, null, false, 2, null, null))

            var cad: String? = "No"
            var stents: String? = "N/A"
            var stentsYears: String? = "N/A"
            var cabg = "N/A"
            var stents_years: String? = "N/A"

            // Unless the CAD answer is exactly "Yes", CAD shows "No" and the stent and CABG rows
            // show "N/A".
            if (mMedicalDetails.CAD != null && mMedicalDetails.CAD!!.answer.toString() == "Yes") {
                cad = mMedicalDetails.CAD!!.answer.toString()
                stents = mMedicalDetails.CAD!!.stents.toString()
                // The number-of-stents row shows numStents, while the stents-year row shows the
                // joined stentsYears list.
                stentsYears = mMedicalDetails.CAD!!.numStents.toString()

                // A CABG answer of "Yes" is followed by ", Year - " and the year; any other answer
                // is shown as it is.
                cabg = if (mMedicalDetails.CAD!!.CABG.toString() == "Yes")
                    mMedicalDetails.CAD!!.CABG.toString() + ", Year - " + mMedicalDetails.CAD!!.year else
                    mMedicalDetails.CAD!!.CABG.toString()

                val b = StringBuilder()
                // Joins the stent years with ", ", so a two-item list becomes "a, b"; a null or
                // empty list gives an empty string.
                for (i in mMedicalDetails.CAD!!.stentsYears.orEmpty().indices) {
                    if (i == 0)
                        b.append(mMedicalDetails.CAD!!.stentsYears!![i].toString())
                    else {
                        b.append(", ")
                        b.append(mMedicalDetails.CAD!!.stentsYears!![i].toString())
                    }
                }
                stents_years = b.toString()
            }

            actionItemList.add(EventActionItem(null, getString(R.string.cad), cad, null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.cabg), cabg, null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.stents), stents, null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.no_of_stents), stentsYears, null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.stents_year), stents_years, null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.hypertension), mMedicalDetails.hypertension?.let { it.answer.toString() } ?: "N/A", null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.hyperlipidemia), mMedicalDetails.hyperlipidemia?.let { it.answer.toString() } ?: "N/A", null, null, false, 2, null, null))
            actionItemList.add(EventActionItem(null, getString(R.string.historyOfStroke), mMedicalDetails.historyOfStroke?.let { it.answer.toString() } ?: "N/A", null, null, false, 2, null, null))

            if (mMedicalDetails.historyOfCKD != null) {
                // A CKD answer of "Yes" is followed by " , Stage - " and the stage; any other
                // answer is shown as it is.
                val ckd = if (mMedicalDetails.historyOfCKD!!.answer.toString() == "Yes")
                    mMedicalDetails.historyOfCKD!!.answer.toString() + " , Stage - " + mMedicalDetails.historyOfCKD!!.stage else
                    mMedicalDetails.historyOfCKD!!.answer.toString()
                actionItemList.add(EventActionItem(null, getString(R.string.historyOfCKD), ckd, null, null, false, 2, null, null))
            } else {
                actionItemList.add(EventActionItem(null, getString(R.string.historyOfCKD), "N/A", null, null, false, 2, null, null))
            }

        } else {
            actionItemList.add(EventActionItem(null, "No Data Available", null, null, null, false, 2, null, null))
        }
        return actionItemList
    }

    private fun loadRelevantVitals(eventResponse: TitrationEventResponseObj): EventCategoryItem {
        val category = "Relevant vitals"
        val dataList = relevantVitalsDataSet(eventResponse)
        return EventCategoryItem(category, dataList)
    }

    /**
     * Builds one row per contributing factor, or a single "No Data Available" row when there are
     * none. Every row carries the same report timestamp and occurrence time, both taken from the
     * event's reportTime, plus the event's startTime as text.
     */
    private fun relevantVitalsDataSet(eventResponse: TitrationEventResponseObj): List<EventActionItem> {
        val actionItemList: MutableList<EventActionItem> = ArrayList()
        val mContributingFactors = eventResponse.contributingFactors
        if (mContributingFactors!= null && mContributingFactors.isNotEmpty()) {
            for (i in mContributingFactors.indices) {
                val header = mContributingFactors[i].readableAttribute

                // Matches a value of exactly one digit, a dot and two digits, such as "0.42",
                // which the branch below shows with one decimal as "0.4" plus the unit.
                val levfPattern = Regex("^[0-9]{1}[.]{1}[0-9]{2}\$")
                // Each contributing factor must have a non-null value, or building the row throws.
                val rawValue = mContributingFactors[i].value!!

                // Weight ignores valueUnit: it is formatted with one decimal as kg, or converted
                // and shown as lb when weightUnits is "US", so "70" becomes "70.0 kg".
                val value = if (header.equals("Weight")) {
                    if (HcpPreferences.weightUnits.equals("US")) {
                        val converted = Utility.convertKgToLbs(mContributingFactors[i].value!!.toDouble())
                        "${DecimalFormat("#0.0").format(converted)} lb"
                    } else {
                        "${DecimalFormat("#0.0").format(mContributingFactors[i].value!!.toDouble())} kg"
                    }
                } else if (levfPattern.matches(rawValue)) {
                    DecimalFormat("#0.0").format(mContributingFactors[i].value!!.toDouble()) + " " + mContributingFactors[i].valueUnit
                } else {
                    // Any other value is shown as it came in, followed by a space and its unit.
                    mContributingFactors[i].value + " " + mContributingFactors[i].valueUnit
                }
                val plotHeader = mContributingFactors[i].plotAttribute
                val plotDisplay = mContributingFactors[i].plottable
                val reportTimeStamp = Utility.getEventDetailsTimeStamp(eventResponse.reportTime.toLong())
                val evtTs = Utility.getEventOccurredTime(eventResponse.reportTime.toLong())

                // A null plottable counts as false.
                actionItemList.add(EventActionItem(reportTimeStamp, header, value, plotHeader, null, plotDisplay ?: false, 3, eventResponse.startTime.toString(), evtTs))

            }
        } else {
            actionItemList.add(EventActionItem(null, "No Data Available", null, null, null, false, 3, null, null))
        }
        return actionItemList
    }

    private fun loadGuidelines(eventResponse: TitrationEventResponseObj): EventCategoryItem {
        val category = "ACC/AHA/HFSA guidelines"
        val dataList = guidelinesDataSet(eventResponse)
        return EventCategoryItem(category, dataList)
    }

    /**
     * Builds one row per guideline with its title and link. A null HFGuidelines gives an empty
     * category with no "No Data Available" row, while a present one must have a non-null
     * guidelines list, or the !! throws.
     */
    private fun guidelinesDataSet(eventResponse: TitrationEventResponseObj): List<EventActionItem> {
        val actionItemList = ArrayList<EventActionItem>()
        val hfGuidelines = eventResponse.HFGuidelines
        if (hfGuidelines != null) {
            for (i in hfGuidelines.guidelines!!.indices) {
                val header = hfGuidelines.guidelines!![i].title
                val link = hfGuidelines.guidelines!![i].link
                actionItemList.add(EventActionItem(null, header, link, null, null, false, 4, null, null))
            }

        }
        return actionItemList
    }

    private fun loadResponseLogs(eventResponse: TitrationEventResponseObj): EventCategoryItem {
        val category = "Response logs"
        val dataList = responseLogsDataSet(eventResponse)
        return EventCategoryItem(category, dataList)
    }

    /**
     * Builds one row per activity, with "<date> at <time>" taken from updatedAt in the header slot
     * and the remarks in the value slot. Every activity must have non-null remarks and updatedAt,
     * or the !! throws.
     */
    private fun responseLogsDataSet(eventResponse: TitrationEventResponseObj): List<EventActionItem> {
        val actionItemList: MutableList<EventActionItem> = ArrayList()
        val mActivities = eventResponse.activities
        if (!mActivities.isNullOrEmpty()) {
            for (i in mActivities.indices) {
                val header = mActivities[i].remarks!!
                val timeStamp = mActivities[i].updatedAt!!
                val logDate = Utility.getLogDateFromEpoch(timeStamp)
                val logTime = Utility.getLogTimeFromEpoch(timeStamp)
                val value = "$logDate at $logTime"
                actionItemList.add(EventActionItem(null, value, header, null, null, false, 5, null, null))
            }
        } else {
            actionItemList.add(EventActionItem(null, "No Data Available", null, null, null, false, 5, null, null))
        }

        return actionItemList
    }


    /**
     * Does the same as the toolbar back icon and does not call super, so the titration table is
     * cleared and RESULT_CANCELED is set before finishing.
     */
    override fun onBackPressed() {
        hcpDatabase?.titrationDao()?.deleteAlldata()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }


    //Converting NYHA class to Roman
    fun intToRoman(num: Int): String {
        // Builds the numeral by looking up each decimal digit in its own table, for example 1994 →
        // "M" + "CM" + "XC" + "IV". Only 0 to 3999 give valid indexes, and 0 gives an empty
        // string.
        val thousands = arrayOf("", "M", "MM", "MMM")
        val hundreds = arrayOf("", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM")
        val tens = arrayOf("", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC")
        val ones = arrayOf("", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX")
        return thousands[num / 1000] +
                hundreds[num % 1000 / 100] +
                tens[num % 100 / 10] +
                ones[num % 10]
    }

    /**
     * Registering delivers any sticky update or cancel events posted while this screen was
     * stopped.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // From here until the next onStart, events are not delivered; sticky ones wait for
        // re-registration.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Closing the dialog here also removes its pending timer, so the follow-up runs only in
        // the instance that is still alive.
        successDialog?.dismiss()
        super.onDestroy()
    }


    /* Updation Dialog */
    private fun launchConfirmTitrationDialog(context: Context) {

        // fetching all the selected items from database
        val list = hcpDatabase?.titrationDao()?.getAllSelectedMeds(true)!!.filterNotNull()
        // Summarises every selected row before submitting. A manual-change row shows its name,
        // dosage and frequency, unless the name is still the single-space placeholder, and any
        // other row shows its option text. Entries after the first row are separated by two line
        // separators.
        val b = StringBuilder()
        for (i in list.indices) {
            if (list[i].medicineDescription == "Decline or change manually"
                || list[i].medicineDescription == "Change manually"
            ) {
                if (list[i].medicineName != " ") {
                    if (i == 0)
                        b.append(list[i].medicineName + " " + list[i].medicineDosage + " " + list[i].medicineFrequency) else {
                        b.append(System.getProperty("line.separator"))
                        b.append(System.getProperty("line.separator"))
                        b.append(list[i].medicineName + " " + list[i].medicineDosage + " " + list[i].medicineFrequency)
                    }
                }
            } else {
                if (i == 0)
                    b.append(list[i].medicineDescription)
                else {
                    b.append(System.getProperty("line.separator"))
                    b.append(System.getProperty("line.separator"))
                    b.append((list[i].medicineDescription))
                }

            }

        }

        val builder = androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogStyle)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_submit_titration, null)
        val back_btn = view.findViewById<Button>(R.id.back_btn)
        val close_btn = view.findViewById<Button>(R.id.close_btn)
        val comments = view.findViewById<TextView>(R.id.comments)

        comments.text = b
        builder.setView(view)
        val alertDialog = builder.create()
        // The dialog can be closed only through its two buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()

        close_btn.setOnClickListener {
            alertDialog.dismiss()

            Utility.printLog("FINAL-DECISION-LIST", ":" + decisionList.toString())

            // Connectivity is checked again because time may have passed while the dialog was
            // open.
            if (!Utility.isInternetConnected(this)) {
                // internet not connected
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                // Sends a new ArrayList holding the current Decisions, so later changes to
                // decisionList do not change the list that was passed in.
                titrationEventViewModel.updateTitrationEvent(
                    HcpPreferences.currentUserId,
                    ArrayList(decisionList)
                )
            }

        }

        // The back button only closes the dialog; nothing is submitted and all selections stay as
        // they were.
        back_btn.setOnClickListener { alertDialog.dismiss() }

    }

}
