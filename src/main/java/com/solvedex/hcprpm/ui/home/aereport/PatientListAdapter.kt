package com.solvedex.hcprpm.ui.home.aereport

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.Patient

/**
 * One row per patient (its username, the id an AE is reported under); a tap passes the row's
 * position and the list.
 */
class PatientListAdapter(private val addCallBack: (Int, List<Patient>) -> Unit) :
    RecyclerView.Adapter<PatientListAdapter.Holder>() {
    private var patients: List<Patient> = ArrayList()

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ae_patient, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = patients[position].username
        holder.name.setOnClickListener { addCallBack(holder.adapterPosition, patients) }
    }

    override fun getItemCount() = patients.size

    fun addPatientsList(list: List<Patient>) {
        patients = list
        notifyDataSetChanged()
    }
}
