/*
 * Selects whether stepping and titles work by day, week or month.
 */
package com.solvedex.hcprpm.ui.customui.chart.helper

enum class ChartMode {

    DAY,
    WEEK,
    MONTH

}
