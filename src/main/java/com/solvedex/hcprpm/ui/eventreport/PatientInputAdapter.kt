/*
 * Binds each EventPatientInput of the given list to one item_patient_input row. The list is held
 * as passed and never replaced, so the row count is always its size.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R

/**
 * The patient's answers of an event: question (contentMain) and answer (linkedContent).
 */
class PatientInputAdapter(val context: Context, private val list: List<EventPatientInput>) :
    RecyclerView.Adapter<PatientInputAdapter.Holder>() {

    /**
     * Looks up the two text views once per inflated row, so each bind reuses them.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.patient_input_question)
        val answer: TextView = view.findViewById(R.id.patient_input_answer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_patient_input, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // contentMain and linkedContent are set as they are; a null value shows as empty text.
        holder.question.text = list[position].contentMain
        holder.answer.text = list[position].linkedContent
    }

    override fun getItemCount() = list.size
}
