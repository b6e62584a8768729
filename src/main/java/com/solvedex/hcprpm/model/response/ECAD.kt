/*
 * Groups an answer, CABG and stent details, stent count and stent years; every property defaults
 * to null.
 */
package com.solvedex.hcprpm.model.response

data class ECAD(
    val answer: String? = null,
    val CABG: String? = null,
    val stents: String? = null,
    val numStents: Int? = null,
    val stentsYears: List<String?>? = null
)
