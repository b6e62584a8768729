/*
 * Shows patients grouped into titled sections. Each parent row has a title and a nested vertical
 * RecyclerView backed by a new PatientListChildAdapter for that section's childList. All nested
 * lists share one RecycledViewPool, so patient rows can be reused across sections, and every child
 * adapter gets the same SelectedPatient callback.
 */
package com.solvedex.hcprpm.ui.home.patient

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R

class PatientListParentAdapter(
    private val context: Context,
    private val parentList: List<PatientListParentModel>,

    private var selectedPatient: SelectedPatient
) : RecyclerView.Adapter<PatientListParentAdapter.ViewHolder>() {

    private val viewPool = RecyclerView.RecycledViewPool()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_medicine_parent, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = parentList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //parent
        holder.textView.text = parentList[position].sectionTitle
        // A new layout manager and child adapter are set on every bind, so a recycled parent row
        // shows its new section's patients. A null childList throws at the !!.
        val childLayoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.VERTICAL, false)
        holder.recyclerView.apply {
            layoutManager = childLayoutManager
            adapter = PatientListChildAdapter(holder.recyclerView.context, parentList[position].childList!!,selectedPatient)
            setRecycledViewPool(viewPool)
        }


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.medicine_child_rv)
        val textView: TextView = itemView.findViewById(R.id.medicine_section_title)
    }

    companion object {
        private var selectedPatient: SelectedPatient? = null
    }
}
