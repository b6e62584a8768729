/*
 * Data class with value equality over its single Boolean flag.
 */
package com.solvedex.hcprpm.eventbus

data class RefreshTokenEvent(val isUpdate: Boolean) {
}
