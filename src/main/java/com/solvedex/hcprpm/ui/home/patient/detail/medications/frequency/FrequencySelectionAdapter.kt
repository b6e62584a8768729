/*
 * Shows each Dosage's display text in a row and passes the tapped Dosage to the itemClick
 * callback. The list stays unset, and the count zero, until addUnitsDataList supplies it. Each
 * ViewHolder looks up the tapped item in the current list by its adapter position when the click
 * happens.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.Dosage

class FrequencySelectionAdapter(
    val context: Context,
    val itemClick: (Dosage) -> Unit
) :    RecyclerView.Adapter<FrequencySelectionAdapter.ViewHolder>() {

    private lateinit var dList: List<Dosage>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dosage_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = dList[position].display
    }

    /**
     * Reading an uninitialised lateinit throws, so this check keeps the count at zero before the
     * first list arrives.
     */
    override fun getItemCount(): Int = if (::dList.isInitialized) dList.size else 0

    fun addUnitsDataList(dataList: List<Dosage>?) {
        // A null list throws here.
        dList = dataList!!
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView
        init {
            this.name = itemView.findViewById(R.id.text) as TextView
            itemView.setOnClickListener { itemClick(dList.get(adapterPosition)) }
        }
    }
}
