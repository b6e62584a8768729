/*
 * Holds a code and reason pair; both are nullable with null defaults.
 */
package com.solvedex.hcprpm.model.response

data class EventReportResolveReason(val code: String? = null, val reason: String? = null)
