/*
 * Callback for taps on event rows, receiving the tapped UserEvents.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import com.solvedex.hcprpm.db.model.UserEvents

interface SelectedPatientItem {
    fun selectedEventItem(selectedEvent: UserEvents)
}
