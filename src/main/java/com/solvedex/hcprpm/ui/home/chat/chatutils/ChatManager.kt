/*
 * Holds one PubNub client for the whole app and routes caregiver-to-patient ("c2b") and
 * caregiver-to-caregiver ("c2c") chat through it. init() subscribes to the caregiver's own id
 * channel and the clinic presence channel and registers the device for GCM push. It then hands
 * each incoming message, join/leave or state event to whichever ChatInterface setChatListener
 * stored last. fetchLastMsg and fetchLastMsgC2C walk the stored patients or caregivers one history
 * request at a time and write each newest message into the database row; when the walk ends they
 * post a sticky EventBus event and query hereNow, which posts both list events again. Sends
 * publish to the recipient's channel, copy patient chats to the other caregivers, and add a push
 * payload when the patient is offline.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.eventbus.CaregiverChatHistory
import com.solvedex.hcprpm.eventbus.PatientChatHistory
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.notification.Alert
import com.solvedex.hcprpm.model.notification.Apns
import com.solvedex.hcprpm.model.notification.Aps
import com.solvedex.hcprpm.model.notification.Gcm
import com.solvedex.hcprpm.model.notification.Notifi
import com.solvedex.hcprpm.utils.Utility
import com.google.gson.Gson
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData
import com.pubnub.api.models.consumer.presence.PNHereNowResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult
import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import com.solvedex.hcprpm.db.model.Patient
import android.os.Handler
import android.os.Looper
import org.greenrobot.eventbus.EventBus

/**
 * As a Kotlin object there is one instance per process, so the client, the listener and the lists
 * below are shared by every screen; the init block runs on first access.
 */
object ChatManager {

    private var TAG = "ChatManager"
    /**
     * Only one receiver at a time: setChatListener replaces it, so only the screen that registered
     * last hears messages, presence and unread changes.
     */
    internal var mChatInterface: ChatInterface? = null
    /**
     * Compared in message() to pick the flag passed to onNewMessage; "c2b" and "c2c" are the
     * handled values.
     */
    private var mChatType = ""
    private var mFromId = ""
    /**
     * Replaced by a new empty list each time fetchChatHistory starts, before the request goes out.
     */
    internal var mMessageList = ArrayList<NewMsg>()
    /**
     * The c2c counterpart, emptied each time fetchChatHistoryC2C starts.
     */
    internal var mMessageListC2C = ArrayList<NewMsg>()
    /**
     * Ids of chats with unread messages; addToUniqueList keeps it free of duplicates.
     */
    private val uniqueMsg = ArrayList<String>()
    internal var pubnub: PubNub? = null
    /**
     * Last-seen entries for patient chats, rebuilt from the "#lastseen" channel by fetchLastseen.
     */
    private var mLastSeenList:List<LastSeenObj>? = null
    private var mLastSeenListC2C:List<LastSeenObj>? = null
    /**
     * False after construction; only init() sets it, so isInit() tells callers whether the
     * subscription has been made.
     */
    private var isInit = false
    /**
     * A getter, so every use calls getAppDataBase again instead of keeping a field.
     */
    internal val hcpDatabase get() = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
    /**
     * Counts successful history responses during one fetchLastMsg sweep and is set back to 0 when
     * the sweep ends.
     */
    internal var patientIndex = 0
    internal var caregiverIndex = 0
    /**
     * Emptied again by every init() call.
     */
    internal var mUnsentMessageList:List<NewMsg>? = ArrayList()
    internal var gson:Gson
    /**
     * When false, every incoming message reaches the listener with the flag false, whatever the
     * chat type.
     */
    private var doUseInterface = false

