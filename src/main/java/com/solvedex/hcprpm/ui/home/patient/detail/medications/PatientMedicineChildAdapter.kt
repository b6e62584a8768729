/*
 * Binds a list of PatientMedicine rows into the item_medicine_child layout, where each row has two
 * alternative cards and medicineNameType picks which one is shown. For "MEDICINE" rows, isActive
 * splits the current card into two forms: an active form with dosage, frequency, notes,
 * acknowledgement and a present-compliance bar, and a dimmed inactive form with start and end
 * dates and a past-compliance bar. "REJECTEDMEDICINE" rows fill the rejected card instead.
 * RecyclerView reuses holders, so each branch sets the visibility of the views it needs and hides
 * the ones it doesn't. Taps on the current card go to the SelectedMedicineItem passed in at
 * construction.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.utils.ComplianceProgressView
import com.solvedex.hcprpm.utils.PastComplianceProgressView
import com.solvedex.hcprpm.utils.Utility

/**
 * childList is fixed at construction, so the rows change only when a new adapter is built;
 * selectedMedicineItem receives the tapped PatientMedicine.
 */
class PatientMedicineChildAdapter(
    private val context: Context,
    private val childList: List<PatientMedicine>,
    private var selectedMedicineItem: SelectedMedicineItem
) : RecyclerView.Adapter<PatientMedicineChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself;
        // the parent is still used to resolve layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_medicine_child, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = childList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the two listed type strings bind anything; a row with any other medicineNameType
        // keeps whatever a previous binding left in the holder.
        when (childList[position].medicineNameType) {
            "MEDICINE" -> {
                // Showing one card and hiding the other is needed on every bind, because a
                // recycled holder may last have shown a rejected row.
                holder.currentItem.visibility = View.VISIBLE
                holder.rejectedItem.visibility = View.GONE
                holder.medName.text = childList[position].name

                if (childList[position].isActive) {
                    // Resets alpha to full, because a holder reused from an inactive row would
                    // still be dimmed to 0.65.
                    holder.currentItem.alpha = 1.0f
                    holder.medName.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_medicine_with_tablet_white_active,
                        0,
                        0,
                        0
                    )
                    // Padding is given in pixels and is set the same way in the inactive branch.
                    holder.medName.compoundDrawablePadding = 30
                    holder.medDosage.text = childList[position].dosage

                    // A null or empty frequency hides the line. Otherwise the code is mapped to a
                    // string resource; for example "bid" shows R.string.two_times_daily.
                    if (childList[position].frequency != null && childList[position].frequency!!.isNotEmpty()) {
                        holder.medFrequency.visibility = View.VISIBLE
                        when (childList[position].frequency) {
                            "qd" -> holder.medFrequency.text =
                                context.getString(R.string.one_time_daily)
                            "bid" -> holder.medFrequency.text =
                                context.getString(R.string.two_times_daily)
                            "tid" -> holder.medFrequency.text =
                                context.getString(R.string.three_times_daily)
                            "qid" -> holder.medFrequency.text =
                                context.getString(R.string.four_times_daily)
                            "prn" -> holder.medFrequency.text =
                                context.getString(R.string.as_needed)
                        }
                    } else {
                        holder.medFrequency.visibility = View.GONE
                    }

                    // notes must be non-null here or the !! throws; an empty string hides the
                    // notes view.
                    if (childList[position].notes!!.isNotEmpty()) {
                        holder.medNotes.visibility = View.VISIBLE
                        holder.medNotes.text = childList[position].notes
                    } else {
                        holder.medNotes.visibility = View.GONE
                    }

                    // The acknowledgement line shows ackMessage only while ackPending is true.
                    if (childList[position].ackPending) {
                        holder.acknowledgement.visibility = View.VISIBLE
                        holder.acknowledgement.text = childList[position].ackMessage
                    } else if (!childList[position].ackPending) {
                        holder.acknowledgement.visibility = View.GONE
                    }

                    // The arrow appears only on active rows, which are the only rows the click
                    // handler acts on.
                    holder.arrow.visibility = View.VISIBLE

                    // For "prn" the present bar, past bar and text are all hidden, yet the score
                    // is still written into the hidden views.
                    if (childList[position].frequency != null && (childList[position].frequency) == "prn") {
                        holder.presentComplianceProgress.visibility = View.GONE
                        holder.pastComplianceProgress.visibility = View.GONE
                        holder.progressText.visibility = View.GONE
                        // complianceScore must be non-null for every MEDICINE row, in both the
                        // active and inactive branches.
                        val complianceScore = childList[position].complianceScore!!
                        holder.presentComplianceProgress.value = complianceScore
                        holder.progressText.text = "$complianceScore % COMPLIANCE"
                    } else {
                        // Any other frequency, including null, shows the present bar and its text
                        // and hides the past bar.
                        holder.presentComplianceProgress.visibility = View.VISIBLE
                        holder.pastComplianceProgress.visibility = View.GONE
                        holder.progressText.visibility = View.VISIBLE
                        val complianceScore = childList[position].complianceScore!!
                        holder.presentComplianceProgress.value = complianceScore
                        // For example, a score of 80 shows "80 % COMPLIANCE".
                        holder.progressText.text = "$complianceScore % COMPLIANCE"
                    }
                } else if (!childList[position].isActive) {
                    // Inactive rows are dimmed and lose the acknowledgement, the notes and the
                    // arrow, so they read as past entries that can't be opened.
                    holder.currentItem.alpha = 0.65f
                    holder.acknowledgement.visibility = View.GONE
                    holder.medName.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_calendar_task_medicine,
                        0,
                        0,
                        0
                    )
                    holder.medName.compoundDrawablePadding = 30
                    holder.medNotes.visibility = View.GONE
                    holder.arrow.visibility = View.GONE
                    // The dosage view is reused to show the start date; startDate must be
                    // non-null. The date formatting is left to Utility.changeDateFormat.
                    holder.medDosage.text =
                        "Start: " + Utility.changeDateFormat(childList[position].startDate!!)

                    // The frequency view is reused for the optional end date and is hidden when
                    // endDate is null.
                    if (childList[position].endDate != null) {
                        holder.medFrequency.visibility = View.VISIBLE
                        holder.medFrequency.text =
                            "End: " + Utility.changeDateFormat(childList[position].endDate!!)
                    } else {
                        holder.medFrequency.visibility = View.GONE
                    }

                    // Inactive rows swap the present bar for the past bar, and the shared progress
                    // text shows the score.
                    holder.presentComplianceProgress.visibility = View.GONE
                    holder.pastComplianceProgress.visibility = View.VISIBLE
                    holder.progressText.visibility = View.VISIBLE
                    val complianceScore = childList[position].complianceScore!!
                    holder.pastComplianceProgress.value = complianceScore
                    holder.progressText.text = "$complianceScore % COMPLIANCE"
                }
            }
            "REJECTEDMEDICINE" -> {
                // Hides the current card, so the dimming alpha and the click listener on it have
                // no effect for this row.
                holder.currentItem.visibility = View.GONE
                holder.rejectedItem.visibility = View.VISIBLE

                holder.rejectedMedName.text = childList[position].name
                holder.rejectedMedDosage.text = childList[position].dosage
                // Strips the platform line separator from the notes, so on Android, where it is
                // "\n", "Take\nwith food" becomes "Takewith food". Null notes clear the text.
                holder.rejectedMedNotes.text = if (childList[position].notes != null) {
                    val lineSep = System.getProperty("line.separator")!!
                    childList[position].notes!!.replace(lineSep, "")
                } else {
                    null
                }
                // An action other than create, update or destroy leaves the action text unchanged.
                when (childList[position].action) {
                    "create" -> holder.rejectedMedAction.text =
                        context.getString(R.string.medication_created)
                    "update" -> holder.rejectedMedAction.text =
                        context.getString(R.string.medication_updated)
                    "destroy" -> holder.rejectedMedAction.text =
                        context.getString(R.string.medication_removed)
                }
                // Uses the same code-to-string mapping as active rows, but the view is never
                // hidden, so a null or unknown frequency leaves the old text in place.
                when (childList[position].frequency) {
                    "qd" -> holder.rejectedMedFrequency.text =
                        context.getString(R.string.one_time_daily)
                    "bid" -> holder.rejectedMedFrequency.text =
                        context.getString(R.string.two_times_daily)
                    "tid" -> holder.rejectedMedFrequency.text =
                        context.getString(R.string.three_times_daily)
                    "qid" -> holder.rejectedMedFrequency.text =
                        context.getString(R.string.four_times_daily)
                    "prn" -> holder.rejectedMedFrequency.text =
                        context.getString(R.string.as_needed)
                }
                //  Rejection reasons are not shown.
                holder.reasonsHeader.visibility = View.GONE
                // The empty-state text, the reasons and the more/less toggles stay hidden together
                // with the header.
                holder.rejectedMedEmptyText.visibility = View.GONE
                holder.rejectedMedReasons.visibility = View.GONE
                holder.rejectedMedReasonsMore.visibility = View.GONE
                holder.rejectedMedMoreDisplay.visibility = View.GONE
                holder.rejectedMedLessDisplay.visibility = View.GONE
            }
        }
    }

    /**
     * Declared inner so the click listener can read childList and selectedMedicineItem from the
     * adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each findViewById runs once per holder, at construction, not on every bind.
         */
        val currentItem: View = itemView.findViewById(R.id.current_med_item)
        val rejectedItem: View = itemView.findViewById(R.id.rejected_med_item)
        val medName: TextView = itemView.findViewById(R.id.med_name)
        val medDosage: TextView = itemView.findViewById(R.id.med_dosage)
        val medFrequency: TextView = itemView.findViewById(R.id.med_frequency)
        val medNotes: TextView = itemView.findViewById(R.id.med_notes)
        val arrow: View = itemView.findViewById(R.id.rightArrow)
        val acknowledgement: TextView = itemView.findViewById(R.id.med_acknowledgement)
        val progressText: TextView = itemView.findViewById(R.id.compliance_progress_tv)
        /**
         * The present and past bars occupy separate views; at most one of them is visible on a
         * given row.
         */
        val presentComplianceProgress: ComplianceProgressView =
            itemView.findViewById(R.id.present_compliance_progress)
        val pastComplianceProgress: PastComplianceProgressView =
            itemView.findViewById(R.id.past_compliance_progress)

        //  Rejected medicines.
        val rejectedMedAction: TextView = itemView.findViewById(R.id.rejected_med_action)
        val rejectedMedName: TextView = itemView.findViewById(R.id.rejected_med_name)
        val rejectedMedDosage: TextView = itemView.findViewById(R.id.rejected_med_dosage)
        val rejectedMedFrequency: TextView = itemView.findViewById(R.id.rejected_med_frequency)
        val rejectedMedNotes: TextView = itemView.findViewById(R.id.rejected_med_notes)

        //  Rejection Reasons.
        val reasonsHeader: TextView = itemView.findViewById(R.id.rejected_med_reasons_h)
        val rejectedMedReasons: TextView = itemView.findViewById(R.id.rejected_med_reasons)
        val rejectedMedReasonsMore: TextView = itemView.findViewById(R.id.rejected_med_reasons_more)
        val rejectedMedEmptyText: TextView = itemView.findViewById(R.id.rejected_reason_content)
        val rejectedMedMoreDisplay: TextView = itemView.findViewById(R.id.more_display)
        val rejectedMedLessDisplay: TextView = itemView.findViewById(R.id.less_display)

        init {
            // Registered once per holder, it reads adapterPosition when the tap happens, so it
            // follows whatever row the holder was last bound to.
            currentItem.setOnClickListener {
                // The type and isActive checks repeat the binding conditions, so taps on inactive
                // rows, which show no arrow, do nothing.
                if (childList[adapterPosition].medicineNameType == "MEDICINE") {
                    if (childList[adapterPosition].isActive) {
                        // Only "other" and "gdmt" prescription types forward the tap; both send
                        // the same item to selectedMedItem, and any other type is ignored.
                        when (childList[adapterPosition].prescriptionType) {
                            "other" -> {
                                selectedMedicineItem.selectedMedItem(childList[adapterPosition])
                            }
                            "gdmt" -> {
                                selectedMedicineItem.selectedMedItem(childList[adapterPosition])
                            }
                        }
                    }
                }
            }
        }
    }
}
