/*
 * Holds a response code together with a list of GdmtMedication entries; both properties are var,
 * so they can be replaced after construction.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.GdmtMedication

data class GroupMedicationResponceObj(
    var code: String,
    var medications: List<GdmtMedication>
)
