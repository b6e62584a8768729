/*
 * Wraps a single user profile, which is null when not supplied.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.UserProfile

data class PatientProfileResponseObj(
    val user: UserProfile? = null
)
