package com.solvedex.hcprpm.ui.home.chat.chatutils

/*
 * Class Name: Attachments
 * Usage: An attachment has three properties:
 * 1. name (name of the document)
 * 2. type (type of document)
 * 3. url (document url)
 */
data class Attachments(
    internal var name: String, internal var type: String, internal var url: String
)
