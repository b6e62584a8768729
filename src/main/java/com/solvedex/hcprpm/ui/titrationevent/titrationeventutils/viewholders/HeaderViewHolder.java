/*
 * Binds a group's title into the header row and exposes the top divider view to callers. Taps
 * forward the holder's current adapter position to listener, which the adapter sets after creating
 * the holder. While no listener is set, taps do nothing.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners.OnGroupClickListener;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;

/**
 * Group row of layout_newactionevent_parent; a tap expands or collapses the group.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final View dividerTop;
    private final TextView title;
    public OnGroupClickListener listener;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.header_title);
        dividerTop = itemView.findViewById(R.id.divider_top);
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition can be NO_POSITION (-1) during layout changes, and that value
                // is passed on as is.
                listener.onGroupClick(getAdapterPosition());
            }
        });
    }

    public void setHeaderTitle(ExpandableGroup group) {
        title.setText(group.getTitle());
    }
}
