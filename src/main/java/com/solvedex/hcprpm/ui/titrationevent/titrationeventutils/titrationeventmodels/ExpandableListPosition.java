package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

/**
 * A row of the flat list as group index and child index; childPos is -1 for the group row.
 */
public class ExpandableListPosition {
    /** View types of group and child rows. */
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public final int groupPos;
    public final int childPos;

    public ExpandableListPosition(int groupPos, int childPos) {
        this.groupPos = groupPos;
        this.childPos = childPos;
    }
}
