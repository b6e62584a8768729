/*
 * Lets the user pick one reason for declining all recommendations of the current event, submits
 * it, and reacts to the result. onCreate wires the toolbar, the options list and the submit
 * button, while the view model supplies the options and the result streams observed in
 * setUpObservers. The selected option is state shared by the list callback, the notes field and
 * the submit button. On success, a dialog that cannot be cancelled closes after three seconds,
 * clears the titration table, posts a sticky refresh and finishes with RESULT_OK. A forced logout
 * wipes preferences and the database, then restarts at login.
 */
package com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityDeclineAllRecommendationsBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshEvents
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.DeclineAllTitrationRequestObj
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption
import com.solvedex.hcprpm.utils.extension.onTextChanged
import com.solvedex.hcprpm.utils.extension.smoothScrollTo
import org.greenrobot.eventbus.EventBus

class DeclineAllRecommendationsActivity : BaseActivity() {

    private lateinit var binding: ActivityDeclineAllRecommendationsBinding
    private lateinit var declineAllRecommendationsViewModel: DeclineAllRecommendationsViewModel
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Stays null until a row is tapped; for the "other" option its notes track the text field.
     */
    var  selectedDeclineOption: TitrationDeclineOption? = null
    /**
     * Held only so onDestroy can reach the dialog opened by showSuccessDialog.
     */
    private var successDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_decline_all_recommendations)
        declineAllRecommendationsViewModel = ViewModelProvider(this).get(DeclineAllRecommendationsViewModel::class.java)
        binding.viewModel = declineAllRecommendationsViewModel
        var toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)

        // Wrap-content params with horizontal gravity centre the title inside the toolbar.
        val params  = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = (Gravity.CENTER_HORIZONTAL)
        val action_title = findViewById<View>(R.id.action_title) as TextView
        action_title.layoutParams = params
        action_title.text = resources.getString(R.string.decline_all)
        hcpDatabase = HCPDatabase.getAppDataBase(context = this@DeclineAllRecommendationsActivity)


        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            // Going back reports RESULT_CANCELED, so the caller can tell that nothing was
            // submitted.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        setUpObservers()
        findViewById<RecyclerView>(R.id.decline_recommendation_list).adapter = DeclineAllRecommendationsAdapter(
                { position, dataList ->
                    run {
                        // Runs on each row tap. The adapter's own list item is stored, so setting
                        // notes changes that item in place.
                        selectedDeclineOption = dataList[position]
                        // The "other" option requires a free-text note before submitting
                        if (selectedDeclineOption?.optionKey== resources.getString(R.string.decline_code_other)){
                            // Scrolls the notes box into view and enables submit only if the box
                            // already holds text. For example, choosing "other" with an empty box
                            // keeps submit disabled until a character is typed.
                            findViewById<NestedScrollView>(R.id.scrollview_container).smoothScrollTo(findViewById<LinearLayout>(R.id.notes_container))
                            findViewById<EditText>(R.id.notes_et).requestFocus()
                            findViewById<Button>(R.id.submit_btn).isEnabled =
                                    findViewById<EditText>(R.id.notes_et).text.isNotEmpty()
                            selectedDeclineOption?.let { option -> option.notes = findViewById<EditText>(R.id.notes_et).text.toString() }
                            // Each edit updates submit's enabled state and copies the full text
                            // into the selected option's notes.
                            findViewById<EditText>(R.id.notes_et).onTextChanged { text ->
                                findViewById<Button>(R.id.submit_btn).isEnabled = text.isNotEmpty()
                                selectedDeclineOption!!.notes = findViewById<EditText>(R.id.notes_et).text.toString()

                            }
                        }else{
                            // Other options need no note, so the box is emptied, notes reset to
                            // null and submit is enabled at once.
                            findViewById<EditText>(R.id.notes_et).text.clear()
                            selectedDeclineOption!!.notes = null
                            findViewById<EditText>(R.id.notes_et).clearFocus()
                            findViewById<Button>(R.id.submit_btn).isEnabled = true
                        }

                    }
                }
        )
        // Empty emissions are ignored, so the adapter keeps whatever it already shows.
        declineAllRecommendationsViewModel.getTitrationDeclineOptionsLiveDataList().observe(this, Observer {
            if (it.isNotEmpty()){
                loadList(it)
            }
        })
        findViewById<Button>(R.id.submit_btn).setOnClickListener {
            // Both branches send the option key as the reason code and the event id stored in
            // preferences. The reason text is the typed note for "other" and the option's display
            // name otherwise.
            if (selectedDeclineOption?.optionKey == resources.getString(R.string.decline_code_other)){
                declineAllRecommendationsViewModel.updateRecommendations(DeclineAllTitrationRequestObj(event = HcpPreferences.currentEventId, declineAll = true, declineAllReasonCode = selectedDeclineOption!!.optionKey, declineAllReason = selectedDeclineOption?.notes))
            }else{
                declineAllRecommendationsViewModel.updateRecommendations(DeclineAllTitrationRequestObj(event = HcpPreferences.currentEventId, declineAll = true, declineAllReasonCode = selectedDeclineOption!!.optionKey, declineAllReason = selectedDeclineOption!!.optionName))
            }
        }

    }

    override fun onDestroy() {
        // Closing the dialog here also removes its pending timer, so the follow-up runs only in
        // the instance that is still alive.
        successDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Casts the adapter set in onCreate, so this must not run before that assignment.
     */
    private fun loadList(dataList: List<TitrationDeclineOption>){
        (findViewById<RecyclerView>(R.id.decline_recommendation_list).adapter as DeclineAllRecommendationsAdapter).addDeclineOptionsList(dataList)
    }

    private fun setUpObservers(){
        // Each emission builds and shows a new success dialog.
        declineAllRecommendationsViewModel.successMessage.observe(this, Observer {
            showSuccessDialog( )
        })

        declineAllRecommendationsViewModel.onForcedLogOut.observe(this, Observer {
            clearAppData(true)
        })

        declineAllRecommendationsViewModel.tokenExpired.observe(this, Observer {
            // Posted sticky, so a subscriber that registers later still receives the event.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    private fun clearAppData(isForced : Boolean){
        if(isForced)
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))

        // Keep the FCM token across the preferences reset
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()

        // After 500 ms the saved token is written back, every activity in this task's affinity is
        // finished, and login starts.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    @SuppressLint("InflateParams")
    private fun showSuccessDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        val view: View = LayoutInflater.from(this)
                .inflate(
                        R.layout.layout_success_dialog,
                        null
                )
        view.findViewById<TextView>(R.id.information).text = getString(R.string.titration_declined_success)
        builder.setView(view)
        val alertDialog = builder.create()
        successDialog = alertDialog
        // Back presses and outside taps cannot close it; only the timer or onDestroy dismisses it.
        alertDialog.setCancelable(false)
        alertDialog.show()

        val handler = Handler()
        val runnable = Runnable {
            // The check skips the follow-up if the dialog is no longer showing.
            if (alertDialog.isShowing) {
                alertDialog.dismiss()
                // Cached titration rows are deleted before the sticky refresh is posted.
                hcpDatabase?.titrationDao()?.deleteAlldata()
                EventBus.getDefault().postSticky(RefreshEvents(true))
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // Any dismissal removes the pending runnable. When the runnable dismisses the dialog
        // itself, removal does not stop the run already in progress.
        alertDialog.setOnDismissListener {
            handler.removeCallbacks(runnable)
        }
        // The dialog stays for 3000 ms before the follow-up runs.
        handler.postDelayed(runnable, 3000)
    }
}
