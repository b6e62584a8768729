/*
 * Holds one history entry; every field is nullable and defaults to null, so any value left out at
 * construction stays null.
 */
package com.solvedex.hcprpm.model.response

data class History(
    val type: String? = null,
    val id: String? = null,
    val status: String? = null,
    val time: Int? = null,
    val patient: String? = null,
    val resolvedAt: Int? = null,
    val title: String? = null,
    val resolvedBy: ResolvedBy? = null
)
