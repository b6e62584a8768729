package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.db.model.Patient
import com.google.gson.Gson
import com.pubnub.api.models.consumer.history.PNHistoryItemResult

/**
 * Reads the newest last-seen entry (a JSON list of {id, lastSeenAt}) into the given list, cleared
 * first, keeping only the ids still in the patient or caregiver list.
 */
object LastseenUtil {
    fun setLastseenWithClear(items: List<PNHistoryItemResult>, patients: List<Patient>, list: ArrayList<LastSeenObj>?) =
        fill(items, patients.map { it.id }, list)

    @JvmName("setLastseenWithClearC2C")
    fun setLastseenWithClear(items: List<PNHistoryItemResult>, caregivers: List<Caregiver>, list: ArrayList<LastSeenObj>?) =
        fill(items, caregivers.map { it.id }, list)

    private fun fill(items: List<PNHistoryItemResult>, ids: List<String?>, list: ArrayList<LastSeenObj>?): List<LastSeenObj>? {
        list?.clear()
        val seen: List<LastSeenObj> = Gson().fromJson(items[0].entry, LastSeenListType().type)
        return seen.filterTo(list ?: return null) { it.id in ids }
    }
}
