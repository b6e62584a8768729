/*
 * Receives expand and collapse callbacks that carry the ExpandableGroup object itself rather than
 * its positions.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners;

import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
