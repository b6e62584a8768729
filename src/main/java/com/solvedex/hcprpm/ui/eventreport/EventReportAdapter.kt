/*
 * Feeds a RecyclerView with event report rows, inflating event_report_item per row and filling it
 * from the list handed to addEventsList. Each bind sets the text fields, picks a pill background
 * from the type, and switches the row between a resolved look (closed tag, closer details, faded
 * disabled checkbox) and an open look with a live checkbox. Each row also gets fresh nested
 * adapters for trends and patient input, the latter collapsible from its header. Row taps and
 * checkbox changes go back to the owner through the two constructor callbacks, keyed by item id.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R

/**
 * onItemClickListener receives the bound position and item id; onCheckboxClicked receives the item
 * id and the new checked state.
 */
class EventReportAdapter(
    val context: Context,
    val onItemClickListener: (position: Int, id: String) -> Unit,
    val onCheckboxClicked: (id: String, isChecked: Boolean) -> Unit
) : RecyclerView.Adapter<EventReportAdapter.ViewHolder>() {

    /**
     * Set only by addEventsList; until then getItemCount reports 0, so binding never reads it
     * uninitialized.
     */
    private lateinit var dataList: List<EventReportItem>
    /**
     * Shared by all rows, so it holds whatever the last tapped patient input header set.
     */
    private var isPIVisible = false

    /**
     * Looks up every child view once when the row is created, so rebinding a recycled row does no
     * view searching.
     */
    class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val title: TextView
        val description: TextView
        val valueWithUnit: TextView
        val type: TextView
        val comments: TextView
        val time: TextView
        val trendsRv: RecyclerView //Trends
        val patientInputView: View
        val patientInputArrow: ImageView
        val patientInputRv: RecyclerView
        val dividerTwo: View
        val cBoxEvent: CheckBox
        val closedByRL: ConstraintLayout //closedBy and Reason
        val closedByTV: TextView
        val closedByTVreason: TextView
        val divider_three: View
        val closedTag: ConstraintLayout
        val tvCloserDateTime : TextView

        init {
            title         = viewItem.findViewById(R.id.eventTitle)

            description      = viewItem.findViewById(R.id.eventDescription)
            type          = viewItem.findViewById(R.id.eventType)
            valueWithUnit = viewItem.findViewById(R.id.eventValueWithUnit)
            time          = viewItem.findViewById(R.id.eventTime)
            comments      = viewItem.findViewById(R.id.eventComments)

            //Trends
            trendsRv      = viewItem.findViewById(R.id.eventTrendsRv)


            //Patient Input
            patientInputView = viewItem.findViewById(R.id.parentInputRoot)
            patientInputArrow = viewItem.findViewById(R.id.headerArrow)
            patientInputRv = viewItem.findViewById(R.id.patientInputRv)
            dividerTwo = viewItem.findViewById(R.id.divider_two)
            cBoxEvent = viewItem.findViewById(R.id.cbEvent)

            closedByRL = viewItem.findViewById(R.id.rvClosedByDetails)
            closedByTV = viewItem.findViewById(R.id.tvClosedByVal)
            closedByTVreason = viewItem.findViewById(R.id.tvReasonVal)
            divider_three = viewItem.findViewById(R.id.divider_three)
            closedTag = viewItem.findViewById(R.id.closerTag)
            tvCloserDateTime = viewItem.findViewById(R.id.tvCloserDateTime)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.event_report_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (::dataList.isInitialized) dataList.size else 0
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = dataList[position].title
        holder.description.text = dataList[position].description
        holder.type.text = dataList[position].type
        holder.valueWithUnit.text = dataList[position].valueWithUnit
        holder.time.text = dataList[position].time

        // Exact, case-sensitive match: only the type "Events" gets the red pill, and any other
        // text gets the velvet pill.
        if (dataList[position].type == "Events") {
            holder.type.background =
                ContextCompat.getDrawable(context, R.drawable.alert_red_pill)
        } else {
            holder.type.background = ContextCompat.getDrawable(context, R.drawable.velvet_pill)
        }

        // detach the listener of a recycled row before its checked state is reset
        holder.cBoxEvent.setOnCheckedChangeListener(null)
        // A resolved row shows the closed tag, closer time, closer and reason, and forces the
        // checkbox unchecked, disabled and faded to 0.1 alpha.
        if(dataList[position].status.equals("resolved")) {
            holder.closedTag.visibility = View.VISIBLE
            holder.tvCloserDateTime.text = dataList[position].resolvedAt
            holder.cBoxEvent.isEnabled = false
            holder.cBoxEvent.alpha = 0.1f
            holder.cBoxEvent.isChecked = false
            holder.closedByRL.visibility = View.VISIBLE
            holder.divider_three.visibility = View.VISIBLE
            holder.closedByTV.text = dataList[position].closedBy
            holder.closedByTVreason.text = dataList[position].resolution
        } else {
            holder.closedTag.visibility = View.GONE
            holder.cBoxEvent.isEnabled = true
            holder.cBoxEvent.isChecked = dataList[position].isChecked
            holder.cBoxEvent.alpha = 1f
            holder.closedByRL.visibility = View.GONE
            holder.divider_three.visibility = View.GONE
        }

        // Requires a non-null trendsList; a new adapter is built on every bind.
        holder.trendsRv.adapter = EventTrendsAdapter(context, dataList[position].trendsList!!)

        val patientInputList = dataList[position].patientInputList!!
        // An empty list hides the divider, header and list; a non-empty one shows them and
        // attaches a new PatientInputAdapter.
        if (patientInputList.isNotEmpty()) {
            holder.dividerTwo.visibility = View.VISIBLE
            holder.patientInputView.visibility = View.VISIBLE
            holder.patientInputRv.visibility = View.VISIBLE
            holder.patientInputRv.adapter = PatientInputAdapter(
                context,
                dataList[position].patientInputList!!
            )
        } else {
            holder.dividerTwo.visibility = View.GONE
            holder.patientInputView.visibility = View.GONE
            holder.patientInputRv.visibility = View.GONE
        }

        // Runs after either branch, so every bind starts the patient input list collapsed with a
        // down arrow and a recycled row never keeps an expanded state.
        holder.patientInputRv.visibility = View.GONE
        holder.patientInputArrow.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.down_arrow
            )
        )
        //Handle patient input view
        holder.patientInputView.setOnClickListener {
            // Toggles on current visibility: visible collapses with a down arrow, hidden expands
            // with an up arrow.
            if (holder.patientInputRv.visibility == View.VISIBLE) {
                holder.patientInputRv.visibility = View.GONE
                holder.patientInputArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.down_arrow
                    )
                )
                isPIVisible = false
            } else {
                holder.patientInputRv.visibility = View.VISIBLE
                holder.patientInputArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.up_arrow
                    )
                )
                isPIVisible = true
            }
        }

        // Uses the position captured at bind time; the item id must be non-null.
        holder.itemView.setOnClickListener { onItemClickListener(position, dataList[position].id!!) }

        // Attached only after isChecked was set above, so that programmatic reset reports nothing
        // and only user taps reach onCheckboxClicked.
        holder.cBoxEvent.setOnCheckedChangeListener { _, isChecked ->
            onCheckboxClicked(dataList[position].id!!, isChecked)
        }
    }


    /**
     * Replaces the whole backing list and redraws every row.
     */
    fun addEventsList(dataList: List<EventReportItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
}
