/*
 * Moshi binds the JSON keys present_value and last_update_time to these nullable properties.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class SodiumOverview(
    @Json(name = "present_value")
    var presentValue: String?,
    @Json(name = "last_update_time")
    var lastUpdateTime: Long?
)
