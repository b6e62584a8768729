/*
 * Shows patient profile sections as an expandable list in which at most one section is open at a
 * time. Parents and their child rows sit interleaved in one flat itemList. A parent's click
 * handler splices its childItems in directly after it, or removes them, and sends the matching
 * RecyclerView range notifications. currentOpenedParent records the single open parent, so opening
 * another one first collapses the old one. Each row's itemType picks the parent or child layout,
 * and onBindViewHolder hands the row's item to its holder before calling bind.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.utils.CHILD
import com.solvedex.hcprpm.utils.Child
import com.solvedex.hcprpm.utils.Item
import com.solvedex.hcprpm.utils.Parent

class PatientProfileOneOpenAdapter(private val itemList: ArrayList<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The parent whose children are currently spliced into itemList, or null when all are
     * collapsed; it is kept in step with each parent's isExpanded flag.
     */
    private var currentOpenedParent: Parent? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than CHILD is treated as a parent, both here and in
        // onBindViewHolder.
        return when (viewType) {
            CHILD -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_patientprofile_child, parent, false)
                ChildViewHolder(v)
            }
            else -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_patientprofile_parent, parent, false)
                ParentViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            CHILD -> {
                val childViewHolder = holder as ChildViewHolder
                // The cast relies on each item whose itemType is CHILD being a Child, and every
                // other item being a Parent.
                childViewHolder.childItem = itemList[position] as Child
                childViewHolder.bind()
            }
            else -> {
                val parentViewHolder = holder as ParentViewHolder
                parentViewHolder.parentItem = itemList[position] as Parent
                parentViewHolder.bind()
            }
        }
    }

    inner class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView = itemView.findViewById(R.id.header_text)
        private val headerArrow: TextView = itemView.findViewById(R.id.header_arrow)
        private val headerIcon: ImageView = itemView.findViewById(R.id.header_icon)
        /**
         * Assigned in onBindViewHolder before bind, so the click handler and updateViewState read
         * the item this row shows.
         */
        lateinit var parentItem: Parent

        init {
            itemView.setOnClickListener {
                // Children go directly after the parent row: a parent at position 2 with 3
                // children fills positions 3 to 5.
                val pos = adapterPosition + 1
                val len = parentItem.childItems.size
                if (parentItem.isExpanded) {
                    // removeAll matches by equality, so the children are found wherever they sit,
                    // and the removed range starts right after this parent.
                    itemList.removeAll(parentItem.childItems)
                    notifyItemRangeRemoved(pos, len)
                    parentItem.isExpanded = false
                    currentOpenedParent = null
                } else {
                    itemList.addAll(pos, parentItem.childItems)
                    notifyItemRangeInserted(pos, len)
                    parentItem.isExpanded = true

                    // Only one parent stays open: collapse the previously opened one
                    if (currentOpenedParent != null) {
                        // The old parent's index is looked up after its children are removed and
                        // after this parent's children are inserted, so the removed range is right
                        // whether it sits above or below. For example, A at 0 is open with
                        // children at 1 to 3. Clicking B at 4 inserts B's children at 5, then
                        // removes range 1 to 3.
                        itemList.removeAll(currentOpenedParent!!.childItems)
                        notifyItemRangeRemoved(
                            itemList.indexOf(currentOpenedParent!!) + 1,
                            currentOpenedParent!!.childItems.size
                        )
                        currentOpenedParent?.isExpanded = false
                        // Rebinds the old parent row so its arrow turns back to pointing down.
                        notifyItemChanged(itemList.indexOf(currentOpenedParent!!))
                    }
                    currentOpenedParent = parentItem
                }
                // Refreshes this row's arrow at once instead of waiting for a rebind.
                updateViewState()
            }
        }

        fun bind() {
            updateViewState()
        }

        private fun updateViewState() {
            headerText.text = parentItem.title
            headerIcon.setImageResource(parentItem.icon)
            if (parentItem.isExpanded) {
                headerArrow.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.up_arrow, 0
                )
            } else {
                headerArrow.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.down_arrow, 0
                )
            }
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val childTextHeader: TextView = itemView.findViewById(R.id.child_tv)
        private val childTextValue: TextView = itemView.findViewById(R.id.child_tv_value)
        private val view: View = itemView.findViewById(R.id.childView)
        lateinit var childItem: Child

        fun bind() {
            // Stripes follow the adapter position at bind time, alternating off-white on even rows
            // and white on odd rows.
            if (adapterPosition % 2 == 0)
                view.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.offwhite))
            else
                view.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.pure_white))
            childTextHeader.text = childItem.contentTitle
            // A blank value, or the literal text "null", is shown as N/A.
            if (childItem.contentValue.isEmpty() || childItem.contentValue == "null")
                childTextValue.text = "N/A"
            else
                childTextValue.text = childItem.contentValue
        }
    }
}
