/*
 * Message with optional group code and name, both defaulting to null when omitted.
 */
package com.solvedex.hcprpm.eventbus

class CancelledTitrationEvent(val groupCode: String? = null, val groupName: String? = null) {}
