/*
 * Moshi maps the snake_case JSON keys onto these nullable properties, so absent keys decode as
 * null.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class WeightOverview(@Json(name = "present_value") var presentValue: Double?,
                          @Json(name = "last_update_time") var lastUpdateTime: Long?,
                          @Json(name = "data_source") var datasource: String?)
