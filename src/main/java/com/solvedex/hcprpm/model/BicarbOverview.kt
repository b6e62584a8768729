/*
 * Reading mapped by Moshi: present_value as text, last_update_time as Long, both nullable.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class BicarbOverview(

        @Json(name = "present_value")
        var presentValue: String? = null,

        @Json(name = "last_update_time")
        var lastUpdateTime: Long? = null
)
