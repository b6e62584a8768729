/*
 * Holds optional receive-from and receive-till bounds plus a weekend flag. Each field defaults to
 * null.
 */
package com.solvedex.hcprpm.model.request

data class NotificationPreference (
    var receiveFrom: ReceiveFrom? = null,
    var receiveTill: ReceiveTill? = null,
    var receiveOnWeekend: Boolean? = null

    )
