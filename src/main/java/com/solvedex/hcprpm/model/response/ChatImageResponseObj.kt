/*
 * Holds a chat image attachment string, which has no default and must be passed.
 */
package com.solvedex.hcprpm.model.response

data class ChatImageResponseObj(
    var attachment: String
)
