/*
 * Request payload whose HCP settings and integer timezone offset are both optional and default to
 * null.
 */
package com.solvedex.hcprpm.model.request

data class UpdateNotificationTimeRequestObj(val HCPSettings:HCPSettings? = null,
                                            val tzOffset:Int? = null)
