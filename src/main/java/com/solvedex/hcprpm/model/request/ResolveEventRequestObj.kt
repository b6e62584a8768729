/*
 * Event resolution with an optional reason code, reason and remarks, plus a required annotation
 * list.
 */
package com.solvedex.hcprpm.model.request

data class ResolveEventRequestObj(
    val resolutionReasonCode: String? = null,
    val resolutionReason: String? = null,
    val remarks: String? = null,
    val eventAnnotations: List<EventAnnotation>
)
