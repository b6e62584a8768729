/*
 * Request payload with an event action's new status, resolution, remarks and titration-skipped
 * flag.
 */
package com.solvedex.hcprpm.model.request

data class UpdateEventActionRequest(
   val status: String, val resolution: String, val remarks: String,
   val titrationSkipped: Boolean
)
