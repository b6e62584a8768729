/*
 * RecyclerView adapter that shows a single-choice list of decline options, each row with a radio
 * button and a name. The caller supplies the list through addDeclineOptionsList. A tap stores the
 * row index, redraws every row so that only that row is checked, and passes the index and the
 * whole list to the constructor callback.
 */
package com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption

class DeclineAllRecommendationsAdapter(val onItemClickListener: (position: Int, dataList: List<TitrationDeclineOption>) -> Unit) :
    RecyclerView.Adapter<DeclineAllRecommendationsAdapter.ViewHolder>() {

    /**
     * A value of -1 means no row is picked yet, so no position matches on the first bind.
     */
    private var selectedRadioButton = -1
    private lateinit var dataList: List<TitrationDeclineOption>

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_decline_recommendation, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val answerRadioButton: RadioButton = viewItem.findViewById(R.id.answerRadioButton)
        val optionName: TextView = viewItem.findViewById(R.id.option_name)

        private val answerExpandContainer: ConstraintLayout = viewItem.findViewById(R.id.sub_layout)
        init {
            //hide the container by default
            answerExpandContainer.visibility = View.GONE
        }
    }

    fun addDeclineOptionsList(dataList: List<TitrationDeclineOption>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Returns zero before addDeclineOptionsList runs, since reading the uninitialized lateinit
        // list would throw.
        return if (::dataList.isInitialized) dataList.size else 0
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        // Set on every bind because a recycled holder keeps the checked state of the row it last
        // showed.
        holder.answerRadioButton.isChecked = position == selectedRadioButton
        val option = dataList[position]

        holder.optionName.text = option.optionName

        val clickListener =  View.OnClickListener {
            selectedRadioButton = position
            // A full refresh rebinds the previously checked row so that its radio button clears.
            notifyDataSetChanged()
            onItemClickListener.invoke(position, dataList)
        }

        holder.itemView.setOnClickListener(clickListener)
        // The radio button gets the same listener, so a tap on it also updates the selection.
        holder.answerRadioButton.setOnClickListener(clickListener)
    }

}
