/*
 * Pairs an optional Medicine with an optional GdmtMedication.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.GdmtMedication
import com.squareup.moshi.Json

/**
 * Moshi reads these from the JSON keys medicine and gdmtMedication; both default to null, so a
 * missing key leaves that property null.
 */
data class MedByClassResponseObj(@Json(name = "medicine") var medicine : Medicine? = null,
                                 @Json(name = "gdmtMedication") var gdmtMedication : GdmtMedication? = null,
                                 )
