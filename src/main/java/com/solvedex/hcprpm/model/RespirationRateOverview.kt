/*
 * Moshi model whose annotations bind the snake_case JSON keys present_value, last_update_time and
 * data_source to three nullable properties.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class RespirationRateOverview (

        @Json(name = "present_value")
        var presentValue       : Double?,
        @Json(name = "last_update_time")
        var lastUpdateTime        : Long?,
        @Json(name = "data_source")
        var datasource       : String?
)
