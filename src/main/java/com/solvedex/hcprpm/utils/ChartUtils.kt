/*
 * Converts kilograms to pounds by multiplying by 2.205, so 10 becomes 22.05.
 */
package com.solvedex.hcprpm.utils

object ChartUtils {

    fun convertKGtoLBS(value: Float): Float {
        return 2.205f * value
    }

}
