/*
 * Shows GdmtMedication names as rows in a RecyclerView and sends the tapped item to the click
 * callback it is given. The activity supplies the data through addHistoryDataList, which replaces
 * the list and redraws all rows. Before the first call, the adapter reports zero rows.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.GdmtMedication

class MedicationNamesAdapter(
    val context: Context,
    val itemClick: (GdmtMedication) -> Unit
) :
    RecyclerView.Adapter<MedicationNamesAdapter.ViewHolder>() {

    /**
     * Stays unset until addHistoryDataList first runs, and getItemCount checks it before reading
     * it.
     */
    private lateinit var medList: List<GdmtMedication>

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById(R.id.text) as TextView

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the item matches the row's current
                // place in the list.
                itemClick(medList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dosage_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = medList[position].name
    }

    override fun getItemCount(): Int {
        // Returning 0 while the list is unset keeps RecyclerView from binding rows and reading the
        // uninitialised field.
        return if (::medList.isInitialized) medList.size else 0
    }

    fun addHistoryDataList(medicationDataList: List<GdmtMedication>?) {
        medList = medicationDataList!!
        notifyDataSetChanged()
    }
}
