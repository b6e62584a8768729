/*
 * Moshi maps the snake_case JSON keys onto a present value and its update time.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class PotassiumOverview (
    @Json(name = "present_value")
    var presentValue: String?,
    @Json(name = "last_update_time")
    var lastUpdateTime: Long?)
