/*
 * Renders a list of event trend rows in a RecyclerView, each showing a label and a linked value on
 * alternating white and off-white backgrounds. onCreateViewHolder inflates the row and ViewHolder
 * caches its four views, then onBindViewHolder fills them from the item at that position. A
 * plottable row shows an arrow, and tapping it maps the row's attribute key to a vital chart
 * opened at the event time. The bio-vital index key instead opens a web screen with the item's id
 * and start timestamp.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartActivity
import com.solvedex.hcprpm.ui.titrationevent.BioIndexWebActivity

/**
 * context resolves row colours and starts the detail activities. dataList is read by index on
 * every bind and click, and nothing here notifies the adapter of changes.
 */
class EventTrendsAdapter(
    private val context: Context,
    private val dataList: List<EventReportActionItem>
) : RecyclerView.Adapter<EventTrendsAdapter.ViewHolder>() {

    /**
     * attachToRoot is false so RecyclerView attaches the row itself; the parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_relevantvitals, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every visual property is set in both branches because a recycled holder still carries
     * whatever the previous row left behind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions are white and odd ones off-white, e.g. rows 0 and 2 are white and row 1
        // is off-white, giving striped rows.
        if (position % 2 == 0) {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white))
        } else {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.offwhite))
        }
        // The text is assigned only when the value is non-null and non-empty; otherwise it is cleared.
        if (dataList[position].contentMain != null && dataList[position].contentMain.isNotEmpty())
            holder.content.text = dataList[position].contentMain
        else
            holder.content.text = ""
        // The same non-empty rule applies to the value column; the empty-string branch keeps a
        // recycled row from showing a stale value.
        if(dataList[position].linkedContent != null && dataList[position].linkedContent.isNotEmpty())
            holder.value.text = dataList[position].linkedContent
        else
            holder.value.text = ""


       // INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
       // between plottable and non-plottable rows.
       if(dataList[position].isPlottable){
           holder.arrow.visibility = View.VISIBLE
       }else{
           holder.arrow.visibility = View.INVISIBLE
       }

        // Every row gets this listener, but a tap on a non-plottable row does nothing.
        holder.view.setOnClickListener{
            if(dataList[position].isPlottable) {
                // Several keys share one chart: hr, hr_rest, hr_rest_week, hr_day, hr_low, hr_high
                // and hr_night all open HEART_RATE, and systolic, diastolic and blood_pressure
                // open BLOOD_PRESSURE. A key not listed here matches no branch, so the tap has no
                // effect.
                when (dataList[position].attributes) {
                    "potassium" -> {
                        navigateVitalChartActivity(VitalType.POTASSIUM, dataList[position].eventOccuredTime)
                    }
                    "serum_potassium" -> {
                        navigateVitalChartActivity(VitalType.POTASSIUM, dataList[position].eventOccuredTime)
                    }
                    "hr_rest_week" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "hr_rest" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "hr_day" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "rr_day" -> {
                        navigateVitalChartActivity(VitalType.RESPIRATION_RATE, dataList[position].eventOccuredTime)
                    }
                    "hr_low" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "rr_low" -> {
                        navigateVitalChartActivity(VitalType.RESPIRATION_RATE, dataList[position].eventOccuredTime)
                    }
                    "rr" -> {
                        navigateVitalChartActivity(VitalType.RESPIRATION_RATE, dataList[position].eventOccuredTime)
                    }
                    "hr" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "hr_high" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "rr_high" -> {
                        navigateVitalChartActivity(VitalType.RESPIRATION_RATE, dataList[position].eventOccuredTime)
                    }
                    "rr_night" -> {
                        navigateVitalChartActivity(VitalType.RESPIRATION_RATE, dataList[position].eventOccuredTime)
                    }
                    "blood_pressure" -> {
                        navigateVitalChartActivity(VitalType.BLOOD_PRESSURE, dataList[position].eventOccuredTime)
                    }
                    "diastolic" -> {
                        navigateVitalChartActivity(VitalType.BLOOD_PRESSURE, dataList[position].eventOccuredTime)
                    }
                    "systolic" -> {
                        navigateVitalChartActivity(VitalType.BLOOD_PRESSURE, dataList[position].eventOccuredTime)
                    }
                    "weight" -> {
                        navigateVitalChartActivity(VitalType.WEIGHT, dataList[position].eventOccuredTime)
                    }
                    "serum_glucose" -> {
                        navigateVitalChartActivity(VitalType.GLUCOSE, dataList[position].eventOccuredTime)
                    }
                    "serum_bun" -> {
                        navigateVitalChartActivity(VitalType.BUN, dataList[position].eventOccuredTime)
                    }
                    "biovital_index" -> {
                        // This is the only branch that skips the vital chart; it passes
                        // startTimeStamp and id instead of eventOccuredTime.
                        navigateBioVitalsWebActivity(dataList[position].startTimeStamp,dataList[position].id)
                    }
                    "serum_creatinine" -> {
                        navigateVitalChartActivity(VitalType.CREATININE, dataList[position].eventOccuredTime)
                    }
                    "creatinine" -> {
                        navigateVitalChartActivity(VitalType.CREATININE, dataList[position].eventOccuredTime)
                    }
                    "hr_night" -> {
                        navigateVitalChartActivity(VitalType.HEART_RATE, dataList[position].eventOccuredTime)
                    }
                    "cr_delta" -> {
                        // cr_delta is shown on the creatinine chart, like serum_creatinine and
                        // creatinine.
                        navigateVitalChartActivity(VitalType.CREATININE, dataList[position].eventOccuredTime)
                    }
                    "hr_cuff" -> {
                        // hr_cuff uses its own HR_CUFF type rather than the HEART_RATE chart
                        // shared by the other hr keys.
                        navigateVitalChartActivity(VitalType.HR_CUFF, dataList[position].eventOccuredTime)
                    }
                    "serum_bicarb" -> {
                        navigateVitalChartActivity(VitalType.BICARB, dataList[position].eventOccuredTime)
                    }
                    "serum_sodium" -> {
                        navigateVitalChartActivity(VitalType.SODIUM, dataList[position].eventOccuredTime)
                    }
                    "serum_chloride" -> {
                        navigateVitalChartActivity(VitalType.CHLORIDE, dataList[position].eventOccuredTime)
                    }
                }
            }
        }
    }

    /**
     * Passes the vital type as its toString() text under VITAL_TYPE and the event time unchanged
     * under EVENT_OCCURRED_TIME; the chart activity must read these same keys.
     */
    private fun navigateVitalChartActivity(vitalType: VitalType, eventOccurredTime: String) {
        val intent = Intent(context, VitalChartActivity::class.java)
        intent.putExtra("VITAL_TYPE", vitalType.toString())
        intent.putExtra("EVENT_OCCURRED_TIME", eventOccurredTime)
        context.startActivity(intent)
    }
    /**
     * IS_FROM_EVENT is always true from here, marking the launch as coming from an event row; the
     * event id and start time travel alongside it.
     */
    private fun navigateBioVitalsWebActivity(startTimeStamp: String, id: String) {
        val intent = Intent(context, BioIndexWebActivity::class.java)
        intent.putExtra("IS_FROM_EVENT", true)
        intent.putExtra("BI_EVENT_ID", id)
        intent.putExtra("BI_START_TIME", startTimeStamp)
        context.startActivity(intent)
    }
    /**
     * Looks up the row's views once when the holder is created, so binding only assigns text,
     * colours and visibility.
     */
    class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        /**
         * The background colour and click listener are applied to this view rather than to
         * itemView.
         */
        val view: View = viewItem.findViewById(R.id.childView)
        val content: TextView = viewItem.findViewById(R.id.relevant_vitals_content)
        val value: TextView = viewItem.findViewById(R.id.relevant_vitals_value)
        val arrow: ImageView = viewItem.findViewById(R.id.relevant_vitals_arrow)

    }

}
