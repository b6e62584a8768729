/*
 * Binds a list of patient events into rows of one shared layout. Each event's eventStatus picks
 * which of three cards (history, open titration, open event report) is shown and which background
 * the row gets. onCreateViewHolder inflates the row, and its ViewHolder looks up every view once;
 * onBindViewHolder then hides two cards, shows one and fills it from the event's title and
 * epoch-second time strings. Each time string goes through the same today, yesterday or other-day
 * choice of Utility formatter. A tap on the row's parent view passes the event at that position to
 * the SelectedPatientItem given to the constructor.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.UserEvents
import com.solvedex.hcprpm.utils.Utility

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * Nothing here changes childList, so showing new events means building a new adapter, as
 * PatientEventsParentAdapter does on each bind.
 */
class PatientEventsChildAdapter(
    private var context: Context,
    val childList: List<UserEvents>,
    var selectedPatientItem: SelectedPatientItem
) : RecyclerView.Adapter<PatientEventsChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_events_child, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every handled branch sets the visibility of all three cards, so a recycled row shows only
     * the card for its current event. Status strings are matched exactly, and a value other than
     * the three below changes no view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val event = childList[position]

        when (event.eventStatus) {

            "HISTORY" -> {
                // Resolved events show only the history card, with who resolved the event and
                // when.
                holder.parentView.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.common_card_view_background
                )
                holder.titrationView.visibility = View.GONE
                holder.eventReportView.visibility = View.GONE
                holder.historyView.visibility = View.VISIBLE

                holder.historyEventName.text = event.title
                // The literal string "null" counts as missing, the same as a Kotlin null, and both
                // show " - " in place of a name.
                if (event.resolvedBy != null && event.resolvedBy != "null") {
                    holder.historyResolvedBy.text = event.resolvedBy
                } else {
                    holder.historyResolvedBy.text = " - "
                }
                // resolvedAt is read as epoch seconds held in a string, so a non-numeric value
                // makes toLong throw NumberFormatException. For example, "1600000000" becomes
                // Instant.ofEpochSecond(1600000000), which is converted to the device's default
                // zone before the day checks.
                if (event.resolvedAt != null && event.resolvedAt != "null") {
                    val d = Instant.ofEpochSecond(event.resolvedAt!!.toLong())
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()

                    // Branches are tried in order. A time that is today gets the today label plus
                    // getTodaysTime, a time from yesterday gets the yesterday label plus
                    // getEventsTime, and any other time goes whole to getEventsWithDateAndTime.
                    // The same three-way choice is repeated for every time field in this adapter.
                    when {
                        Utility.isToday(d) -> {
                            holder.historyEventTime.text =
                                context.getString(R.string.today) + ", " + Utility.getTodaysTime(
                                    event.resolvedAt!!.toLong()
                                )
                        }
                        Utility.isYesterday(d) -> {
                            holder.historyEventTime.text =
                                context.getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                                    event.resolvedAt!!.toLong()
                                )
                        }
                        else -> {
                            holder.historyEventTime.text =
                                Utility.getEventsWithDateAndTime(event.resolvedAt!!.toLong())
                        }
                    }
                } else {
                    holder.historyEventTime.text = " - "
                }
            }

            "OPENTITRATION" -> {
                // Open titrations get the azure background, while the other two kinds use the
                // common card background.
                holder.parentView.background =
                    ContextCompat.getDrawable(context, R.drawable.azure_background)
                holder.titrationView.visibility = View.VISIBLE
                holder.eventReportView.visibility = View.GONE
                holder.historyView.visibility = View.GONE

                holder.titrationEventName.text = event.title
                // Open titrations need event.time to be a numeric epoch-second string. A null
                // fails at !!, and a non-numeric value, including "null", fails at toLong.
                val d = Instant.ofEpochSecond(event.time!!.toLong())
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()

                when {
                    Utility.isToday(d) -> {
                        holder.titrationEventTime.text =
                            context.getString(R.string.today) + ", " + Utility.getTodaysTime(
                                event.time!!.toLong()
                            )
                    }
                    Utility.isYesterday(d) -> {
                        holder.titrationEventTime.text =
                            context.getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                                event.time!!.toLong()
                            )
                    }
                    else -> {
                        holder.titrationEventTime.text =
                            Utility.getEventsWithDateAndTime(event.time!!.toLong())
                    }
                }
            }

            "OPENEVENTREPORT" -> {
                // Open event reports show the report card and, when the parsed parts allow, a
                // last-action line built from resolvedBy.
                holder.parentView.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.common_card_view_background
                )
                holder.titrationView.visibility = View.GONE
                holder.eventReportView.visibility = View.VISIBLE
                holder.historyView.visibility = View.GONE

                holder.eventReportName.text = event.title
                // resolvedBy must hold at least three comma-separated parts. Fewer parts, or a
                // null value, throws, and parts after the third are ignored. For example,
                // "Ann,Nurse,1600000000" gives name "Ann", role "Nurse" and time 1600000000.
                val (lastActionByName, lastActionByRole, lastActionAt) = event.resolvedBy!!.split(",")
                // The last-action lines show only when both the name and the time are present.
                // They are hidden again otherwise, so a recycled row does not keep stale values.
                if (lastActionByName != null && lastActionByName != "null" && lastActionAt != null && lastActionAt != "null") {
                    holder.tvLastVal.visibility = View.VISIBLE
                    holder.tvLastrFreetext.visibility = View.VISIBLE
                    // For the example above, this shows "Ann, Nurse".
                    holder.tvLastVal.text = "$lastActionByName, $lastActionByRole"
                    val t = Instant.ofEpochSecond(lastActionAt.toLong())
                        .atZone(ZoneId.systemDefault()).toLocalDateTime()
                    holder.tvLastTime.visibility = View.VISIBLE
                    when {
                        Utility.isToday(t) -> {
                            holder.tvLastTime.text =
                                context.getString(R.string.today) + ", " + Utility.getTodaysTime(
                                    lastActionAt.toLong()
                                )
                        }
                        Utility.isYesterday(t) -> {
                            holder.tvLastTime.text =
                                context.getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                                    lastActionAt.toLong()
                                )
                        }
                        else -> {
                            holder.tvLastTime.text =
                                Utility.getEventsWithDateAndTime(lastActionAt.toLong())
                        }
                    }

                } else {
                    holder.tvLastVal.visibility = View.GONE
                    holder.tvLastrFreetext.visibility = View.GONE
                    holder.tvLastTime.visibility = View.GONE
                }
                // The report's own time has the same precondition on event.time as the titration
                // branch.
                val d = Instant.ofEpochSecond(event.time!!.toLong())
                    .atZone(ZoneId.systemDefault()).toLocalDateTime()

                when {
                    Utility.isToday(d) -> {
                        holder.eventReportTime.text =
                            context.getString(R.string.today) + ", " + Utility.getTodaysTime(
                                event.time!!.toLong()
                            )
                    }
                    Utility.isYesterday(d) -> {
                        holder.eventReportTime.text =
                            context.getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                                event.time!!.toLong()
                            )
                    }
                    else -> {
                        holder.eventReportTime.text =
                            Utility.getEventsWithDateAndTime(event.time!!.toLong())
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return childList.size
    }

    /**
     * The holder is inner so that its click listener can read the adapter's childList and
     * selectedPatientItem.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per inflated row and reused on every bind. parentView is
         * both the click target and the view whose background changes with the status.
         */
        val parentView: View = itemView.findViewById<ConstraintLayout>(R.id.parentView)

        val titrationView: View =
            itemView.findViewById<CardView>(R.id.titrationView)

        val titrationEventName: TextView =
            itemView.findViewById(R.id.titrationEventName)

        val titrationEventTime: TextView =
            itemView.findViewById(R.id.titrationEventTime)

        val eventReportView: View =
            itemView.findViewById<CardView>(R.id.eventReportView)

        val eventReportName: TextView =
            itemView.findViewById(R.id.eventReportName)

        val eventReportTime: TextView =
            itemView.findViewById(R.id.eventReportTime)

        val tvLastTime: TextView =
            itemView.findViewById(R.id.tvLastTime)

        val tvLastVal: TextView =
            itemView.findViewById(R.id.tvLastVal)

        /**
         * This holds the R.id.tvLastr view, which is shown and hidden together with tvLastVal and
         * tvLastTime.
         */
        val tvLastrFreetext: TextView =
            itemView.findViewById(R.id.tvLastr)

        val historyView: View =
            itemView.findViewById<CardView>(R.id.historyView)

        val historyEventName: TextView =
            itemView.findViewById(R.id.historyEventName)

        val historyEventTime: TextView =
            itemView.findViewById(R.id.historyEventTime)

        val historyResolvedBy: TextView =
            itemView.findViewById(R.id.historyResolvedBy)

        init {
            // adapterPosition is read at tap time, not at creation, so this listener, set once,
            // follows the holder as it is rebound to other positions.
            parentView.setOnClickListener {
                selectedPatientItem.selectedEventItem(childList[adapterPosition])
            }
        }
    }
}
