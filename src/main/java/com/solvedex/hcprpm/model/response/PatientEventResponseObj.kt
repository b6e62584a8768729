/*
 * Pairs a count with a list of events, and neither may be null.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.Event

data class PatientEventResponseObj(
    val count: Int,
    val events: List<Event>
)
