/*
 * Moshi maps the snake_case JSON keys present_value and last_update_time onto these nullable
 * fields.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class CreatinineOverview (
        @Json(name = "present_value")
        var presentValue: String?,
        @Json(name = "last_update_time")
        var lastUpdateTime: Long?
)
