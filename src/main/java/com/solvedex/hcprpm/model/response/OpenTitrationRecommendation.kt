/*
 * Carries a titration recommendation's identity, patient, status and resolution; every field
 * defaults to null when absent.
 */
package com.solvedex.hcprpm.model.response

data class OpenTitrationRecommendation(
    val type: String? = null,

    val id: String? = null,

    val status: String? = null,

    val time: Int? = null,

    val patient: String? = null,

    val resolvedAt: Any? = null,

    val title: String? = null,

    val resolvedBy: ResolvedBy? = null
)
