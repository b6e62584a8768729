/*
 * Pairs a time with a value; either may be null.
 */
package com.solvedex.hcprpm.model.response

data class Occurrence(
    val time: Int? = null,
    val value: String? = null,
)
