/*
 * Holds four optional integer fields, each null unless a value is supplied.
 */
package com.solvedex.hcprpm.model.response

data class Times(
    val m: Int? = null,
    val a: Int? = null,
    val e: Int? = null,
    val n: Int? = null
    )
