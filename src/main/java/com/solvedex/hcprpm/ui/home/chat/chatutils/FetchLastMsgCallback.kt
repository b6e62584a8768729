/*
 * Handles one PubNub history reply in a chain over patients: it stores the newest message's text,
 * type and millisecond time on the patient at index, saves it through patientsDao, and posts a
 * sticky PatientChatHistory event. It then bumps ChatManager.patientIndex and asks ChatManager for
 * the next fetch. Past the end, the counter resets to 0.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.db.model.Patient
import com.solvedex.hcprpm.eventbus.PatientChatHistory
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * list.element is read at reply time, so any list stored in the Ref by then is the one updated.
 */
class FetchLastMsgCallback (private val index: Int, private val list: Ref.ObjectRef<List<Patient>?>) : PNCallback<PNHistoryResult> {
    override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
        if(!status.isError){
          if(index<=list.element!!.size-1) {
              val messages = result?.messages
              val lm: Long?
              var chatMsg: ChatMsg? = null
              if (messages!!.isNotEmpty()) {
                  // A timetoken of 16000000000000000 becomes 1600000000000 milliseconds.
                  lm = messages[0]?.timetoken?.div(10000L)
                  chatMsg = ChatManager.gson
                      ?.fromJson<ChatMsg>(messages[0]?.entry.toString(), ChatMsg::class.java)
                  list.element!![index].lastMessage = chatMsg?.text
                  list.element!![index].lastMessageType = chatMsg?.type
                  list.element!![index].lastMessageAt = lm!!
                  ChatManager.hcpDatabase!!.patientsDao().updatePatient(list.element!![index])
                  EventBus.getDefault().postSticky(PatientChatHistory(true))
              }
              // The next step uses the shared counter, not index + 1.
              ChatManager.patientIndex++
              ChatManager.fetchLastMsg(ChatManager.patientIndex)
          } else {
              ChatManager.patientIndex = 0
              EventBus.getDefault().postSticky(PatientChatHistory(true))
          }
        } else if(index<=list.element!!.size-1) {
            // A failed fetch skips this patient so the rest of the chain still runs.
            ChatManager.patientIndex++
            ChatManager.fetchLastMsg(ChatManager.patientIndex)
        } else {
            ChatManager.patientIndex = 0
            EventBus.getDefault().postSticky(PatientChatHistory(true))
        }
    }

}
