/*
 * Carries a message type, category, title and body, together with a mutable recipient list. Code
 * that holds this same instance sees any recipients added through that list.
 */
package com.solvedex.hcprpm.model.request

data class NotificationRequestObj (val type: String,
                                   val category: String,
                                   val title: String,
                                   val body: String,
                                   val to: MutableList<String>)
