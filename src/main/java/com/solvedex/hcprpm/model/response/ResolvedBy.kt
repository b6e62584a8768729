/*
 * Groups four optional text fields (role, clinicalRole, firstName, name), all defaulting to null.
 */
package com.solvedex.hcprpm.model.response

data class ResolvedBy(
    val role: String? = null,
    val clinicalRole: String? = null,
    val firstName: String? = null,
    val name: String? = null
    )
