/*
 * Holds one decline choice: a required key and display name, plus optional beta-blocker type,
 * frequency, dosage and start date strings that default to null; only notes can be reassigned
 * after creation.
 */
package com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels

data class TitrationDeclineOption(  val optionKey: String,
                                    val optionName: String,
                                    val betablockerType: String? = null,
                                    val frequency: String? = null,
                                    val dosage: String? = null,
                                    val startDate: String? = null,
                                    var notes: String? = null
                                    )
