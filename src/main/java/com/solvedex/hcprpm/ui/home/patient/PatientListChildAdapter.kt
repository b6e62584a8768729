/*
 * Shows each PatientUser in a flat list as a patient_item row. Each row has a round initials badge
 * tinted from colorCode, name styling that depends on whether the trial has started and on the NVS
 * feature group, and count badges for adverse events and titrations. onCreateViewHolder inflates
 * the row, the ViewHolder caches its views and sets the click listener, and onBindViewHolder
 * resets every view for the bound position. Taps reach the SelectedPatient callback only for
 * patients whose trial has started. PatientListParentAdapter creates one of these adapters for
 * each section.
 */
package com.solvedex.hcprpm.ui.home.patient

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.utils.TextDrawable
import com.solvedex.hcprpm.utils.Utility

class PatientListChildAdapter(
    private val context: Context,
    private val childList: List<PatientUser>,
    private var selectedPatient: SelectedPatient
) : RecyclerView.Adapter<PatientListChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatientListChildAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.patient_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = childList.size

    override fun onBindViewHolder(holder: PatientListChildAdapter.ViewHolder, position: Int) {
        // The initials are the first character of each space-separated word, and empty pieces from
        // repeated spaces are skipped: "john  smith" gives "js", which capitalize turns into "Js".
        // A null name throws at the !!, and an empty name gives an empty badge text.
        var temp = ""
        for (s in childList[position].name!!.split(" ")) {
            if (s.isNotEmpty()) {
                temp += s[0]
            }
        }
        val firstChar = temp.capitalize()
        // The stored color is used only when it is non-null, non-empty and not the literal text
        // "null". Color.parseColor throws IllegalArgumentException for any other string it cannot
        // parse, so one bad value fails the bind.
        if (childList[position].colorCode != null && childList[position].colorCode!!.isNotEmpty() && childList[position].colorCode != "null") {
            val drawable = TextDrawable.builder(
                Utility.isWhite(
                    Color.parseColor(
                        childList[position].colorCode
                    )
                )
            )
                .buildRound(
                    firstChar,
                    Color.parseColor(
                        childList[position].colorCode
                    )
                )
            holder.patientColor.setImageDrawable(drawable)
        } else {
            // With no usable color the badge is drawn on a white circle, and the builder is given
            // false.
            val drawable = TextDrawable.builder(false)
                .buildRound(
                    firstChar,
                    Color.WHITE
                )
            holder.patientColor.setImageDrawable(drawable)
        }

        // Background and name color are set in both branches on every bind because rows are
        // recycled; leaving one out would carry styling over from the patient shown earlier. The
        // NVS layout shows the username with no top padding on the name.
        if (HcpPreferences.featureGroup == "NVS") {
            if (childList[position].isTrialStarted) {
                holder.rootView.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.common_card_view_background
                )
                holder.patientName.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
            } else {
                holder.rootView.background = ContextCompat.getDrawable(context, R.drawable.common_card_view)
                holder.patientName.setTextColor(ContextCompat.getColor(context, R.color.black_20))
            }
            holder.patientName.text = childList[position].name
            holder.patientName.setPadding(0, 0, 0, 0)
            holder.patientUserName.text = childList[position].username
        } else {
            if (childList[position].isTrialStarted) {
                // The arrow appears only for started-trial patients, which are also the only rows
                // the click listener acts on.
                holder.arrow.visibility = View.VISIBLE
                holder.rootView.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.common_card_view_background
                )
                holder.patientName.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
            } else {
                holder.arrow.visibility = View.GONE
                holder.rootView.background = ContextCompat.getDrawable(context, R.drawable.common_card_view)
                holder.patientName.setTextColor(ContextCompat.getColor(context, R.color.black_20))
            }
            holder.patientName.text = childList[position].name
            holder.patientName.setPadding(0, 20, 0, 0)
            holder.patientUserName.visibility = View.GONE
        }

        // All three badge views are shown together only when the count is positive; zero or a
        // negative count hides them all.
        if (childList[position].openEventAggrReportCount > 0) {
            holder.adverseBg.visibility = View.VISIBLE
            holder.adverseEventIcon.visibility = View.VISIBLE
            holder.adverseEventCount.visibility = View.VISIBLE
            holder.adverseEventCount.text = childList[position].openEventAggrReportCount.toString()
        } else {
            holder.adverseBg.visibility = View.GONE
            holder.adverseEventIcon.visibility = View.GONE
            holder.adverseEventCount.visibility = View.GONE
        }

        // Same show-or-hide rule as the adverse-event badge, applied to open titration
        // recommendations.
        if (childList[position].openTitrationRecommendationCount > 0) {
            holder.titrationBg.visibility = View.VISIBLE
            holder.titrationEventIcon.visibility = View.VISIBLE
            holder.titrationEventCount.visibility = View.VISIBLE
            holder.titrationEventCount.text = childList[position].openTitrationRecommendationCount.toString()
        } else {
            holder.titrationBg.visibility = View.GONE
            holder.titrationEventIcon.visibility = View.GONE
            holder.titrationEventCount.visibility = View.GONE
        }
    }

    /**
     * The views are looked up once per inflated row. Because the class is inner, it can read the
     * adapter's childList and selectedPatient.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.patientView)
        val arrow: View = itemView.findViewById(R.id.rightArrow)
        val patientColor: ImageView = itemView.findViewById(R.id.patientColorCode)
        val patientName: TextView = itemView.findViewById(R.id.patientName)
        val patientUserName: TextView = itemView.findViewById(R.id.patientUserName)
        val adverseBg: ImageView = itemView.findViewById(R.id.adverseCountView)
        val adverseEventIcon: ImageView = itemView.findViewById(R.id.adverseEventIcon)
        val titrationBg: ImageView = itemView.findViewById(R.id.titrationCountView)
        val titrationEventIcon: ImageView = itemView.findViewById(R.id.titrationIcon)
        val adverseEventCount: TextView = itemView.findViewById(R.id.adverseEventCount)
        val titrationEventCount: TextView = itemView.findViewById(R.id.titrationEventCount)

        init {
            itemView.setOnClickListener {

                // adapterPosition is -1 while the holder has no bound position, for example during
                // removal, and the check keeps it from being used as an index. Taps on patients
                // whose trial has not started are ignored.
                if (adapterPosition != -1 && childList.isNotEmpty() && childList[adapterPosition].isTrialStarted) {
                    selectedPatient.selectedPatient(childList[adapterPosition])
                }
            }
        }
    }
}
