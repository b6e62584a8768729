/*
 * Models one event record as a Kotlin data class whose every property is nullable and defaults to
 * null, so an instance can be built from any subset of fields. It nests occurrences, contributing
 * factors, evidences, grouped patient QA answers and a resolver under one value.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.PatientQA

/**
 * The data class gives equals, hashCode and copy over all properties. Because several lists are
 * mutable, changing them alters equality and hash. copy shares those lists rather than duplicating
 * them. patientQAs holds a list of groups, each its own list. createdAt, updatedAt and resolvedAt
 * are strings, while the other time fields are Int.
 */
data class Event(
    val createdAt: String?=null,
    val updatedAt: String?=null,
    val id: String?=null,
    val type: String?=null,
    val bfrid: String?=null,
    val occurrences: MutableList<Occurrence>?=null,
    val lastOccurrenceTime: Int?=null,
    val scheduler: String?=null,
    val dayOfTrial: Int?=null,
    val attribute: String?=null,
    val title: String?=null,
    val attributeCategory: String?=null,
    val value: MutableList<String>? = null,
    val contributingFactors:MutableList<EContributingFactor>?=null,
    val evidences: MutableList<EEvidence>?=null,
    val hasQuestions:Boolean?=null,
    val qaStatus: String? = null,
    val patientQAs: List<List<PatientQA>>? = null,
    val valueUnit: String? = null,
    val startTime: Int? = null,
    val endTime: Int? = null,
    val timestamp: Int? = null,
    val timezone: String? = null,
    val risk: String? = null,
    val reportTime: Int? = null,
    val generationTime: Int? = null,
    val status: String? = null,
    val statusReason: String? = null,
    val resolution: String? = null,
    val description: String? = null,
    val statusUpdatedAt: Int? = null,
    val extra: List<Any>? = null,
    val dataSource: String? = null,
    val visibleToHCP: Boolean?=null,
    val patient: String? = null,
    val titration:Any?=null,
    val patientEventAggrReport:String?=null,
    val resolvedAt: String? = null,
    val resolvedBy:ResolvedBy?=null
)
