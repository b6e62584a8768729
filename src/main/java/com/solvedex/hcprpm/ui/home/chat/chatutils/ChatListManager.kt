/*
 * Each call reads local rows or walks a given list, sets one field from chat-server data, and
 * saves each touched row through its DAO; when the database is null, the saves are skipped.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.db.model.Patient
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData

/**
 * Writes what the chat server reports (last seen, presence) into the patient and
 * caregiver rows the chat lists show.
 */
object ChatListManager {
    /**
     * Looked up again at each use rather than held.
     */
    private val db get() = HCPDatabase.getAppDataBase(HcpApp.applicationContext())

    /**
     * Only patients whose id appears in the list are changed and saved; with duplicate ids, the
     * first match wins.
     */
    fun setLastseenData(list: List<LastSeenObj>) = db?.patientsDao()?.getPatients()?.forEach { p ->
        list.find { it.id == p.id }?.let { p.lastSeenAt = it.lastSeenAt; db?.patientsDao()?.updatePatient(p) }
    }

    fun setLastseenDataC2C(list: List<LastSeenObj>) = db?.caregiversDao()?.getCaregivers()?.forEach { c ->
        list.find { it.id == c.id }?.let { c.lastSeenAt = it.lastSeenAt; db?.caregiversDao()?.updateCaregiver(c) }
    }

    fun setOnlineStatus(data: PNHereNowChannelData, patients: List<Patient>) = patients.forEach { p ->
        p.isOnline = data.occupants.orEmpty().any { it.uuid == p.id }
        db?.patientsDao()?.updatePatient(p)
    }

    fun setOnlineStatusC2C(data: PNHereNowChannelData, caregivers: ArrayList<Caregiver>?) = caregivers?.forEach { c ->
        c.isOnline = data.occupants.orEmpty().any { it.uuid == c.id }
        db?.caregiversDao()?.updateCaregiver(c)
    }
}
