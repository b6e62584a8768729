/*
 * Annotates one event id with an optional reason code, reason and remarks.
 */
package com.solvedex.hcprpm.model.request

data class EventAnnotation(
        val eventId: String? = null,
        val annotationReasonCode: String? = null,
        val annotationReason: String? = null,
        val annotationRemarks: String? = null
)
