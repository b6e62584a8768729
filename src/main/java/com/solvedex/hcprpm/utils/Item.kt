/*
 * Row contract; Parent and Child report PARENT or CHILD as itemType.
 */
package com.solvedex.hcprpm.utils

interface Item {
    val itemType: Int
}
