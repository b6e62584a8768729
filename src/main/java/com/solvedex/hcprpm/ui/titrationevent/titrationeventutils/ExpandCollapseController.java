/*
 * Reads and flips the expanded flag of each group in an ExpandableList and tells a listener which
 * run of flat rows should appear or disappear. It writes straight into the list's
 * expandedGroupIndexes array, so the list and this controller always see the same state. Callers
 * may name a group by object or by flat row position; both are turned into an
 * ExpandableListPosition whose groupPos indexes the flag array.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils;

import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners.ExpandCollapseListener;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableList;
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableListPosition;

public class ExpandCollapseController {
    private ExpandableList expandableList;
    /**
     * May be null, in which case state still changes but nobody is notified.
     */
    private ExpandCollapseListener listener;

    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // A group not in the list gives index -1, and reading the array then throws
        // ArrayIndexOutOfBoundsException.
        int groupIndex = expandableList.groups.indexOf(group);
        return expandableList.expandedGroupIndexes[groupIndex];
    }

    public boolean isGroupExpanded(int flatPos) {
        // The flat position can be a header or a child row; either way the flag of the group
        // holding it is returned.
        ExpandableListPosition elPos = expandableList.getUnflattenedPosition(flatPos);
        return expandableList.expandedGroupIndexes[elPos.groupPos];
    }

    // Returns whether the group was expanded before toggling.
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition elPos = expandableList.getUnflattenedPosition(flatPos);
        boolean wasExpanded = expandableList.expandedGroupIndexes[elPos.groupPos];

        if (wasExpanded) {
            collapseGroup(elPos);
        } else {
            expandGroup(elPos);
        }

        return wasExpanded;
    }

    // Returns whether the group was expanded before toggling.
    public boolean toggleGroup(ExpandableGroup group) {
        // The group is turned into a flat index and back, because collapseGroup and expandGroup
        // need an ExpandableListPosition.
        ExpandableListPosition elPos =
                expandableList.getUnflattenedPosition(expandableList.getFlattenedGroupIndex(group));
        boolean wasExpanded = expandableList.expandedGroupIndexes[elPos.groupPos];

        if (wasExpanded) {
            collapseGroup(elPos);
        } else {
            expandGroup(elPos);
        }

        return wasExpanded;
    }

    private void collapseGroup(ExpandableListPosition elPos) {
        // The flag is cleared before notifying, so a listener that queries the list already sees
        // the group as collapsed.
        expandableList.expandedGroupIndexes[elPos.groupPos] = false;
        if (listener != null) {
            ExpandableGroup group = expandableList.groups.get(elPos.groupPos);
            // The range starts one past the group's flattened index; if that index is 3 and the
            // group has 4 items, the listener receives (4, 4).
            listener
                    .onGroupCollapsed(expandableList.getFlattenedGroupIndex(elPos) + 1, group.getItemCount());
        }
    }

    private void expandGroup(ExpandableListPosition elPos) {
        // Set before the callback so row counts computed by the listener include the newly shown
        // children.
        expandableList.expandedGroupIndexes[elPos.groupPos] = true;

        if (listener != null) {
            ExpandableGroup group = expandableList.groups.get(elPos.groupPos);
            listener.onGroupExpanded(expandableList.getFlattenedGroupIndex(elPos) + 1, group.getItemCount());
        }
    }
}
