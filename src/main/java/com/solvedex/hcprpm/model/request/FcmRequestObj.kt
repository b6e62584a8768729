/*
 * Carries device, device id and token; only tzOffset has no default.
 */
package com.solvedex.hcprpm.model.request

data class FcmRequestObj (
    var device:String?=null,
    var deviceId:String?=null,
    var deviceToken:String?=null,
    var tzOffset:Int
)
