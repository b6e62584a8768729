/*
 * Handles a click on a group at a flat position and returns a boolean result.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