    /**
     * Keys come from preferences; when either is empty, fixed values are written back to
     * preferences as well, so later reads of the keys match the client.
     */
    init {
        val pnConfiguration = PNConfiguration()
        if((HcpPreferences.pubKey).isNotEmpty() && (HcpPreferences.subKey).isNotEmpty()){
            pnConfiguration.setPublishKey(HcpPreferences.pubKey)
            pnConfiguration.setSubscribeKey(HcpPreferences.subKey)
        } else{
            HcpPreferences.pubKey = "YOUR_PUBNUB_PUBLISH_KEY"
            HcpPreferences.subKey = "YOUR_PUBNUB_SUBSCRIBE_KEY"
            pnConfiguration.setPublishKey("YOUR_PUBNUB_PUBLISH_KEY")
            pnConfiguration.setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY")
        }
        // The uuid is the caregiver's id, the same string used as this caregiver's direct channel,
        // so presence and hereNow report users by that id.
        pnConfiguration.setUuid(HcpPreferences.id)
        // The chat server (host:port) and whether it is reached over TLS are settings of the app.
        pnConfiguration.setOrigin(HcpApp.applicationContext().getString(R.string.pubnub_origin))
            .setSecure(HcpApp.applicationContext().resources.getBoolean(R.bool.pubnub_secure))
        pubnub = PubNub(pnConfiguration)
        // The client exists but nothing is subscribed yet; init() does that.
        isInit = false
        gson = Gson()
    }

    /**
     * Must run before any event arrives for the screen to hear it; chatType and fromid only affect
     * how message() sets the flag.
     */
    fun setChatListener(chatInterface: ChatInterface, use: Boolean, chatType: String, fromid: String){
        this.mChatInterface = chatInterface
        this.doUseInterface = use
        this.mChatType = chatType
        this.mFromId = fromid
    }

    fun isInit():Boolean{
        return isInit
    }

    /**
     * Each call adds another listener to the same client, so it is meant to run once; isInit()
     * reports whether it has.
     */
    fun init(){
        isInit = true

        val subscribeCallback: SubscribeCallback = object : SubscribeCallback() {
            override fun status(pubnub: PubNub, pnStatus: PNStatus) {
            }

            override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                // For "c2b" and "c2c" the listener gets true on any channel; any other chat type
                // gives false. Example: mChatType "c2c", message on a channel other than mFromId,
                // so true.
                if(doUseInterface) {
                    when (mChatType) {
                        "c2b" -> {
                            if (Utility.getPatientIdFromchannelName(pnMessageResult.channel) == mFromId) { // OPEN CHAT WINDOW
                                mChatInterface?.onNewMessage(pnMessageResult.message.toString(), true)
                            } else { // OPEN CHAT LIST SCREEN OR CHAT WINDOW OF OTHER PATIENT
                                mChatInterface?.onNewMessage(pnMessageResult.message.toString(), true)
                            }
                        }
                        "c2c" -> {
                            if (pnMessageResult.channel == mFromId) { // OPEN C2C WINDOW
                                mChatInterface?.onNewMessage(pnMessageResult.message.toString(), true)
                            } else { // EITHER NOT IN C2C OR IN C2C BUT SOME OTHER CAREGIVER CHAT WINDOW IS OPENED
                                mChatInterface?.onNewMessage(pnMessageResult.message.toString(), true)
                            }
                        }
                        else -> {
                            mChatInterface?.onNewMessage(pnMessageResult.message.toString(), false)
                        }
                    }
                } else {
                    mChatInterface?.onNewMessage(pnMessageResult.message.toString(), false)
                }
            }

            // join and leave on a channel whose name contains "presence" are dropped entirely and
            // do not fall to the else branch; every other event type is read as a state update.
            override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
                try{
                    when (pnPresenceEventResult.event) {
                        "leave" -> if (!(pnPresenceEventResult.channel).contains("presence")) {
                            mChatInterface?.onUserPresence(false)
                        }
                        "join" -> if (!(pnPresenceEventResult.channel).contains("presence")) {
                            mChatInterface?.onUserPresence(true)
                        }
                        else -> {
                            // The state is parsed only when present and non-empty; a parse failure
                            // is caught below and the event ignored.
                            if((pnPresenceEventResult.state != null) && (((pnPresenceEventResult.state).toString()).isNotEmpty())){
                                val status : UserChatStatus? = gson.let { it.fromJson((pnPresenceEventResult.state).toString(), UserChatStatus::class.java) }
                                mChatInterface?.onAppStatusChange(status)
                            }
                        }
                    }
                } catch (e:Exception){
                    e.stackTrace
                }
            }

