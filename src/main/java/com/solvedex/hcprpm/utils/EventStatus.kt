/*
 * Lowercase string values for event states, from created through reopened.
 */
package com.solvedex.hcprpm.utils

object EventStatus {

    const val CREATED = "created"
    const val IN_PROGRESS = "in_progress"
    const val RESOLVED = "resolved"
    const val REOPENED = "reopened"

}
