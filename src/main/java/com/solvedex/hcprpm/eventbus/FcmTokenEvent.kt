/*
 * Message carrying a non-null token string, fixed at construction.
 */
package com.solvedex.hcprpm.eventbus

class FcmTokenEvent(val token: String) {
}
