/*
 * String codes that identify the two chat kinds, C2C and C2P.
 */
package com.solvedex.hcprpm.utils

object ChatType {
    const val C2C = "c2c"
    const val C2P = "c2b"
}
