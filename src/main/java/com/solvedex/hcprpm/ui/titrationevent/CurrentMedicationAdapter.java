/*
 * RecyclerView adapter that shows a list of TitrationOption objects as current-medication rows.
 * Each row shows a name, a dosage, an optional frequency label and optional notes.
 * onCreateViewHolder inflates the row and looks up its four TextViews once, and onBindViewHolder
 * fills them from the option at that position. Fields on TitrationOption are reused for other
 * meanings: the section name is the drug name, the section code is the dosage, the section id is a
 * frequency code, and the selected option holds the notes.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;

import java.util.List;

public class CurrentMedicationAdapter extends RecyclerView.Adapter<CurrentMedicationAdapter.ViewHolder> {
    private Context context;
    /**
     * Keeps the caller's list reference and counts rows from it, so the list must be non-null.
     * After the list changes, the adapter must be notified before the display updates.
     */
    private List<TitrationOption> dataList;

    public CurrentMedicationAdapter(Context context, List<TitrationOption> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_medication, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrentMedicationAdapter.ViewHolder holder, int position) {
        holder.name.setText(dataList.get(position).getSectionName());
        holder.dosage.setText(dataList.get(position).getSectionCode());

        // Only ids longer than one character are considered. Null, "" and a single character all
        // hide the frequency row.
        if (dataList.get(position).getSectionId()!=null && dataList.get(position).getSectionId().length()>1) {
            // Set explicitly because recycled holders may still carry GONE from an earlier row.
            holder.frequency.setVisibility(View.VISIBLE);
            // Maps a dosing code to a localized label; for example, "tid" shows the
            // three_times_daily string.
            switch (dataList.get(position).getSectionId()) {
                case "qd":
                    holder.frequency.setText(context.getString(R.string.one_time_daily));
                    break;
                case "bid":
                    holder.frequency.setText(context.getString(R.string.two_times_daily));
                    break;
                case "tid":
                    holder.frequency.setText(context.getString(R.string.three_times_daily));
                    break;
                case "qid":
                    holder.frequency.setText(context.getString(R.string.four_times_daily));
                    break;
                case "prn":
                    holder.frequency.setText(context.getString(R.string.as_needed));
                    break;
                default:
                    // Any other code longer than one character, such as "daily", hides the label
                    // instead of showing raw text.
                    holder.frequency.setVisibility(View.GONE);
                    break;
            }
        }else {
            holder.frequency.setVisibility(View.GONE);
        }

        // The same length rule as the frequency: notes of zero or one character are hidden, so a
        // note such as "x" is never shown.
        if (dataList.get(position).getSelectedOption()!=null && dataList.get(position).getSelectedOption().length()>1) {
            holder.notes.setVisibility(View.VISIBLE);
            holder.notes.setText(dataList.get(position).getSelectedOption());
        }else {
            holder.notes.setVisibility(View.GONE);
        }



    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Inner, non-static class; its package-private TextViews are read directly by
     * onBindViewHolder.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder {
        TextView name,dosage,frequency,notes;
        public ViewHolder(View view) {
            super(view);
            //Here adding the reference of the Views
            name = view.findViewById(R.id.current_medication_name);
            dosage = view.findViewById(R.id.current_medication_dosage);
            frequency = view.findViewById(R.id.current_medication_frequency);
            notes = view.findViewById(R.id.current_medication_notes);
        }
    }
}
