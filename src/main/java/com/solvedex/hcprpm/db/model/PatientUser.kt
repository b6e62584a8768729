package com.solvedex.hcprpm.db.model

/**
 * isTrialStarted is a var, so changing it changes equals and hashCode.
 */
data class PatientUser(
    val id: String,
    val name: String? = null,
    val username: String? = null,
    val gender: String? = null,
    var isTrialStarted: Boolean = false,
    val colorCode: String? = null,
    val openEventAggrReportCount: Int = 0,
    val openTitrationRecommendationCount: Int = 0
)
