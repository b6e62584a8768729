/*
 * Carries an event report's identity, patient, status, resolution and last action; every field
 * defaults to null, so partial data still constructs.
 */
package com.solvedex.hcprpm.model.response

data class OpenEventReport(
    val type: String? = null,

    val id: String? = null,

    val status: String? = null,

    val time: Int? = null,

    val patient: String? = null,

    val resolvedAt: Any? = null,

    val title: String? = null,

    val resolvedBy: ResolvedBy? = null,

    val lastActionBy: LastActionBy? = null,

    val lastActionAt: Long? = null
)
