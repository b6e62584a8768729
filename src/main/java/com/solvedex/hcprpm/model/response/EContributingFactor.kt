/*
 * Holds one factor's attribute names, value and unit; plottable has no default, so callers must
 * pass it, even as null.
 */
package com.solvedex.hcprpm.model.response

data class EContributingFactor(
    val attribute: String? = null,
    val plotAttribute: String? = null,
    val readableAttribute: String? = null,
    val value: String? = null,
    val valueUnit: String? = null,
    val plottable: Boolean?
)
