/*
 * Turns a list of ExpandableGroup into RecyclerView rows. ExpandableList maps each flat position
 * to a group and child index, and ExpandCollapseController changes which groups are open.
 * Subclasses create and bind the two row kinds; this class chooses between them by view type when
 * creating and by childPos when binding. A header tap goes from HeaderViewHolder to onGroupClick
 * and on to the controller. The controller holds this adapter as its ExpandCollapseListener, whose
 * expand and collapse methods send RecyclerView the matching change notices.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners.ExpandCollapseListener;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners.OnGroupClickListener;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableList;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableListPosition;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.ChildViewHolder;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.viewholders.HeaderViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over groups that expand and collapse when their header row is tapped.
 * Group rows have view type ExpandableListPosition.GROUP, child rows getChildViewType.
 */
public abstract class TitrationExpandableRecyclerViewAdapter<GVH extends HeaderViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener, OnGroupClickListener {
    protected final ExpandableList expandableList;
    private final ExpandCollapseController expandCollapseController;

    public TitrationExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
        // The controller receives this same ExpandableList instance, not a copy of the groups.
        expandCollapseController = new ExpandCollapseController(expandableList, this);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the GROUP type gets a header holder with this adapter as its click listener; every
        // other type, custom child types included, goes to onCreateChildViewHolder.
        if (isGroup(viewType)) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.listener = this;
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With group 0 expanded and holding 2 children, position 2 maps to group 0 child 1, and
        // position 3 maps to group 1's header (childPos -1).
        ExpandableListPosition pos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(pos.groupPos);
        if (pos.childPos < 0) {
            // Unchecked casts: a holder of the wrong kind fails here with ClassCastException.
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        // Counts group rows plus the children of expanded groups only.
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        ExpandableListPosition pos = expandableList.getUnflattenedPosition(position);
        // Must agree with onCreateViewHolder, since a child type equal to GROUP would be created
        // as a header.
        return pos.childPos < 0 ? ExpandableListPosition.GROUP
                : getChildViewType(position, expandableList.groups.get(pos.groupPos), pos.childPos);
    }

    /**
     * Override to give children other view types, keeping them distinct from GROUP.
     */
    public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
        return ExpandableListPosition.CHILD;
    }

    public boolean isGroup(int viewType) {
        return viewType == ExpandableListPosition.GROUP;
    }

    public boolean isChild(int viewType) {
        return viewType == ExpandableListPosition.CHILD;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandCollapseController.isGroupExpanded(group);
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return expandCollapseController.toggleGroup(flatPos);
    }

    /** The group row (just before positionStart) is rebound for its expanded look. */
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        // Mirrors expansion: the header is rebound and its child rows are removed, so a group at
        // row 4 with 3 children removes rows 5 to 7.
        notifyItemChanged(positionStart - 1);
        notifyItemRangeRemoved(positionStart, itemCount);
    }
}
