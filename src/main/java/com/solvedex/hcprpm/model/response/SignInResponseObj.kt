/*
 * Bundles three token strings, a PubNub key, a user, terms of service and service endpoints; every
 * field is nullable and defaults to null, so callers must check each before use.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.HCPPubNubKey
import com.solvedex.hcprpm.model.ServiceEndPoints
import com.solvedex.hcprpm.model.TermsOfService
import com.solvedex.hcprpm.model.User

data class SignInResponseObj(
    val biovitalsToken: String? = null,
    val pubnubKey: HCPPubNubKey? = null,
    val refreshToken: String? = null,
    val token: String? = null,
    val user: User? = null,
    val termsOfService: TermsOfService? = null,
    val serviceEndPoints: ServiceEndPoints? = null
    )
