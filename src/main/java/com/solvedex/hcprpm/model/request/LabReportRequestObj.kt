/*
 * Bundles a patient, a timezone offset, a date range and report names. All five fields are
 * required.
 */
package com.solvedex.hcprpm.model.request

data class LabReportRequestObj (
    val patient: String,
    val timezone_offset: String,
    val from_date: String,
    val to_date: String,
    val reports: List<String>)
