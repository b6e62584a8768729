/*
 * Request for a patient's vital chart between two date strings for the listed vitals; mode,
 * derive_from_hourly and timezone_offset may be null.
 */
package com.solvedex.hcprpm.model.request

data class VitalChartRequestObj(val patient_id: String, val from_date: String,val to_date: String,
                          val mode:String?,val vitals: List<String>,
                          val  derive_from_hourly:Boolean?,
                          val timezone_offset:String?)
