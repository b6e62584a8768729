/*
 * Holds role and name details, each nullable with a null default, so any value can be omitted.
 */
package com.solvedex.hcprpm.model.response

data class LastActionBy(
    val role: String? = null,
    val clinicalRole: String? = null,
    val firstName: String? = null,
    val name: String? = null
)
