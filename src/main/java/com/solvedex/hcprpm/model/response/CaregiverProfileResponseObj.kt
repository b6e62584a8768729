/*
 * Wraps one optional user profile, which is null when it is absent.
 */
package com.solvedex.hcprpm.model.response

data class CaregiverProfileResponseObj(
    val user: CUser? = null
)
