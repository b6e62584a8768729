/*
 * Pairs a category and an aggregation with CData; every field defaults to null.
 */
package com.solvedex.hcprpm.model.response

data class EEvidence(
    val category: String? = null,
    val aggregation: String? = null,
    val data: CData? = null
)
