/*
 * Medication frequency codes, stored lowercase under readable constant names.
 */
package com.solvedex.hcprpm.utils

object MedFrequency {
    const val ONCE = "qd"
    const val TWO_TIMES = "bid"
    const val THREE_TIMES = "tid"
    const val FOUR_TIMES = "qid"
    const val PRN = "prn"
}
