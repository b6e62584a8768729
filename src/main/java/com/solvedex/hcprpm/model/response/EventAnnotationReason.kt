/*
 * Holds a code and its reason text; both are nullable and default to null.
 */
package com.solvedex.hcprpm.model.response

data class EventAnnotationReason(
    val code: String? = null,
    val reason: String? = null
)
