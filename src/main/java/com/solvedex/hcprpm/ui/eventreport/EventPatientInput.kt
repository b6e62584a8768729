/*
 * Immutable value with optional content strings, plottable flag and category.
 */
package com.solvedex.hcprpm.ui.eventreport

data class EventPatientInput(
    val contentMain: String? = null,
    val linkedContent: String? = null,
    val isPlottable: Boolean = false,
    val categoryType: Int = 0
)
