/*
 * Room entity storing one patient-list row keyed by a string id; isTrialStarted is the only
 * mutable field, and both counts default to zero.
 */
package com.solvedex.hcprpm.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "patientslist")
data class PatientUser(
    @PrimaryKey val id: String,
    val name: String? = null,
    val username: String? = null,
    val gender: String? = null,
    var isTrialStarted: Boolean = false,
    val colorCode: String? = null,
    val openEventAggrReportCount: Int = 0,
    val openTitrationRecommendationCount: Int = 0
)
