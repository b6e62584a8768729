/*
 * Immutable message carrying one Int position, compared by identity.
 */
package com.solvedex.hcprpm.eventbus

class NotifiPdfDownload(val position:Int) {
}
