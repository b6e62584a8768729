/*
 * Groups user events under an optional section title; both fields may be null.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import com.solvedex.hcprpm.db.model.UserEvents

data class EventsParentModel(
    var sectionTitle: String? = null,
    var childList: List<UserEvents>? = null
)
