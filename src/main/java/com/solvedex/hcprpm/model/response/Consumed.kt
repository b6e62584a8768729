/*
 * Holds a consumption record with timestamps, id, date, medicine, times, history and prescribed
 * sessions, plus the nullable integers m, a, e and n; every field defaults to null.
 */
package com.solvedex.hcprpm.model.response

data class Consumed(
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val id: String? = null,
    val actCreatedAt: String? = null,
    val m: Int? = null,
    val a: Int? = null,
    val e: Int? = null,
    val n: Int? = null,
    val times: Times? = null,
    val history: List<Any>? = null,
    val prescribedSessions: List<String>? = null,
    val date: String? = null,
    val medicine: String? = null
)
