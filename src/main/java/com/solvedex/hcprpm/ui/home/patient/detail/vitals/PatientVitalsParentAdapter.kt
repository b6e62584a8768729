/*
 * Binds a list of vitals sections to a vertical list where each row shows the section title and a
 * nested RecyclerView of that section's children, handled by PatientVitalsChildAdapter. Every
 * nested list is attached to the one RecycledViewPool held by this adapter, so child views can be
 * reused across sections.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.models.VitalsParentModel

class PatientVitalsParentAdapter(private var context: Context, private val parentList: List<VitalsParentModel>) :
    RecyclerView.Adapter<PatientVitalsParentAdapter.ViewHolder>(){
    private val viewPool = RecyclerView.RecycledViewPool()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.vitals_child_rv)
        val textView: TextView = itemView.findViewById(R.id.vitals_section_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vitals_parent, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return parentList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vitalsParentModel = parentList[position]
        holder.textView.text = vitalsParentModel.sectionTitle
        // A new layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous section's children. childList must be non-null, or the !! throws.
        val layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.VERTICAL, false)
        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter =
            PatientVitalsChildAdapter(holder.recyclerView.context, vitalsParentModel.childList!!)
        holder.recyclerView.setRecycledViewPool(viewPool)
    }
}
