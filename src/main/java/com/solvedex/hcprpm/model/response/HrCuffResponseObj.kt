/*
 * Pairs a response code and message with a list of ChartData points; all three are required and
 * mutable.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.ChartData

data class HrCuffResponseObj(
    var code: String,
    var message: String,
    var data: List<ChartData>
)
