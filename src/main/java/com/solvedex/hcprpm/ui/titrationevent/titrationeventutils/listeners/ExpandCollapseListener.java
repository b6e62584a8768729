/*
 * Receives expand and collapse callbacks, each carrying a flat position and a group index.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int flatPosition, int groupIndex);

    void onGroupCollapsed(int flatPosition, int groupIndex);
}
