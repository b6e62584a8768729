/*
 * Shows medication classes by name, one dosage_item row each, and reports a tapped class through
 * the itemClick callback given at construction. The list stays empty until addHistoryDataList
 * supplies one, and each call replaces it entirely.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.MedicationClass

class MedicationClassesAdapter(
    val context: Context,
    val itemClick: (MedicationClass) -> Unit
) : RecyclerView.Adapter<MedicationClassesAdapter.ViewHolder>() {

    private lateinit var mcList: List<MedicationClass>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dosage_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = mcList.get(position).name
    }

    override fun getItemCount(): Int {
        // Before the first addHistoryDataList call the lateinit list is unset, so returning zero
        // avoids reading it.
        return if (this::mcList.isInitialized) mcList.size else 0
    }

    fun addHistoryDataList(dataList: List<MedicationClass>?) {
        this.mcList = dataList!!
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name: TextView = itemView.findViewById(R.id.text)

        init {
            // adapterPosition is read at click time so the callback gets the item currently in
            // that row.
            itemView.setOnClickListener { itemClick(mcList.get(adapterPosition)) }
        }

    }


}
