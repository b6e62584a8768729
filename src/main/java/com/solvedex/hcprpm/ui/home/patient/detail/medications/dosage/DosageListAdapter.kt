/*
 * Adapter for the dosage list. Each row shows one Dosage, and a tap on a row passes that Dosage to
 * itemClick. The list is given through addHistoryDataList, which replaces the whole list and
 * redraws every row.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.HcpPreferences

class DosageListAdapter(val context: Context, val itemClick: (Dosage) -> Unit) :
    RecyclerView.Adapter<DosageListAdapter.ViewHolder>() {

    lateinit var dList: List<Dosage>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dosage_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With featureGroup NVS a row shows the dosage field; with any other value it shows
        // display.
        when (HcpPreferences.featureGroup) {
            "NVS" -> holder.name.text = dList[position].dosage
            else -> {
                holder.name.text = dList[position].display
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports zero rows until addHistoryDataList has set the list, so no row is bound before
        // then.
        return if (::dList.isInitialized) dList.size else 0
    }

    fun addHistoryDataList(dataList: List<Dosage>?) {
        this.dList = dataList!!
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.text)

        init {

            itemView.setOnClickListener { itemClick(dList[adapterPosition]) }
        }
    }
}
