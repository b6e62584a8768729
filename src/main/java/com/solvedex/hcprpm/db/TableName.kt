/*
 * Table names built into the DAO query strings. Five of them also appear literally in the
 * migration SQL, so renaming one means changing both places.
 */
package com.solvedex.hcprpm.db

object TableName {
    const val PATIENTS_LIST = "patientslist"
    const val CAREGIVER = "caregiver"
    const val USER_EVENTS_LIST = "usereventslist"
    const val USER_VITALS_LIST = "uservitalslist"
    const val PATIENT = "patient"
    const val TITRATION = "titration"
    const val USER_MEDICINES_LIST = "usermedicineslist"
    const val PATIENT_PROFILE = "patientprofile"
}
