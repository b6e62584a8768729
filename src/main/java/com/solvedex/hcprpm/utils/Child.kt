/*
 * A leaf row under a Parent, reporting CHILD as its item type.
 */
package com.solvedex.hcprpm.utils

data class Child(
    val parent: Parent,
    val id: Long,
    val contentTitle: String,
    val contentValue: String
): Item {
    override val itemType: Int
        get() = CHILD
}
