package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels;

import java.util.List;

/**
 * Groups EventActionItem entries under a title, passing both to the ExpandableGroup constructor
 * unchanged.
 */
public class EventCategoryItem extends ExpandableGroup<EventActionItem> {
    public EventCategoryItem(String title, List<EventActionItem> items) {
        super(title, items);
    }
}
