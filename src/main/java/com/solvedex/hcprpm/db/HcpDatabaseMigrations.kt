/*
 * Holds the two schema steps the database builder registers, each run as raw SQL on the open
 * database during Room's upgrade. Going from version 1 to 3 runs both in order: the first adds
 * five cache tables, and the second drops two of them and recreates them with new columns. After
 * the last step Room compares the tables with what the entity classes expect. Every column name,
 * type, NOT NULL flag and primary key here must match those classes, or opening the database
 * fails.
 */
package com.solvedex.hcprpm.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object HcpDatabaseMigrations {
    /**
     * Covers only the 1→2 step; Room chains it with MIGRATION_2_3 when opening a version 1 file.
     */
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        // If any statement throws, the upgrade fails and the stored version number is not
        // advanced.
        override fun migrate(database: SupportSQLiteDatabase) {
            // Version 2 patient list, keyed by a text id; the 2→3 step discards this column set.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `patientslist` (" +
                        "`id` TEXT NOT NULL, " +
                        "`firstName` TEXT, " +
                        "`gender` TEXT, " +
                        "`lastName` TEXT, " +
                        "`mobileNo` TEXT, " +
                        "`name` TEXT, " +
                        "`plan` TEXT, " +
                        "`status` INTEGER NOT NULL, " +
                        "`username` TEXT, " +
                        "`isOnline` INTEGER NOT NULL, " +
                        "`newMessages` INTEGER NOT NULL, " +
                        "`lastMessage` TEXT, " +
                        "`lastMessageAt` INTEGER NOT NULL, " +
                        "`lastSeenAt` INTEGER NOT NULL, " +
                        "`isViewing` INTEGER NOT NULL, " +
                        "`patientList_hr` TEXT, " +
                        "`patientList_rr` TEXT, " +
                        "`patientList_bpw` TEXT, " +
                        "`patientList_bi` TEXT, " +
                        "`patientList_cvCount` INTEGER NOT NULL, " +
                        "`patientList_highRiskEventsCount` INTEGER NOT NULL, " +
                        "`patientList_last3DayMEventCount` INTEGER NOT NULL, " +
                        "`patientList_openEventsCount` INTEGER NOT NULL, " +
                        "`patientList_colorCode` TEXT, " +
                        "`patientList_notifications` INTEGER NOT NULL, " +
                        "`patientList_unitOfMeasurement` TEXT, " +
                        "PRIMARY KEY(`id`))"
            )

            // Version 2 event table, keyed by a text id; the 2→3 step replaces it with one keyed
            // by rowId.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `usereventslist` (" +
                        "`id` TEXT NOT NULL, " +
                        "`attribute` TEXT, " +
                        "`description` TEXT, " +
                        "`patient` TEXT, " +
                        "`reportTime` TEXT, " +
                        "`resolvedAt` TEXT, " +
                        "`status` TEXT, " +
                        "`type` TEXT, " +
                        "`title` TEXT, " +
                        "`lastUpdatedTime` INTEGER, " +
                        "PRIMARY KEY(`id`))"
            )

            // The primary key is the autoincrement rowId, so the id column is not unique:
            // UserVitalsDao reads and deletes every row sharing one id value.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `uservitalslist` (" +
                        "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`id` TEXT, " +
                        "`name` TEXT, " +
                        "`lastUpdate` TEXT, " +
                        "`value` TEXT, " +
                        "`unit` TEXT, " +
                        "`vitalType` TEXT, " +
                        "`datasource` TEXT, " +
                        "`lastUpdatedTime` INTEGER)"
            )

            // Keyed by id, so PatientProfileDao's REPLACE insert overwrites the stored row for
            // that id instead of adding a second one.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `patientprofile` (" +
                        "`id` TEXT NOT NULL, " +
                        "`username` TEXT, " +
                        "`age` TEXT, " +
                        "`gender` TEXT, " +
                        "`nyhaClass` TEXT, " +
                        "`ejectionFraction` TEXT, " +
                        "`hfType` TEXT, " +
                        "`pastHospitalizations` TEXT, " +
                        "`allergies` TEXT, " +
                        "`cad` TEXT, " +
                        "`cabg` TEXT, " +
                        "`stents` TEXT, " +
                        "`numberofStents` TEXT, " +
                        "`yearsofstents` TEXT, " +
                        "`hypertension` TEXT, " +
                        "`hyperlipidemia` TEXT, " +
                        "`historyOfStroke` TEXT, " +
                        "`historyOfCKD` TEXT, " +
                        "`physiology` TEXT, " +
                        "`weight` TEXT, " +
                        "`bp` TEXT, " +
                        "`lastUpdatedTime` INTEGER, " +
                        "PRIMARY KEY(`id`))"
            )

            // Only rowId is unique, so nothing in this table stops two rows with the same userId
            // and id. PatientMedicineDao filters and deletes by userId.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `usermedicineslist` (" +
                        "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`userId` TEXT, " +
                        "`medicineNameType` TEXT, " +
                        "`id` TEXT, " +
                        "`name` TEXT, " +
                        "`action` TEXT, " +
                        "`isActive` INTEGER NOT NULL, " +
                        "`prescriptionType` TEXT, " +
                        "`dosage` TEXT, " +
                        "`frequency` TEXT, " +
                        "`notes` TEXT, " +
                        "`startDate` TEXT, " +
                        "`endDate` TEXT, " +
                        "`ackPending` INTEGER NOT NULL, " +
                        "`ackMessage` TEXT, " +
                        "`complianceScore` INTEGER, " +
                        "`ackReason` TEXT, " +
                        "`medDosages` TEXT, " +
                        "`lastUpdatedTime` INTEGER, " +
                        "`patientMedicine_code` TEXT, " +
                        "`patientMedicine_createdAt` TEXT, " +
                        "`patientMedicine_id` TEXT, " +
                        "`patientMedicine_medicationGroup` TEXT, " +
                        "`patientMedicine_name` TEXT, " +
                        "`patientMedicine_plan` TEXT, " +
                        "`patientMedicine_serialNo` INTEGER, " +
                        "`patientMedicine_status` INTEGER, " +
                        "`patientMedicine_updatedAt` TEXT)"
            )

        }

    }

    /**
     * This is the version 3 step. The version 2 tables of the same names are dropped first, as
     * their columns differ; they only cache server data.
     */
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        // Both drops run before the creates. CREATE TABLE IF NOT EXISTS would otherwise keep the
        // version 2 columns, and Room's schema check would fail after the upgrade.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS `patientslist`")
            // Rows cached in these two tables are lost at this point; the other tables keep their
            // data.
            database.execSQL("DROP TABLE IF EXISTS `usereventslist`")
            // Version 3 patient list, still keyed by id, so PatientsListDao's REPLACE insert
            // overwrites a patient with the same id.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `patientslist` (" +
                        "`id` TEXT NOT NULL, " +
                        "`name` TEXT, " +
                        "`username` TEXT, " +
                        "`gender` TEXT, " +
                        "`isTrialStarted` INTEGER NOT NULL, " +
                        "`colorCode` TEXT, " +
                        "`openEventAggrReportCount` INTEGER NOT NULL, " +
                        "`openTitrationRecommendationCount` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )

            // Now keyed by an autoincrement rowId, with a required patientId that UserEventsDao
            // filters on. resolvedAt and resolvedBy are NOT NULL, so an inserted event must carry
            // both.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `usereventslist` (" +
                        "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`patientId` TEXT NOT NULL, " +
                        "`reportId` TEXT, " +
                        "`type` TEXT, " +
                        "`status` TEXT, " +
                        "`time` TEXT, " +
                        "`resolvedAt` TEXT NOT NULL, " +
                        "`title` TEXT, " +
                        "`resolvedBy` TEXT NOT NULL, " +
                        "`eventStatus` TEXT, " +
                        "`lastUpdatedTime` INTEGER)"
            )

        }

    }
}
