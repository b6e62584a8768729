/*
 * Shows events grouped into titled sections. Each parent row holds a section title and a vertical
 * nested RecyclerView, whose items come from a new PatientEventsChildAdapter built on every bind.
 * All nested lists use one RecycledViewPool owned by this adapter. Every child adapter gets the
 * same SelectedPatientItem, so taps from any section reach one listener.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R

class PatientEventsParentAdapter(
    private var context: Context,
    private val parentList: List<EventsParentModel>,
    private var selectedPatientItem: SelectedPatientItem
) : RecyclerView.Adapter<PatientEventsParentAdapter.ViewHolder>() {

    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_events_parent, parent, false)
        return ViewHolder(view)
    }

    /**
     * childList must be non-null for every section; a null one throws at !!.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = parentList[position]
        holder.textView.text = event.sectionTitle

        val layoutManager = LinearLayoutManager(
            holder.recyclerView.context,
            RecyclerView.VERTICAL,
            false
        )

        // Create sub item view adapter
        val childAdapter =
            PatientEventsChildAdapter(holder.recyclerView.context, event.childList!!, selectedPatientItem)
        // A fresh layout manager and adapter are set on each bind, so a recycled row shows only
        // the current section's events.
        holder.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = childAdapter

            // Share one view pool across all child lists
            setRecycledViewPool(viewPool)

        }
    }

    override fun getItemCount(): Int {
        return parentList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.events_child_rv)
        val textView: TextView = itemView.findViewById(R.id.events_section_title)

    }

    companion object {
        private lateinit var selectedPatientItem: SelectedPatientItem
    }
}
