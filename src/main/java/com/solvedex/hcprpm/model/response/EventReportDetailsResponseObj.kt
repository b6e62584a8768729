/*
 * Bundles events, medical history and medications; the lists and their elements may all be null.
 */
package com.solvedex.hcprpm.model.response

data class EventReportDetailsResponseObj(
    val events: List<Event?>? = null,
    val medicalHistory: MedicalHistory? = null,
    val medications: List<CMedication?>? = null
)
