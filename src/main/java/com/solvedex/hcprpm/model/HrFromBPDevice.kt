/*
 * Carries a device reading mapped by Moshi; three annotated properties take snake_case JSON keys,
 * while value uses its own name.
 */
package com.solvedex.hcprpm.model

import com.squareup.moshi.Json

data class HrFromBPDevice (

     var value: Int? = null,

    @Json(name = "present_value")
     var presentValue: Int? = null,

    @Json(name = "last_update_time")
     var lastUpdateTime: Int? = null,

    @Json(name = "data_source")
     var datasource: String?
)
