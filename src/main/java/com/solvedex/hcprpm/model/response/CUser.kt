/*
 * Holds a user's name, clinical role, HCP settings and clinic; every field is optional and
 * defaults to null.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.request.HCPSettings

data class CUser(
    val firstName: String? = null,
    val lastName: String? = null,
    val clinicalRole: String? = null,
    val HCPSettings: HCPSettings? = null,
    val clinic: CClinic? = null
)
