/*
 * Reading mapped by Moshi: present_value as text, last_update_time as Long, data_source into
 * datasource; absent fields stay null.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class BloodPressureOverview(

        @Json(name = "present_value")
        var presentValue: String? = null,

        @Json(name = "last_update_time")
        var lastUpdateTime: Long? = null,

        @Json(name = "data_source")
        var datasource: String? = null
)
