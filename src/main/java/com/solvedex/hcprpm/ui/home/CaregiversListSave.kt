/*
 * Turns a caregiver response into Caregiver rows and replaces the stored caregivers with them. It
 * is run on the main dispatcher by CaregiversListFetch. It first tells the view model that
 * retrieval finished, copies each user except the signed-in one, deletes and inserts through the
 * caregivers DAO, then either asks ChatManager to refresh last-seen data or shows a no-internet
 * toast.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.response.CaregiversResponseObj
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.utils.Utility

internal class CaregiversListSave(
        private val viewModel: HomeViewModel,
        private val response: CaregiversResponseObj
        ) {
    fun execute() {
        viewModel.onRetrieveFinish()
        val caregiversList = ArrayList<Caregiver>()
        for (user in response.users) {
            // The signed-in caregiver is left out of the list
            if(user.id!=HcpPreferences.id) {
                // lastMessageType is always set to "text" here, whatever type the last message
                // had; the other fields are copied straight from the user.
                caregiversList.add(Caregiver(id = user.id,
                        createdAt = user.createdAt,
                        firstName = user.firstName,
                        gender = user.gender,
                        lastName = user.lastName,
                        mobileNo = user.mobileNo,
                        name = user.name,
                        plan = user.plan,
                        status = user.status,
                        username = user.username,
                        isOnline = user.isOnline,
                        newMessages = user.newMessages,
                        lastMessage = user.lastMessage,
                        lastMessageType = "text",
                        lastMessageAt = user.lastMessageAt,
                        lastSeenAt = user.lastSeenAt,
                        isViewing = user.isViewing,
                        settings = user.settings))
            }

        }
        // The list can be empty here, for example when the only user returned is the signed-in
        // caregiver. Old rows are deleted first, as for the patients list.
        viewModel.hcpDatabase!!.caregiversDao().deleteCaregivers()
        viewModel.hcpDatabase!!.caregiversDao().insertCaregivers(caregiversList)
        // The last-seen refresh runs only after the rows are stored and only when a connection is
        // present; otherwise the saved list stays as is and a toast is shown.
        if(Utility.isInternetConnected(HcpApp.applicationContext())){
            ChatManager.fetchLastseenC2C()

        }
        else{
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        }

    }
}
