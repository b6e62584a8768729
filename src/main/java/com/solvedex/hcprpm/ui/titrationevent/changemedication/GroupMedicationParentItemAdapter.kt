/*
 * Shows medication sections as a vertical list in which each row has a title and its own nested
 * RecyclerView of that section's medications. onBindViewHolder builds a new child adapter for each
 * bound row and passes it the section's child list and the selection callback given to the
 * constructor. A pick in any section therefore reaches the same listener. All nested lists share
 * one RecycledViewPool.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.MedicationparentModel

class GroupMedicationParentItemAdapter(
    private var context: Context,
    parentList: List<MedicationparentModel>,
    private val selectedMedItem: selectedMedItem
) : RecyclerView.Adapter<GroupMedicationParentItemAdapter.ViewHolder>() {

    private val parentList: List<MedicationparentModel>
    /**
     * Shared by every child RecyclerView, so child item views that scroll out of one section can
     * be reused in another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    companion object{
        private var selectedMedItem:selectedMedItem?=null
    }
    init {
        this.parentList = parentList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vitals_parent, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parentItem = parentList[position]

        // The section code BB is shown as "Beta blockers"; every other title is shown unchanged.
        if (parentItem.sectionTitle.equals("BB"))
            holder.textView.text = "Beta blockers"
        else
            holder.textView.text = parentItem.sectionTitle

        val layoutManager = LinearLayoutManager(
            holder.recyclerView.context,
            RecyclerView.VERTICAL,
            false
        )

        holder.recyclerView.apply {
            this.setLayoutManager(layoutManager)
            // childList must be non-null, because a null list throws NullPointerException during
            // binding.
            this.adapter = GroupMedicationChildItemAdapter(this.context, parentItem.childList!!,
               selectedMedItem)
            this.setRecycledViewPool(viewPool)
        }
    }

    override fun getItemCount(): Int {
        return parentList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.vitals_child_rv)
        val textView: TextView = itemView.findViewById(R.id.vitals_section_title)
    }


}
