/*
 * Holds one dated set of nullable chart readings, as max/min pairs and single values.
 */
package com.solvedex.hcprpm.model

class ChartData(val date: String?, val hr_rest_max: Float?, val hr_rest_min: Float?,
                val rr_rest_max: Float?, val rr_rest_min: Float?, val diastolic: Float?,
                val systolic: Float?, val weight: Float?, val hr_cuff: Float?) {
}
