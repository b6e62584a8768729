/*
 * Lists GdmtMedication entries by name in dosage_item rows and reports a tapped entry to the
 * selectedMedItem callback. The list is kept as passed in, so later changes to it show only after
 * the owner notifies the adapter. Each ViewHolder sets its click listener once, in init, and looks
 * up the item by adapterPosition at click time, so rebinding a row to another item needs no new
 * listener.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.GdmtMedication

class GroupMedicationChildItemAdapter(
    private val context: Context, val childList: List<GdmtMedication>,
    var selectedMedItem: selectedMedItem
) : RecyclerView.Adapter<GroupMedicationChildItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val listItem = layoutInflater.inflate(R.layout.dosage_item, viewGroup, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return childList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, index: Int) {
        val rxItem = childList[index]
        viewHolder.name.text = rxItem.name
    }


    /**
     * Inner so the listener reads the adapter's current childList and selectedMedItem, which picks
     * up a replaced callback because selectedMedItem is a var.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.text)
        init {
            itemView.setOnClickListener {
               selectedMedItem.selectedMedItem(childList[adapterPosition])
            }
        }
    }
}
