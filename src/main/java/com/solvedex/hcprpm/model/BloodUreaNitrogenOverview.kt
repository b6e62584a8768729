/*
 * Reading mapped by Moshi from present_value and last_update_time; either may be null.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class BloodUreaNitrogenOverview(

        @Json(name = "present_value")
        var presentValue: String? = null,

        @Json(name = "last_update_time")
        var lastUpdateTime: Long? = null
)
