/*
 * Feeds the patient chat list: addDataList swaps in a new patient list and redraws all rows. Every
 * row's look comes from the Patient fields when it is bound, so updated values appear only after a
 * fresh list is passed.
 */
package com.solvedex.hcprpm.ui.home.chat.detail.patientchat

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.db.model.Patient

/**
 * Patient chat rows: name (with a dot when online, bold when a message is unread), the last
 * message and its time. A tap passes the patient id, the shown list and the name.
 */
class PatientsListChatAdapter(val context: Context, private val onClick: (String, List<Patient>, String?) -> Unit) :
    RecyclerView.Adapter<PatientsListChatAdapter.Holder>() {
    private var list: List<Patient> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.chat_name)
        val lastMsg: TextView = view.findViewById(R.id.chat_last_msg)
        val time: TextView = view.findViewById(R.id.chat_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val p = list[position]
        holder.name.text = p.name
        // A dot sits at the right end only for online patients; passing 0 clears one left from a
        // recycled row.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (p.isOnline) R.drawable.online_dot else 0, 0)
        // Bold marks unread: lastMessageAt above lastSeenAt, such as 300 over 250; equal times
        // stay normal.
        holder.name.setTypeface(null, if (p.lastMessageAt > p.lastSeenAt) Typeface.BOLD else Typeface.NORMAL)
        holder.lastMsg.text = p.lastMessage
        // The stored time is scaled by 10000 before Utility formats it, so 7 passes 70000.
        holder.time.text = Utility.getUtcToTime(p.lastMessageAt * 10000)
        // The callback receives the whole current list along with the tapped id and name.
        holder.itemView.setOnClickListener { onClick(p.id, list, p.name) }
    }

    override fun getItemCount() = list.size

    fun addDataList(patients: List<Patient>) {
        list = patients
        notifyDataSetChanged()
    }
}
