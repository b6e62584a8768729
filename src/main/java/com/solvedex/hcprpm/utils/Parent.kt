/*
 * Header row that holds its child rows; state declared in the body is left out of data-class
 * equals and copy.
 */
package com.solvedex.hcprpm.utils

data class Parent(
    val id: Long,
    val title: String,
    val icon: Int
): Item {
    var isExpanded: Boolean = false
    val childItems = arrayListOf<Child>()
    var selectedChild: Child? = null

    override val itemType: Int
        get() = PARENT
}
