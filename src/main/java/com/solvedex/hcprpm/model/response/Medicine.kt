/*
 * Holds one medicine record, with its dates, dosage and frequency kept as unparsed strings and its
 * sessions as an optional list.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.Session
import com.solvedex.hcprpm.model.TypeDetails

/**
 * Nine properties, among them startDate, endDate, frequency, notes and ackPending, are non-null
 * with no default and must be passed; all the others default to null.
 */
data class Medicine(
    val HCPConfirmationStatus: String? = null,
    val createdAt: String? = null,
    val deletedDate: String? = null,
    val dosage: String? = null,
    val endDate: String,
    val frequency: String,
    val id: String? = null,
    val isActive: Boolean,
    val isNotificationSent: Boolean,
    val name: String? = null,
    val notes: String,
    val patient: String? = null,
    val prescriptionType: String? = null,
    val sessions: List<Session>? = null,
    val startDate: String,
    val status: Int,
    val complianceScore: Int,
    val titrationEvent: String? = null,
    val titrationRec: String? = null,
    val type: String? = null,
    val typeDetails: TypeDetails? = null,
    val updatedAt: String? = null,
    val ackPending: Boolean,
)
