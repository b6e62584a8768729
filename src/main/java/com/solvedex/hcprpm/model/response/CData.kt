/*
 * Holds three weight values of unspecified type, each null when absent.
 */
package com.solvedex.hcprpm.model.response

data class CData(
    val weight: Any? = null,
    val weight_24h: Any? = null,
    val weight_3d: Any? = null
)
