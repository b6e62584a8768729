/*
 * Shows medicine sections as a vertical list where each row has a title and its own nested
 * vertical list of child items, drawn by PatientMedicineChildAdapter. Every nested list is handed
 * the same selection callback and shares one view pool.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R

class PatientMedicineParentAdapter(context: Context, private val parentList: List<MedicineParentModel>,private var selectedMedicineItem: SelectedMedicineItem) :
    RecyclerView.Adapter<PatientMedicineParentAdapter.ViewHolder>() {
    companion object{
        private var selectedMedicineItem:SelectedMedicineItem?=null
    }
    private var context = context



    /**
     * Shared by every nested child list, so child item views dropped by one section can be reused
     * when another section binds.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.medicine_section_title)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.medicine_child_rv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_medicine_parent, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each bind builds a new layout manager and child adapter for the row, replacing whatever a
     * recycled holder showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parentModel = parentList[position]
        holder.textView.text = parentModel.sectionTitle

        val layoutManager =
            LinearLayoutManager(holder.recyclerView.context, RecyclerView.VERTICAL, false)

        // childList must be non-null, or binding throws NullPointerException; the callback passed
        // is the constructor's instance property.
        val childItemAdapter =
            PatientMedicineChildAdapter(holder.recyclerView.context, parentModel.childList!!,
                selectedMedicineItem)
        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter = childItemAdapter
        holder.recyclerView.setRecycledViewPool(viewPool)

    }

    override fun getItemCount(): Int {
        return parentList.size
    }


}
