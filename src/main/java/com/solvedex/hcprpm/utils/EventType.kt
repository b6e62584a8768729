/*
 * String tags for event kinds; the last two are mixed case, so matches are case-sensitive.
 */
package com.solvedex.hcprpm.utils

object EventType {

    const val SAFETYALARM = "SAFETYALARM"
    const val ADVERSE = "ADVERSE"
    const val TITRATION = "TITRATION"
    const val TITRATIONRECOMMENDATION = "TitrationRecommendation"
    const val PATIENTEVENTAGGRREPORT = "PatientEventAggrReport"

}
