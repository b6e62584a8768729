/*
 * Plain record pairing a patient and a type with its health data.
 */
package com.solvedex.hcprpm.model

data class VitalsOverview(
    val id: String,
    val healthData: HealthData,
    val type: String,
    val patient: String
)
