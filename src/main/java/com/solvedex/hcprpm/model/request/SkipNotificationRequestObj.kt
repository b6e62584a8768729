/*
 * Pairs optional SkipHCPSettings with an optional integer tzOffset; both default to null.
 */
package com.solvedex.hcprpm.model.request

data class SkipNotificationRequestObj(
    val HCPSettings: SkipHCPSettings? = null,
    val tzOffset: Int? = null
)
