/*
 * Lists a patient's vitals as cards, each showing a name, last update time, value with unit, and a
 * small pill naming the device the reading came from. Binding maps the row's datasource string to
 * a label and pill background. It also hides null fields, so a no-data label takes the value's
 * place. Tapping a card first checks for an internet connection and shows an error toast when
 * offline. Otherwise it opens VitalChartActivity for rows with a vitalType, or BIChartActivity for
 * rows without one.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.UserVitals
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartActivity
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartActivity
import com.solvedex.hcprpm.utils.Utility

/**
 * context starts the chart activities and loads the pill drawables, while connectivity checks and
 * toasts go through the application context.
 */
class PatientVitalsChildAdapter(
    private var context: Context, private val childList: List<UserVitals>
) : RecyclerView.Adapter<PatientVitalsChildAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: ConstraintLayout = itemView.findViewById(R.id.cardView)
        val vitalName: TextView = itemView.findViewById(R.id.vital_name)
        val vitalLastUpdate: TextView = itemView.findViewById(R.id.vital_last_update)
        val vitalValue: TextView = itemView.findViewById(R.id.vital_value)
        val vitalUnitType: TextView = itemView.findViewById(R.id.vital_unit_type)
        val noDataView: TextView = itemView.findViewById(R.id.no_data_tv)
        val device: TextView = itemView.findViewById(R.id.device)

        init {
            item.setOnClickListener {
                // adapterPosition is read at click time, so the tap acts on the vital this row
                // currently shows. A null vitalType sends the row to the BI chart instead of the
                // per-vital chart.
                if (childList[adapterPosition].vitalType != null) {
                    if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
                        Utility.showErrorToast(
                            HcpApp.applicationContext(),
                            HcpApp.applicationContext().getString(R.string.no_internet_connection)
                        )
                    } else {
                        val intent = Intent(context, VitalChartActivity::class.java)
                        // VitalChartActivity receives the vital type under the VITAL_TYPE key.
                        intent.putExtra("VITAL_TYPE", childList[adapterPosition].vitalType)
                        context.startActivity(intent)
                    }
                } else {
                    if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
                        Utility.showErrorToast(
                            HcpApp.applicationContext(),
                            HcpApp.applicationContext().getString(R.string.no_internet_connection)
                        )
                    } else {
                        val intent = Intent(context, BIChartActivity::class.java)
                        // The BI chart is opened with IS_FROM_EVENT set to false and no vital
                        // type.
                        intent.putExtra("IS_FROM_EVENT", false)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_vitals_child, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return childList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vitals = childList[position]
        // Holders are recycled, so every branch sets the pill's visibility instead of keeping the
        // previous row's state.
        if (vitals.datasource.isNullOrEmpty()) {
            holder.device.visibility = View.GONE
        } else {
            holder.device.visibility = View.VISIBLE
            // Matching ignores case, so "hs4s" and "HS4S" both give the iHealth label. Any
            // datasource not listed hides the pill, the same as an empty one.
            when {
                vitals.datasource.equals("Everion", ignoreCase = true) -> {
                    holder.device.text = "(Everion\u00ae)"
                    holder.device.background = context.getDrawable(R.drawable.pill_everion)
                }
                // BO is labelled iHealth but shares the Everion pill background. BP7, hs4s, HS4
                // and HS7 get the other pill.
                vitals.datasource.equals("BO", ignoreCase = true) -> {
                    holder.device.text = "(iHealth)"
                    holder.device.background = context.getDrawable(R.drawable.pill_everion)
                }
                vitals.datasource.equals("BP7", ignoreCase = true) -> {
                    holder.device.text = "(iHealth)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                vitals.datasource.equals("hs4s", ignoreCase = true) -> {
                    holder.device.text = "(iHealth)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                vitals.datasource.equals("HS4", ignoreCase = true) -> {
                    holder.device.text = "(iHealth)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                vitals.datasource.equals("HS7", ignoreCase = true) -> {
                    holder.device.text = "(iHealth)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                // manual_baseline and manual both show the same Manual label and pill.
                vitals.datasource.equals("manual_baseline", ignoreCase = true) -> {
                    holder.device.text = "(Manual)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                vitals.datasource.equals("manual", ignoreCase = true) -> {
                    holder.device.text = "(Manual)"
                    holder.device.background = context.getDrawable(R.drawable.pill_others)
                }
                else -> holder.device.visibility = View.GONE
            }
        }
        holder.vitalName.text = vitals.name
        holder.vitalLastUpdate.text = vitals.lastUpdate
        holder.vitalValue.text = vitals.value
        holder.vitalUnitType.text = vitals.unit
        // A missing update time is made INVISIBLE rather than GONE, so the card keeps its space
        // for it.
        if (vitals.lastUpdate != null) {
            holder.vitalLastUpdate.visibility = View.VISIBLE
        } else {
            holder.vitalLastUpdate.visibility = View.INVISIBLE
        }
        // With no value, the value and unit keep their space but are hidden, and the no-data label
        // is shown in their place.
        if (vitals.value != null) {
            holder.vitalValue.visibility = View.VISIBLE
            holder.vitalUnitType.visibility = View.VISIBLE
            holder.noDataView.visibility = View.GONE
        } else {
            holder.vitalValue.visibility = View.INVISIBLE
            holder.vitalUnitType.visibility = View.INVISIBLE
            holder.noDataView.visibility = View.VISIBLE
        }
    }
}
