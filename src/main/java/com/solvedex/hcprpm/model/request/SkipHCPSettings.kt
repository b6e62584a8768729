/*
 * Holds one nullable flag, isSkippedByClinician, which stays null unless set.
 */
package com.solvedex.hcprpm.model.request

data class SkipHCPSettings(
    val isSkippedByClinician: Boolean? = null
)
