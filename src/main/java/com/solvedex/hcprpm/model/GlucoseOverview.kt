/*
 * Moshi maps snake_case JSON keys onto a nullable glucose reading.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class GlucoseOverview (
    @Json(name = "present_value")
    var presentValue: String?,

    @Json(name = "last_update_time")
    var lastUpdateTime: Long?,
)
