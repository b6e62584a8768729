package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.VitalsOverview
import com.squareup.moshi.Json

/**
 * The annotation maps the JSON key vitals_overview onto vitalsOverview for Moshi.
 */
data class PatientVitalsOverviewResponseObj(
    @Json(name = "vitals_overview")
    var vitalsOverview: VitalsOverview? = null
)
