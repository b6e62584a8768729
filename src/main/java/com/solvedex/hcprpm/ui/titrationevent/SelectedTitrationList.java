/*
 * Callback through which one chosen TitrationOption is handed to its implementer.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption;

public interface SelectedTitrationList {
    void selectedOptions(TitrationOption titrationOption);
}
