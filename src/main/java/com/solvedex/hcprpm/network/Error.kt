/*
 * Value object for the message and code that ApiErrorExchange.parseError returns.
 */
package com.solvedex.hcprpm.network

data class Error(val message: String, val code: String)
