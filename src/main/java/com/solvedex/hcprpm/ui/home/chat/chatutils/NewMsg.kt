/*
 * Mutable message record, built either empty or through the eight-argument constructor, which sets
 * text, type, routing, sender name, subject, chat type and group. Time, document path, flags,
 * attachments and timetoken keep their defaults until assigned.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

class NewMsg {
    var text: String = ""
    var type: String = ""
    var subject: String = ""
    var fromName: String = ""
    var from: String = ""
    var to: String = ""
    var time: String = ""
    var docLpath: String = ""
    var chatType: String = ""
    var isSection = false
    var isSent = false
    var attachments: ArrayList<Attachments>? = null
    var group:String? = null
    var timetoken: String = ""

    constructor(
        text: String,
        type: String,
        from: String,
        to: String,
        fromName: String,
        subject: String,
        chattype: String,
        group:String?
    ) {
        this.text = text
        this.type = type
        this.from = from
        this.to = to
        this.fromName = fromName
        this.subject = subject
        this.chatType = chattype
        this.group = group
    }

    /**
     * Leaves every field at its default, so callers set them afterwards.
     */
    constructor() {

    }
}
