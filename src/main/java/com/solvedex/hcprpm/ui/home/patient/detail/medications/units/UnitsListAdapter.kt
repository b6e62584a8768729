/*
 * Shows a list of Units in a RecyclerView, one dosage_item row per item with its display text, and
 * hands the tapped Units to itemClick. The list arrives through addUnitsDataList, and the adapter
 * reports no rows until it does.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.units

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.Units

class UnitsListAdapter(
    val context: Context,
    val itemClick: (Units) -> Unit
) : RecyclerView.Adapter<UnitsListAdapter.ViewHolder>() {

    private lateinit var dList: List<Units>

    fun addUnitsDataList(dataList: List<Units>?) {
        // A null list throws here, since the !! requires a value.
        this.dList = dataList!!
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The check keeps the RecyclerView from reading dList before addUnitsDataList has run.
        return if (this::dList.isInitialized) dList.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = dList.get(position).display
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.dosage_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.text) as TextView


        init {
            itemView.setOnClickListener { itemClick(dList[adapterPosition]) }
        }
    }

}
