/*
 * Keeps the groups and one expanded flag per group, both public and shared with any holder of this
 * object. The flag array is sized once, so the group list must keep that size afterwards.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import java.util.List;

/**
 * The groups and which of them are expanded (all collapsed at first), mapped to and from flat
 * positions: a group row, then its children while it is expanded.
 */
public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        expandedGroupIndexes = new boolean[groups.size()];
    }

    private int visibleRows(int groupIndex) {
        // A group takes one row, plus one per child when expanded: expanded with 3 items gives 4.
        return expandedGroupIndexes[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        // Summing rows before the past-the-end index gives every group's rows.
        return getFlattenedGroupIndex(groups.size());
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        for (int i = 0; i < groups.size(); i++) {
            int rows = visibleRows(i);
            if (flatPos < rows) {
                // flatPos is now relative to this group, so 0 gives child -1, the header, and 2
                // gives child 1.
                return new ExpandableListPosition(i, flatPos - 1);
            }
            flatPos -= rows;
        }
        throw new IndexOutOfBoundsException("No row at this position");
    }

    public int getFlattenedGroupIndex(ExpandableListPosition position) {
        return getFlattenedGroupIndex(position.groupPos);
    }

    public int getFlattenedGroupIndex(ExpandableGroup group) {
        // indexOf returns -1 for an unknown group, so the loop adds nothing and the result is 0.
        return getFlattenedGroupIndex(groups.indexOf(group));
    }

    private int getFlattenedGroupIndex(int groupIndex) {
        int flatPos = 0;
        for (int i = 0; i < groupIndex; i++) {
            flatPos += visibleRows(i);
        }
        return flatPos;
    }
}
