/*
 * Groups a patient id, a date range, an optional timezone offset and flag, and the names of the
 * requested vitals.
 */
package com.solvedex.hcprpm.model.request

data class HrCuffRequestObj (
    val patient_id: String,
    val from_date: String,
    val to_date: String,
    val timezone_offset: String?,
    val use_central_db: Boolean?,
    val vitals: List<String>
)
