/*
 * Wraps a non-null NotificationRequestObj reference; the field itself cannot be reassigned.
 */
package com.solvedex.hcprpm.eventbus

import com.solvedex.hcprpm.model.request.NotificationRequestObj

class Notific2c(val notificationRequestObj: NotificationRequestObj) {
}
