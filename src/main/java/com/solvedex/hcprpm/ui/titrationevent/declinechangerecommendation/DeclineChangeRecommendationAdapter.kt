/*
 * Drives a RecyclerView list of decline options for a titration recommendation, where one row can
 * be selected at a time. The row whose option key matches the decline_code_do_not_agree string
 * resource also shows a panel for picking a different medication, dosage and start date. The host
 * fills the adapter through addDeclineOptionsList, setCurrentMedication, setGroupName and
 * updateMedication, and each of these stores its value and then rebinds every row.
 * onBindViewHolder sets the radio state and calls enableMedicationChangeContainer to style that
 * panel as active or greyed out and to fill its texts. Row, medication and dosage taps go back
 * through the constructor callbacks, and a picked start date goes to mDateListener in
 * year-month-day form.
 */
package com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.DeclineOrChangeMedication
import com.solvedex.hcprpm.model.response.MedByClassResponseObj
import com.solvedex.hcprpm.ui.titrationevent.dateListener
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption
import com.solvedex.hcprpm.utils.Utility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The callbacks are supplied by the host: onItemClickListener gets the tapped position and the
 * whole option list, and the two no-argument callbacks fire on taps of the medication and dosage
 * fields while the panel is active.
 */
class DeclineChangeRecommendationAdapter(
    val context: Context,
    val onItemClickListener: (Int, List<TitrationDeclineOption>) -> Unit,
    val medicationClickListener: () -> Unit,
    val dosageClickListener: () -> Unit,
    val mDateListener: dateListener
) :
    RecyclerView.Adapter<DeclineChangeRecommendationAdapter.ViewHolder>() {

    /**
     * Position of the checked row. The value -1 matches no position, so every radio button binds
     * unchecked until the first tap.
     */
    private var selectedRadioButton: Int = -1
    /**
     * This is set only by addDeclineOptionsList, and getItemCount reports zero until then, so no
     * row is bound before the list arrives.
     */
    private lateinit var dataList: List<TitrationDeclineOption>
    private var groupName: String? = null
    /**
     * Holds the patient's current medicine, which fills the "current medication" line and the
     * default medication, dosage and start date texts of the panel.
     */
    private var medByClassResponseObj: MedByClassResponseObj? = null
    /**
     * Once set, this replacement choice takes priority over the current medicine for the panel's
     * medication and dosage texts.
     */
    private var updatedDeclineChangeMedication: DeclineOrChangeMedication? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeclineChangeRecommendationAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_decline_recommendation, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each setter below calls notifyDataSetChanged so that rows already on screen pick up the new
     * value. Apart from this list, the setters may be called in any order.
     */
    fun addDeclineOptionsList(dataList: List<TitrationDeclineOption>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun setCurrentMedication(medByClassResponseObj: MedByClassResponseObj) {
        this.medByClassResponseObj = medByClassResponseObj
        notifyDataSetChanged()
    }

    fun setGroupName(groupName: String) {
        this.groupName = groupName
        notifyDataSetChanged()
    }

    fun updateMedication(declineOrChangeMedication: DeclineOrChangeMedication) {
        this.updatedDeclineChangeMedication = declineOrChangeMedication
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (::dataList.isInitialized) dataList.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so the checked state is written on every bind rather than left
        // over from another position.
        holder.answerRadioButton.isChecked = position == selectedRadioButton
        val option = dataList[position]
        holder.optionName.text = option.optionName

        // Only the matching option shows the change panel. It is active only while that row is the
        // checked one and is greyed out otherwise.
        if (option.optionKey == context.resources.getString(R.string.decline_code_do_not_agree)) {
            holder.answerExpandContainer.visibility = View.VISIBLE
            if (holder.answerRadioButton.isChecked) {
                enableMedicationChangeContainer(
                    holder,
                    true,
                    medicationClickListener,
                    dosageClickListener
                )
            } else {
                enableMedicationChangeContainer(
                    holder,
                    false,
                    medicationClickListener,
                    dosageClickListener
                )
            }
        } else {
            holder.answerExpandContainer.visibility = View.GONE
        }

        // The row and its radio button share this listener. Example: row 0 is checked and row 2 is
        // tapped. selectedRadioButton becomes 2, and the full rebind unchecks row 0 and checks row
        // 2, which activates the panel if row 2 is the matching option.
        val listener = View.OnClickListener {
            selectedRadioButton = position
            notifyDataSetChanged()
            onItemClickListener.invoke(position, dataList)
        }

        holder.mainLayout.setOnClickListener(listener)
        holder.answerRadioButton.setOnClickListener(listener)
    }

    /**
     * Caches the views of one list_item_decline_recommendation row, so the lookups run once per
     * inflated view and not on every bind.
     */
    class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val mainLayout: ConstraintLayout = viewItem.findViewById(R.id.main_layout)
        val answerRadioButton: RadioButton = viewItem.findViewById(R.id.answerRadioButton)
        val optionName: TextView = viewItem.findViewById(R.id.option_name)
        val answerExpandContainer: ConstraintLayout = viewItem.findViewById(R.id.sub_layout)
        val currentMed: TextView = viewItem.findViewById(R.id.current_medication)
        val groupName: TextView = viewItem.findViewById(R.id.group_name)
        val medicationName: TextView = viewItem.findViewById(R.id.medication_name)
        val dosageHeader: TextView = viewItem.findViewById(R.id.dosage_h)
        val dosage: TextView = viewItem.findViewById(R.id.dosage)
        val startDateHeader: TextView = viewItem.findViewById(R.id.start_date_h)
        val startDate: TextView = viewItem.findViewById(R.id.start_date)
    }

    /**
     * Takes the panel of one row and switches it between black text with black borders and
     * clickable fields, and grey text with grey borders and non-clickable fields. It then fills
     * the group, current-medication, medication, dosage and start-date texts from the adapter's
     * stored fields in both states.
     */
    fun enableMedicationChangeContainer(
        holder: ViewHolder,
        shouldEnable: Boolean,
        medicationClickListener: () -> Unit,
        dosageClickListener: () -> Unit
    ) {
        if (shouldEnable) {
            holder.groupName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            holder.medicationName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            holder.dosageHeader.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            holder.dosage.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.startDateHeader.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.black
                )
            )
            holder.startDate.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.currentMed.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.medicationName.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_black_border
                )
            )
            holder.dosage.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_black_border
                )
            )
            holder.startDate.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_black_border
                )
            )
            // The three editable fields only become tappable here. The header and label views are
            // recoloured but never given listeners.
            holder.medicationName.isClickable = true
            holder.dosage.isClickable = true
            holder.startDate.isClickable = true

            holder.medicationName.setOnClickListener {
                medicationClickListener.invoke()
            }
            holder.dosage.setOnClickListener {
                dosageClickListener.invoke()
            }

            holder.startDate.setOnClickListener {
                // This holds the time at the moment of the tap and becomes the picker's minimum
                // date.
                val maxTimeCalendar = Calendar.getInstance()

                // The dialog opens on the date held in startCalendar. That calendar is shared by
                // all rows and keeps the last pick, so reopening the picker starts from the
                // previous choice.
                val datePickerDialog = DatePickerDialog(
                    context,
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        startCalendar.set(Calendar.YEAR, year)
                        // DatePicker months are zero-based, as Calendar.MONTH is, so the value is
                        // stored without adjustment.
                        startCalendar.set(Calendar.MONTH, month)
                        startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                        // The display text is a two-digit day, an English short month name and a
                        // four-digit year. The server text is a four-digit year, two-digit month
                        // and two-digit day joined by dashes.
                        val myFormat = "dd MMM yyyy"
                        val serverFormat = "yyyy-MM-dd"
                        val sdf = SimpleDateFormat(myFormat, Locale.US)
                        val serverSdf = SimpleDateFormat(serverFormat, Locale.US)
                        val displayDate = sdf.format(startCalendar.getTime())
                        val serverDate = serverSdf.format(startCalendar.getTime())

                        holder.startDate.text = displayDate
                        // Only the server-format string leaves the adapter. The display form is
                        // written straight into the row.
                        mDateListener.onDateChanged(serverDate)
                    },
                    startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH)
                )

                // Past dates cannot be picked
                datePickerDialog.datePicker.minDate = maxTimeCalendar.timeInMillis
                datePickerDialog.show()
            }
        } else {
            holder.groupName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.medicationName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.dosageHeader.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.dosage.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.startDateHeader.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.startDate.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.currentMed.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.disabled_button_color
                )
            )
            holder.medicationName.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_gray_border
                )
            )
            holder.dosage.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_gray_border
                )
            )
            holder.startDate.setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.background_gray_border
                )
            )
            // In this state the fields are only marked not clickable. Any listeners set by an
            // earlier active bind stay attached to the views.
            holder.medicationName.isClickable = false
            holder.dosage.isClickable = false
            holder.startDate.isClickable = false
        }

        // The value "BB" is shown as "Beta blocker", and any other group name, including null, is
        // passed to the TextView unchanged.
        if (groupName.equals("BB")) {
            holder.groupName.text = "Beta blocker"
        } else {
            holder.groupName.text = groupName
        }

        // The current-medication line is the name, dosage and frequency joined by spaces. It falls
        // back to the "none" string both when no response object is stored and when that object
        // has no medicine.
        medByClassResponseObj?.let { obj ->
            obj.medicine?.let { medicine ->
                holder.currentMed.text = "${medicine.name} ${medicine.dosage} ${medicine.frequency}"
            } ?: run {
                holder.currentMed.text = context.getString(R.string.none)
            }
        } ?: run {
            holder.currentMed.text = context.getString(R.string.none)
        }

        // A stored replacement fills the medication and dosage texts and leaves the start date
        // alone, so a date picked in the dialog stays shown. Without a replacement, the current
        // medicine fills all three texts.
        updatedDeclineChangeMedication?.let {
            holder.medicationName.text = updatedDeclineChangeMedication!!.medicationName
            holder.dosage.text = context.getString(
                R.string.dosage_frequency_display,
                updatedDeclineChangeMedication!!.medicationDosage,
                updatedDeclineChangeMedication!!.medicationFrequency
            )
        } ?: medByClassResponseObj?.medicine?.let {
            holder.medicationName.text = it.name
            holder.dosage.text = context.getString(
                R.string.dosage_frequency_display,
                it.dosage,
                it.frequency
            )
            // The start date comes from the current medicine and is reformatted by
            // Utility.changeDateFormat. This can overwrite a date picked earlier whenever rows
            // rebind with no replacement stored.
            holder.startDate.text = Utility.changeDateFormat(it.startDate)
        }
    }

    /**
     * This is initialised to the current time when the adapter is created. The date picker closure
     * reads and updates it, and the rest of the adapter does not use it.
     */
    private val startCalendar: Calendar = Calendar.getInstance()
}
