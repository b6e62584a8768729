/*
 * Holds one medication record as immutable values, where every property is nullable and defaults
 * to null, so an instance can be built from partial data. Dates and dose amounts stay as unparsed
 * strings, and the medication's sessions and consumed entries are nested lists.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.Session
import com.solvedex.hcprpm.model.TypeDetails

/**
 * As a data class, its equality, hashCode and copy cover all twenty-eight properties, including
 * the four typed Any?.
 */
data class CMedication(
    val sessions: List<Session>? = null,
    val consumed: List<Consumed>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val id: String? = null,
    val name: String? = null,
    val isActive: Boolean? = null,
    val prescriptionType: String? = null,
    val dosage: String? = null,
    val doseWeight: String? = null,
    val doseUnit: String? = null,
    val frequency: String? = null,
    val notes: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val type: String? = null,
    val deletedDate: String? = null,
    val status: Int? = null,
    val complianceScore: Int? = null,
    val initOrUpTitrateAt: Int? = null,
    val edcRowNumber: Int? = null,
    val medicationClass: String? = null,
    val gdmtMedication: Any? = null,
    val patient: String? = null,
    val titrationEvent: Any? = null,
    val titrationRec: Any? = null,
    val createdOrUpdatedBy: String? = null,
    val typeDetails: TypeDetails? = null
)