            // SubscribeCallback requires these overrides; the events are ignored.
            override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {}
            override fun user(pubnub: PubNub, pnUserResult: PNUserResult) {}
            override fun space(pubnub: PubNub, pnSpaceResult: PNSpaceResult) {}
            override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {}
            override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {}
        }

        try {
            // The listener is added before subscribing so the first events are not missed.
            pubnub?.addListener(subscribeCallback)
            // The own id channel carries direct messages and the clinic "#presence" channel
            // carries status; withPresence adds join/leave events for both.
            pubnub?.subscribe()
                ?.channels(listOf(HcpPreferences.id,HcpPreferences.caregiverClinicId + "#presence"))
                ?.withPresence()
                ?.execute()
            // Registers the FCM token for GCM push on the own id channel only; the result is not
            // checked.
            pubnub?.addPushNotificationsOnChannels()?.pushType(PNPushType.GCM)?.channels(listOf(HcpPreferences.id))?.deviceId(HcpPreferences.fcmToken)
                ?.async(object : PNCallback<PNPushAddChannelResult> {
                    override fun onResponse(
                        result: PNPushAddChannelResult?,
                        status: PNStatus
                    ) {
                    }
                })
        } catch (e:Exception){
            e.stackTrace
        }

        // Starts each session with an empty unsent list.
        mUnsentMessageList = ArrayList()
    }

    /**
     * Returns quietly when offline. Reads only the newest entry (count 1, not reversed) of
     * "<id>#lastseen", which updateLastSeen publishes to.
     */
    fun fetchLastseen(){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        // The patient rows are read once, before the request, and the callback uses that snapshot.
        val patients = hcpDatabase?.patientsDao()?.getPatients()
        // Reset before the request so the callback passes a fresh empty list to LastseenUtil.
        mLastSeenList = ArrayList()
        pubnub?.history()?.channel(HcpPreferences.id + "#lastseen")?.count(1)?.reverse(false)?.async(object : PNCallback<PNHistoryResult> {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                if (!status.isError) {
                    val msgResult = result?.messages.orEmpty()
                    if (msgResult.isNotEmpty()) {
                        // The result replaces mLastSeenList and goes to the chat list; with no
                        // entry in history, the list stays empty and nothing is sent.
                        mLastSeenList = patients?.let { LastseenUtil.setLastseenWithClear(msgResult, it, mLastSeenList as ArrayList<LastSeenObj>?) }
                        ChatListManager.setLastseenData(mLastSeenList!!)
                    }
                }
            }
        })
    }

    /**
     * Chains itself: each response starts the request for index+1 and an error only skips that
     * patient. With 3 patients, indexes 0, 1 and 2 are fetched in turn, then index 3 ends the
     * sweep. Going offline midway stops the chain with no event posted.
     */
    fun fetchLastMsg(index: Int){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        // Re-read at every step, so rows added during a sweep are also visited.
        val patients = hcpDatabase?.patientsDao()?.getPatients() //gets list of all patients
        if(index <= (patients!!.size - 1)){
            // "<clinicId>#<patientId>" is the chat channel, the one fetchChatHistory reads and
            // sendTextMessage names in the message.
            pubnub?.history()?.channel(HcpPreferences.caregiverClinicId + "#" + patients[index]?.id)?.includeTimetoken(true)?.reverse(false)?.count(1)?.async(object : PNCallback<PNHistoryResult> {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                    if (status.isError) {
                        fetchLastMsg(index+1)
                    } else {
                        val msgResult = result?.messages.orEmpty()
                        if (msgResult.isNotEmpty()) {
                            patients[index]?.let { setLastMsg(it, msgResult[0], index, patients.size) }
                        }
                        // Counts only non-error responses, whether or not the channel had a
                        // message.
                        patientIndex++
                        fetchLastMsg(index+1)
                    }
                }
            })

        } else {
            // End of the sweep: the counter is cleared, the patient list is told its data is
            // ready, and presence is fetched next.
            patientIndex = 0
            // Sticky, so a screen that registers later still receives the last event.
            EventBus.getDefault().postSticky(PatientChatHistory(true))
            getClinicPresence()
        }
    }

    fun updateLastSeen(lastSeenList: List<LastSeenObj>){
        // The patient rows the chat list shows take the last-seen data, online or not.
        ChatListManager.setLastseenData(lastSeenList)
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        // Published to the channel fetchLastseen reads, so its newest entry restores this list
        // next time.
        pubnub?.publish()?.message(lastSeenList)?.channel(HcpPreferences.id + "#lastseen")?.async(object : PNCallback<PNPublishResult?> {
            override fun onResponse(result: PNPublishResult?, status: PNStatus) {
            }
        })
    }

    /**
     * Asks which uuids are on the clinic presence channel and marks matching patients online.
     */
    fun getClinicPresence(){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        val patients = hcpDatabase?.patientsDao()?.getPatients()
        pubnub?.hereNow()?.channels(listOf(HcpPreferences.caregiverClinicId + "#presence"))
            ?.includeUUIDs(true)?.async(object : PNCallback<PNHereNowResult?> {
                override fun onResponse(result: PNHereNowResult?, status: PNStatus) {
                    if (!status.isError) {
                        val hereNowResult: Collection<PNHereNowChannelData>? = result?.channels?.values
                        for (key in hereNowResult!!) {
                            if (patients != null) {
                                ChatListManager.setOnlineStatus(key, patients)
                            }
                        }
                        // Both success and error end in doneGettingStatus, so the lists are
                        // redrawn even without presence data.
                        doneGettingStatus()
                    } else{
                        doneGettingStatus()
                    }
                }
            })
    }

    /**
     * Unlike the background fetches, this one shows a toast when offline. Reads up to 250 messages
     * with timetokens from the patient's chat channel.
     */
    fun fetchChatHistory(patientID: String){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            return
        }
        mMessageList = ArrayList()
        pubnub?.history()?.channel(HcpPreferences.caregiverClinicId + "#" + patientID)?.count(250)?.includeTimetoken(true)?.async(FetchChatHistoryCallback())
    }

    /**
     * The text is trimmed; whitespace-only input shows a toast and sends nothing. Example: "  hi "
     * is sent as "hi".
     */
    fun sendTextMessage(chatMessage: String, patientID: String, patientOnline: Boolean) {

        if(chatMessage.trim().isNotEmpty()){
            val msg = NewMsg(chatMessage.trim(),"text",HcpPreferences.id,patientID,HcpPreferences.caregiverName,patientID, "c2b",HcpPreferences.caregiverClinicId + "#" + patientID)

            // Every other caregiver gets a copy on their own id channel; the sender is skipped,
            // since init subscribes it to its own id channel.
            for (caregiver: Caregiver in hcpDatabase?.caregiversDao()?.getCaregivers()!!){
                if(caregiver.id != HcpPreferences.id){
                    pubnub?.publish()?.message(msg)?.channel(caregiver.id)?.async(object : PNCallback<PNPublishResult?> {
                        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                        }
                    })
                }
            }

            // The patient copy goes last among the messages and carries SendTextMessageCallback,
            // which gets both the built message and the untrimmed text.
            pubnub?.publish()?.message(msg)?.channel(patientID)?.async(SendTextMessageCallback(this, msg, chatMessage, patientID, patientOnline))

            // An offline patient also gets the Gcm/Apns payload as a separate publish on the same
            // channel; its JSON is built here only for the log.
            if(!patientOnline){
                //send
                val alert = Alert("Caregiver says:",msg.text)
                val aps = Aps(alert,"chat")
                val apns = Apns(aps)
                val gcm = Gcm(alert)
                val notifi = Notifi(gcm, apns)
                val notification = Gson()
                val jsonNotification:String = notification.toJson(notifi)
                Utility.printLog("notification", jsonNotification)
                pubnub?.publish()?.message(notifi)?.channel(patientID)?.async(object : PNCallback<PNPublishResult?> {
                    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                    }
                })
            }
        } else{
            Utility.showErrorToast(HcpApp.applicationContext(),"Please enter message")
        }
    }

    /**
     * A null caption sends nothing and shows no toast. The caption becomes the message text and
     * the image is one image/jpg attachment with the given url.
     */
    fun sendImage(url: String, caption: String?,patientID: String?,patientOnline: Boolean){
        if(caption != null){
            val msg = NewMsg(caption,"media",HcpPreferences.id,patientID!!,HcpPreferences.caregiverName,patientID,"c2b",HcpPreferences.caregiverClinicId + "#" + patientID)
            val attachments = Attachments("media","image/jpg",url)

            val list = ArrayList<Attachments>()
            list.add(attachments)
            msg.attachments = list

            for (caregiver: Caregiver in hcpDatabase?.caregiversDao()?.getCaregivers()!!){
                if(caregiver.id != HcpPreferences.id){
                    pubnub?.publish()?.message(msg)?.channel(caregiver.id)?.async(object : PNCallback<PNPublishResult?> {
                        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                        }
                    })
                }
            }

            // Image and document sends share SendImageCallback.
            pubnub!!.publish().message(msg).channel(patientID).async(SendImageCallback(this, msg, caption, patientID, url, patientOnline))

            if(!patientOnline) {
                //send
                val alert = Alert("Caregiver sent you an attachement","\uD83D\uDCCE " + msg.text)
                val aps = Aps(alert, "chat")
                val apns = Apns(aps)
                val gcm = Gcm(alert)
                val notifi = Notifi(gcm, apns)
                val notification = Gson()
                val jsonNotification:String = notification.toJson(notifi)
                Utility.printLog("notification", jsonNotification)
                pubnub?.publish()?.message(notifi)?.channel(patientID)?.async(object : PNCallback<PNPublishResult?> {
                    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                    }
                })
            }
        }
    }

    /**
     * A document message has empty text; the caption becomes the attachment name next to the
     * application/pdf url. A null caption shows a toast.
     */
    fun sendDocument(url: String, caption: String?,patientID: String?,patientOnline: Boolean){
        if(caption != null){
            val msg = NewMsg("","document",HcpPreferences.id,patientID!!,HcpPreferences.caregiverName,patientID,"c2b",HcpPreferences.caregiverClinicId + "#" + patientID)
            val attachments = Attachments(caption,"application/pdf",url)

            val list = ArrayList<Attachments>()
            list.add(attachments)
            msg.attachments = list

            for (caregiver: Caregiver in hcpDatabase?.caregiversDao()?.getCaregivers()!!){
                if(caregiver.id != HcpPreferences.id){
                    pubnub?.publish()?.message(msg)?.channel(caregiver.id)?.async(object : PNCallback<PNPublishResult?> {
                        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                        }
                    })
                }
            }

            pubnub!!.publish().message(msg).channel(patientID).async(SendImageCallback(this, msg, caption, patientID, url, patientOnline))

            if(!patientOnline) {
                //send
                val alert = Alert("Caregiver sent you an attachement", "\uD83D\uDCCE ")
                val aps = Aps(alert, "chat")
                val apns = Apns(aps)
                val gcm = Gcm(alert)
                val notifi = Notifi(gcm, apns)
                val notification = Gson()
                val jsonNotification:String = notification.toJson(notifi)
                Utility.printLog("notification", jsonNotification)
                pubnub?.publish()?.message(notifi)?.channel(patientID)?.async(object : PNCallback<PNPublishResult?> {
                    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                    }
                })
            }
        }
        else{
            Utility.showErrorToast(HcpApp.applicationContext(),"Please enter message")
        }
    }

    /**
     * A repeated id is not added twice; the listener is told about unread messages either way, so
     * mChatInterface must be set first.
     */
    fun addToUniqueList(id: String){
        if (!uniqueMsg.contains(id)) {
            uniqueMsg.add(id)
        }
        mChatInterface!!.onUnreadMsg(true)
    }

    /**
     * Removes the id if present and then calls onUnreadMsg(true) on the listener, which must be
     * set.
     */
    fun removeFromUniqueList(id: String){
        if (uniqueMsg.contains(id)) {
            uniqueMsg.remove(id)
        }
        mChatInterface!!.onUnreadMsg(true)
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers affect the unread state
     * here.
     */
    fun getUniqueList(): ArrayList<String>{
        return uniqueMsg
    }

    /**
     * Same as fetchLastseen, but for caregivers and the "#lastseencaregiver" channel that
     * updateLastSeenC2c publishes to.
     */
    fun fetchLastseenC2C(){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        val caregivers = hcpDatabase?.caregiversDao()?.getCaregivers()
        mLastSeenListC2C = ArrayList()
        pubnub?.history()?.channel(HcpPreferences.id + "#lastseencaregiver")?.count(1)?.reverse(false)?.async(object : PNCallback<PNHistoryResult> {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                if (!status.isError) {
                    val msgResult = result?.messages.orEmpty()
                    if (msgResult.isNotEmpty()) {
                        mLastSeenListC2C = caregivers?.let { LastseenUtil.setLastseenWithClear(msgResult, it, mLastSeenListC2C as ArrayList<LastSeenObj>?) }
                        ChatListManager.setLastseenDataC2C(mLastSeenListC2C!!)
                    }
                }
            }
        })
    }

    /**
     * Same chained walk as fetchLastMsg, over caregivers, with error responses skipped and the
     * last step posting CaregiverChatHistory.
     */
    fun fetchLastMsgC2C(index: Int){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        val caregivers = hcpDatabase?.caregiversDao()?.getCaregivers() //gets list of all caregivers
        if(index <= (caregivers!!.size - 1)){
            // The pair channel puts the caregiver whose createdAt sorts first in front (String
            // compareTo is lexicographic). Example: own id "a" with createdAt "x1", other id "b"
            // with "x2": "x1" < "x2", so "a#b"; on b's device, "x2" is not less than "x1", so also
            // "a#b".
            val channel: String = if (((HcpPreferences.caregiverCreatedAt)).compareTo(caregivers[index]?.createdAt!!) < 0) {
                HcpPreferences.id + "#" + caregivers[index]?.id
            } else{
                caregivers[index]?.id + "#" + HcpPreferences.id
            }

            pubnub?.history()?.channel(channel)?.includeTimetoken(true)?.reverse(false)?.count(1)?.async(object : PNCallback<PNHistoryResult> {
                override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                    if (status.isError) {
                        fetchLastMsgC2C(index+1)
                    } else {
                        val msgResult = result?.messages.orEmpty()
                        if (msgResult.isNotEmpty()) {
                            setLastMsgC2C(caregivers[index], msgResult[0], index, caregivers.size)
                        }
                        // Counts successful responses; reset when the walk ends.
                        caregiverIndex++
                        fetchLastMsgC2C(index+1)
                    }
                }
            })
        } else {
            caregiverIndex = 0
            EventBus.getDefault().postSticky(CaregiverChatHistory(true))
            getCaregiversPresence()
        }
    }

    /**
     * The caller passes the pair channel, built in the same order as in fetchLastMsgC2C.
     */
    fun fetchChatHistoryC2C(channel: String){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            return
        }
        mMessageListC2C = ArrayList()
        pubnub?.history()?.channel(channel)?.count(250)?.includeTimetoken(true)?.async(FetchChatHistoryC2CCallback())
    }

    /**
     * The chat list is updated first, so it changes even when offline.
     */
    fun updateLastSeenC2c(lastSeenList: List<LastSeenObj>){
        ChatListManager.setLastseenDataC2C(lastSeenList)
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        pubnub?.publish()?.message(lastSeenList)?.channel(HcpPreferences.id + "#lastseencaregiver")?.async(object : PNCallback<PNPublishResult?> {
            override fun onResponse(result: PNPublishResult?, status: PNStatus) {
            }
        })
    }

    /**
     * Reads the same clinic presence channel as getClinicPresence, but marks caregivers instead of
     * patients.
     */
    fun getCaregiversPresence(){
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        val caregivers = hcpDatabase?.caregiversDao()?.getCaregivers()
        val cgClinicChannels :String = HcpPreferences.caregiverClinicId + "#presence"
        pubnub?.hereNow()?.channels(listOf(cgClinicChannels))?.includeUUIDs(true)?.async(object : PNCallback<PNHereNowResult?> {
            override fun onResponse(result: PNHereNowResult?, status: PNStatus) {
                if (!status.isError) {
                    val hereNowResult: Collection<PNHereNowChannelData>? = result?.channels?.values
                    for (key in hereNowResult!!) {
                        caregivers.let { ChatListManager.setOnlineStatusC2C(key, it as ArrayList<Caregiver>?) }
                    }
                    doneGettingStatus()
                } else{
                    doneGettingStatus()
                }
            }
        })
    }

    /**
     * Logged before the connectivity check, so the status is logged even when offline and nothing
     * is published.
     */
    fun updateAppLifecycle(status :String){
        Utility.printLog("presence",status)
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            return
        }
        //send
        val status1 = UserChatStatus(status,HcpPreferences.id)
        // Published as a normal message on the clinic presence channel, to which init also
        // subscribes this client.
        pubnub?.publish()?.message(status1)?.channel(HcpPreferences.caregiverClinicId + "#presence")?.async(object : PNCallback<PNPublishResult?> {
            override fun onResponse(result: PNPublishResult?, status: PNStatus) {
            }
        })
    }

    /**
     * The text is trimmed. The channel field is null and patientOnline is false; createdAt goes to
     * the callback, and no push payload is sent.
     */
    fun sendTextMessageC2C(chatMessage: String, caregiverID: String, createdAt: String) {
        if(chatMessage.trim().isNotEmpty()){
            // C2C messages go to the other caregiver's id channel, then (callback) to the pair
            // channel that history reads. There is no fan-out to other caregivers.
            val msg = NewMsg(chatMessage.trim(),"text",HcpPreferences.id,caregiverID,HcpPreferences.caregiverName,caregiverID,"c2c",null)

            pubnub?.publish()?.message(msg)?.channel(caregiverID)?.async(SendTextMessageC2CCallback(this, msg, chatMessage, caregiverID, false, createdAt))
        }else{
            Utility.showErrorToast(HcpApp.applicationContext(),"Please enter message")
        }
    }

    /**
     * A null caption is ignored with no toast; otherwise this matches sendImage without fan-out or
     * push.
     */
    fun sendImageC2C(url: String, caption: String?,caregiverID: String?,createdAt: String){
        if(caption != null){
            val msg = NewMsg(caption,"media",HcpPreferences.id,caregiverID!!,HcpPreferences.caregiverName,caregiverID,"c2c",null)
            val attachments = Attachments("media","image/jpg",url)

            val list = ArrayList<Attachments>()
            list.add(attachments)
            msg.attachments = list

            pubnub!!.publish().message(msg).channel(caregiverID).async(SendImageC2CCallback(this, msg, caption, caregiverID, url, createdAt))
        }
    }

    /**
     * Unlike sendDocument, the caption is used both as the text and as the attachment name.
     */
    fun sendDocumentC2C(url: String, caption: String?,caregiverID: String?,createdAt: String){
        if(caption != null){
            val msg = NewMsg(caption,"document",HcpPreferences.id,caregiverID!!,HcpPreferences.caregiverName,caregiverID,"c2c",null)
            val attachments = Attachments(caption,"application/pdf",url)

            val list = ArrayList<Attachments>()
            list.add(attachments)
            msg.attachments = list

            pubnub!!.publish().message(msg).channel(caregiverID).async(SendDocumentC2CCallback(this, msg, caption, caregiverID, url, createdAt))
        }
        else{
            Utility.showErrorToast(HcpApp.applicationContext(),"Please enter message")
        }
    }

    /** A message as sent or stored (JSON) with its timetoken; it has reached the server. */
    private fun getChatMsg(json: String, time: String): NewMsg {
        val msg = gson.fromJson(json, NewMsg::class.java)
        // The timetoken is kept as text exactly as PubNub reports it.
        msg.timetoken = time
        msg.isSent = true
        return msg
    }

    /**
     * The patient row gets the channel's newest message; a newer one than last seen is unread. Only
     * a chat not yet in the unread list is added, as each addition refreshes the open chat tab.
     */
    private fun setLastMsg(patient: Patient, item: PNHistoryItemResult, index: Int, size: Int) {
        val msg = getChatMsg(item.entry.toString(), item.timetoken.toString())
        patient.lastMessage = msg.text
        patient.lastMessageType = msg.type
        // PubNub timetokens count 100-nanosecond units, so dividing by 10000 gives milliseconds.
        // Example: 17000000000000000 becomes 1700000000000.
        patient.lastMessageAt = item.timetoken / 10000
        hcpDatabase?.patientsDao()?.updatePatient(patient)
        // Unread means the message is newer than lastSeenAt, not sent by this caregiver, and not
        // already listed. Example: lastMessageAt 1700000000500 against lastSeenAt 1700000000000
        // from another user is added.
        if (patient.lastMessageAt > patient.lastSeenAt && msg.from != HcpPreferences.id && !uniqueMsg.contains(patient.id)) {
            // Posted to the main looper because addToUniqueList calls the listener, which updates
            // the UI.
            Handler(Looper.getMainLooper()).post { addToUniqueList(patient.id) }
        }
    }

    /**
     * Same row update as setLastMsg, for caregivers, with no unread tracking.
     */
    private fun setLastMsgC2C(caregiver: Caregiver, item: PNHistoryItemResult, index: Int, size: Int) {
        val msg = getChatMsg(item.entry.toString(), item.timetoken.toString())
        caregiver.lastMessage = msg.text
        caregiver.lastMessageType = msg.type
        caregiver.lastMessageAt = item.timetoken / 10000
        hcpDatabase?.caregiversDao()?.updateCaregiver(caregiver)
    }

    /** Presence is in: the chat lists are redrawn with it. */
    private fun doneGettingStatus() {
        // Both events are posted so the patient list and the caregiver list both redraw.
        EventBus.getDefault().postSticky(PatientChatHistory(true))
        EventBus.getDefault().postSticky(CaregiverChatHistory(true))
    }

    /**
     * Text needs non-empty content; media and document pass even with empty text, such as
     * sendDocument's messages, and unknown types are rejected. Example: ("", "text") gives false
     * and ("", "document") gives true.
     */
    fun allowChatMsg(text: String, type: String):Boolean{
        return when(type){
            "text" -> text.isNotEmpty()
            "media" -> true
            "document" -> true
            else -> false
        }
    }

}
