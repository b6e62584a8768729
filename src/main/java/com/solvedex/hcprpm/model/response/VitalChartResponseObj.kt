/*
 * Wraps a code, a message and a ChartData list, all three required and non-null.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.ChartData

data class VitalChartResponseObj(
    var code: String,
    var message: String,
    var data: List<ChartData>
)
