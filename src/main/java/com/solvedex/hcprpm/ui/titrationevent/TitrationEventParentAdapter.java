/*
 * Shows a list of ParentModel sections in a RecyclerView, each row holding a section title, an
 * optional message and a nested RecyclerView of that section's children. Each time a row is bound,
 * a new TitrationEventChildAdapter is built over that section's child list and given the same
 * SelectedTitrationList, so every nested list reports into one shared selection object. The
 * message view is shown only when a section holds more than one child.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ParentModel;

import java.util.List;

public class TitrationEventParentAdapter extends RecyclerView.Adapter<TitrationEventParentAdapter.ViewHolder> {
    private List<ParentModel> dataList;
    private Context context;
    /**
     * Passed unchanged to every child adapter, so selections made in different sections meet in
     * this one object.
     */
    private SelectedTitrationList selectedTitrationList;

    public TitrationEventParentAdapter(Context context, List<ParentModel> dataModelList, SelectedTitrationList selectedTitrationList) {
        this.context = context;
        this.dataList = dataModelList;
        this.selectedTitrationList = selectedTitrationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_recommendation, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ParentModel parentModel = dataList.get(position);
        holder.optionName.setText(parentModel.getSectionTitle());
        // A section with zero or one child hides the message, and one with two or more shows it;
        // GONE also frees its layout space.
        if (parentModel.getChildList().size() > 1)
            holder.optionMessage.setVisibility(View.VISIBLE);
        else
            holder.optionMessage.setVisibility(View.GONE);
        // Binding runs again whenever a holder is recycled, so a new layout manager and child
        // adapter are set each time to swap out the previous section's children.
        holder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        TitrationEventChildAdapter childItemAdapter = new TitrationEventChildAdapter(context, parentModel.getChildList(),selectedTitrationList);
        // Tells the nested RecyclerView that changes in its adapter's contents will not change its
        // own size.
        holder.childRecyclerView.setHasFixedSize(true);
        holder.childRecyclerView.setAdapter(childItemAdapter);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView childRecyclerView;
        TextView optionName, optionMessage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once, when the holder is created, and reused on every later
            // bind.
            optionName = itemView.findViewById(R.id.titrate_name);
            optionMessage = itemView.findViewById(R.id.titrate_option_message);
            childRecyclerView = itemView.findViewById(R.id.child_rv);


        }
    }
}
