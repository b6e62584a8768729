/*
 * Robolectric tests of the chat tab. The app talks to a PubNub server, and the test plays the
 * other side with its own PubNub clients built on the keys and origin that the sign-in stored in
 * HcpPreferences. Every client made is kept in clients and destroyed after each test. Messages are
 * NewMsg objects published to caregiver ids and to patient chat channels named clinic and patient
 * ids joined by #. Checks read the messages back from the app's RecyclerViews or from the channel
 * history. The tests cover sending, empty input, unread and online markers, images with captions,
 * care-team pair channels, people removed on the server and sender names in patient chats.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.chatutils.NewMsg
import com.solvedex.hcprpm.ui.home.chat.detail.careteamchat.C2CChatActivity
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.Collections

/** The chat jobs against both stand-ins; the patient's or colleague's app is a second chat client. */
@RunWith(RobolectricTestRunner::class)
class ChatTabTest {
    /**
     * Holds every client a test creates, so tearDown can destroy them all and no subscription
     * carries over into the next test.
     */
    private val clients = ArrayList<PubNub>()

    @Before
    fun setUp() {
        TestBackend.fresh()
    }

    @After
    fun tearDown() = clients.forEach { it.destroy() }

    /** Another app's chat client, on the server and keys the signed-in app uses. */
    private fun client(uuid: String) = PubNub(PNConfiguration().setPublishKey(HcpPreferences.pubKey).setSubscribeKey(HcpPreferences.subKey)
        .setUuid(uuid).setOrigin(RuntimeEnvironment.getApplication().getString(R.string.pubnub_origin)).setSecure(false)).also { clients.add(it) }

    /**
     * Fetches the channel's stored history synchronously; each entry is a JSON object with NewMsg
     * fields such as text, from, type and attachments.
     */
    private fun history(pn: PubNub, channel: String) = pn.history().channel(channel).sync()!!.messages.map { it.entry.asJsonObject }

    /** Subscribes the client to the channel, once the server counts it there; returns the texts it receives. */
    private fun listen(pn: PubNub, channel: String): List<String> {
        // The list is synchronized because the listener adds to it on PubNub's callback thread
        // while the test reads it on its own thread.
        val got = Collections.synchronizedList(ArrayList<String>())
        pn.addListener(object : SubscribeCallback() {
            override fun message(p: PubNub, m: PNMessageResult) { got.add(m.message.asJsonObject["text"].asString) }
            override fun status(p: PubNub, s: PNStatus) {}
            override fun presence(p: PubNub, e: PNPresenceEventResult) {}
            override fun signal(p: PubNub, s: PNSignalResult) {}
            override fun user(p: PubNub, u: PNUserResult) {}
            override fun space(p: PubNub, s: PNSpaceResult) {}
            override fun membership(p: PubNub, m: PNMembershipResult) {}
            override fun messageAction(p: PubNub, a: PNMessageActionResult) {}
        })
        pn.subscribe().channels(listOf(channel)).execute()
        // Subscribing runs in the background, so the method polls hereNow until this client's uuid
        // is listed there; messages published after that point are not lost to a connection still
        // being set up.
        waitFor { pn.hereNow().channels(listOf(channel)).includeUUIDs(true).sync()!!.channels[channel]!!.occupants.any { it.uuid == pn.configuration.uuid } }
        return got
    }

    /** The patient's app sends to the caregivers and to the chat's channel: every seed caregiver here, as the app's chat client keeps the id of whoever signed in first in this JVM. */
    private fun patientSays(alice: PubNub, text: String) {
        // The same message object is published to each target in turn, synchronously.
        val msg = NewMsg(text, "text", "p1", "cg1", "Alice Brown", "p1", "c2b", "clinic1#p1")
        listOf("cg1", "cg2", "cg3", "cg4", "cg5", "clinic1#p1").forEach { alice.publish().message(msg).channel(it).sync() }
    }

    /** Signs in as Carol: Home with the patients loaded. */
    private fun signedIn(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("carol@clinic.test", "Carol#2024")).setup().get()
        // This account's three patients must be stored before the chat lists can show them.
        waitFor { HCPDatabase.getAppDataBase(home)!!.patientsDao().getPatients().size == 3 }
        return home
    }

    /**
     * By default this signs in first; passing a home reuses one already signed in, so the test can
     * set up a client before the tab loads.
     */
    private fun chatTab(home: HomeActivity = signedIn()) = home.also {
        it.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_chat
        // chat_tabs exists only once the chat fragment's view is attached.
        waitFor { it.findViewById<View>(R.id.chat_tabs) != null }
    }

    /** The named row of a chat list, once it shows what is wanted. */
    private fun row(home: HomeActivity, list: Int, name: String, wanted: (View) -> Boolean = { true }): View {
        // The list may not be created yet, so childCount is treated as 0 and the check is tried
        // again. Only laid-out children are scanned, so the row must be on screen and match
        // wanted.
        var row: View? = null
        waitFor {
            val rv = home.findViewById<RecyclerView>(list)
            row = (0 until (rv?.childCount ?: 0)).map { rv.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.chat_name).text == name && wanted(it) }
            row != null
        }
        return row!!
    }

    /**
     * Names are sorted so the assertions do not depend on list order; the method reads the list
     * without waiting, so callers first wait for a known row.
     */
    private fun names(home: HomeActivity, list: Int) = home.findViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.chat_name).text.toString() }.sorted()
    }

    /** Taps a chat row and opens the chat it starts, its history loaded. */
    private inline fun <reified T : ChatActivity> open(home: HomeActivity, row: View): T {
        row.performClick()
        // The chat is built from the intent the row click started, so it gets the same extras as
        // in the app.
        val chat = Robolectric.buildActivity(T::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The progress view turning GONE marks the end of the history load.
        waitFor { chat.findViewById<View>(R.id.progress).visibility == View.GONE }
        return chat
    }

    private fun shown(chat: ChatActivity): List<String> {
        val rv = chat.findViewById<RecyclerView>(R.id.chats_rv)
        // Received rows show message_body and sent rows show sent_msg_body; mapNotNull collects
        // whichever of the two each row has.
        return (0 until rv.childCount).flatMap { i ->
            listOf(R.id.message_body, R.id.sent_msg_body).mapNotNull { rv.getChildAt(i).findViewById<TextView>(it)?.text?.toString() }
        }
    }

    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.chat_et).setText(text)
        chat.findViewById<View>(R.id.send_chat).performClick()
    }

    @Test
    fun aTextToAPatientShowsInTheThreadAndIsKeptOnTheChatChannel() {
        val home = chatTab()
        val chat = open<ChatActivity>(home, row(home, R.id.patient_chat_list, "Alice Brown"))
        // The spaces around the text check that the message is trimmed before it is shown and
        // sent.
        send(chat, " How is your breathing? ")
        waitFor { shown(chat).contains("How is your breathing?") }
        // clinic1#p1 is the patient chat's channel; single() also proves the message was published
        // exactly once.
        val kept = history(client("p1"), "clinic1#p1").single()
        assertEquals("How is your breathing?", kept["text"].asString)
        // from must be cg1, the id of the caregiver who is signed in.
        assertEquals("cg1", kept["from"].asString)
    }

    @Test
    fun anEmptyTextIsNotSent() {
        val home = chatTab()
        val chat = open<ChatActivity>(home, row(home, R.id.patient_chat_list, "Alice Brown"))
        send(chat, "   ")
        // Input of only spaces is rejected with this toast.
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast())
        // Nothing may reach the patient's own id channel either.
        assertTrue(history(client("p1"), "p1").isEmpty())
    }

    @Test
    fun aPatientMessageMarksTheClosedChatInTheListAndReachesTheOpenChat() {
        val home = signedIn()
        val alice = client("p1")
        // Subscribing the patient's client to the clinic presence channel makes the patient
        // present there, which the row must show as online.
        listen(alice, "clinic1#presence")
        // The message is sent before the chat tab opens, so the list has to pick it up when it
        // loads.
        patientSays(alice, "My ankles are swollen")
        chatTab(home)
        val row = row(home, R.id.patient_chat_list, "Alice Brown") {
            it.findViewById<TextView>(R.id.chat_last_msg).text == "My ankles are swollen" && online(it)
        }
        assertTrue(bold(row)) // unread
        assertTrue(row.findViewById<TextView>(R.id.chat_time).text.isNotEmpty())
        val chat = open<ChatActivity>(home, row)
        waitFor { shown(chat).contains("My ankles are swollen") }
        // A second message sent while the chat is open must arrive live, not from the history
        // load.
        patientSays(alice, "Better since this morning")
        waitFor { shown(chat).contains("Better since this morning") }
    }

    @Test
    fun anImageWithACaptionIsUploadedSentAsMediaAndOpens() {
        val home = chatTab()
        val chat = open<ChatActivity>(home, row(home, R.id.patient_chat_list, "Alice Brown"))
        // Storage permissions are granted so that the gallery action goes on to start its picker
        // for a result.
        shadowOf(chat.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        chat.findViewById<View>(R.id.chat_attach).performClick()
        chat.findViewById<View>(R.id.gallery_view).performClick()
        // A small file in the cache directory serves as the picked photo; its bytes are compared
        // later with the uploaded copy.
        val photo = File(chat.cacheDir, "ankle.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // Answers the picker with the file's uri; the chat then starts ImageDetailActivity for a
        // result, so the user can add a caption.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val captioning = shadowOf(chat).nextStartedActivityForResult.intent
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, captioning).setup().get()
        detail.findViewById<EditText>(R.id.caption_et).setText("Left ankle")
        detail.findViewById<View>(R.id.send_caption).performClick()
        // Handing the caption screen's result back to the chat makes it upload the image and send
        // it.
        shadowOf(chat).receiveResult(captioning, Activity.RESULT_OK, shadowOf(detail).resultIntent)
        waitFor { shown(chat).contains("Left ankle") }

        val sent = history(client("p1"), "clinic1#p1").single()
        assertEquals("media", sent["type"].asString)
        // The first attachment's url is where the upload was stored; fetching it must return
        // exactly the bytes that were written.
        val url = (sent["attachments"].asJsonArray[0] as JsonObject)["url"].asString
        assertArrayEquals(photo.readBytes(), URL(url).readBytes())
        val rv = chat.findViewById<RecyclerView>(R.id.chats_rv)
        (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<View>(R.id.sent_image) }.single().performClick()
        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(url, opened.getStringExtra("imageUrl"))
        val view = Robolectric.buildActivity(ImageDetailActivity::class.java, opened).setup().get()
        assertEquals("Left ankle", view.findViewById<TextView>(R.id.caption_tv).text.toString())
    }

    @Test
    fun aCareTeamMessageReachesThePairChannelAndTheColleague() {
        val home = chatTab()
        val nina = client("cg2")
        // The colleague listens on its own id channel, which must receive the message as well as
        // the pair channel.
        val got = listen(nina, "cg2")
        // Tab 1 holds the care-team chat list.
        home.findViewById<TabLayout>(R.id.chat_tabs).getTabAt(1)!!.select()
        val chat = open<C2CChatActivity>(home, row(home, R.id.care_chat_list, "Nina Park"))
        send(chat, "Can you call Alice today?")
        waitFor { got.contains("Can you call Alice today?") && shown(chat).contains("Can you call Alice today?") }
        // The pair channel name joins both caregiver ids with #, here cg1#cg2, and it must keep
        // the message.
        assertEquals("Can you call Alice today?", history(nina, "cg1#cg2").single()["text"].asString)
    }

    @Test
    fun aColleagueAndAPatientRemovedOnTheServerLeaveTheChatListsOnTheNextLoad() {
        signedIn()
        // The database is opened from the application context, because no activity from the first
        // sign-in is kept.
        val db = HCPDatabase.getAppDataBase(RuntimeEnvironment.getApplication())!!
        waitFor { db.caregiversDao().getCaregivers().any { it.id == "cg2" } }
        // The server data is edited in place. cg2 is flagged deactivated while p2 is removed
        // outright, so the test covers both ways a person can disappear.
        TestBackend.data().getAsJsonArray("caregivers").first { it.asJsonObject["id"].asString == "cg2" }.asJsonObject.addProperty("deactivated", true)
        val patients = TestBackend.data().getAsJsonArray("patients")
        patients.remove(patients.first { it.asJsonObject["id"].asString == "p2" })
        // A new HomeActivity is built without the sign-in intent; its load must drop both people
        // from the local tables.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { db.caregiversDao().getCaregivers().none { it.id == "cg2" } && db.patientsDao().getPatients().none { it.id == "p2" } }
        chatTab(home)
        // Waiting for a known row ensures the list is laid out before names() reads it without
        // waiting.
        row(home, R.id.patient_chat_list, "Alice Brown")
        assertEquals(listOf("Alice Brown", "Chloe Diaz"), names(home, R.id.patient_chat_list))
        home.findViewById<TabLayout>(R.id.chat_tabs).getTabAt(1)!!.select()
        row(home, R.id.care_chat_list, "Tom Reyes")
        assertEquals(listOf("Tom Reyes"), names(home, R.id.care_chat_list))
    }

    /**
     * Unread chats set the name's typeface to bold; a null typeface counts as not bold.
     */
    private fun bold(row: View) = row.findViewById<TextView>(R.id.chat_name).typeface?.style == Typeface.BOLD

    /**
     * Index 2 of compoundDrawables is the right-hand drawable, used as the online marker.
     */
    private fun online(row: View) = row.findViewById<TextView>(R.id.chat_name).compoundDrawables[2] != null

    @Test
    fun aPatientMessageWhileTheListIsOpenShowsInItsRowAsUnread() {
        val home = signedIn()
        val alice = client("p1")
        listen(alice, "clinic1#presence")
        chatTab(home)
        row(home, R.id.patient_chat_list, "Alice Brown") { online(it) } // the list's fetches are done
        patientSays(alice, "I feel dizzy")
        // The message arrives while the list is showing, so the row must update live rather than
        // on a reload.
        val row = row(home, R.id.patient_chat_list, "Alice Brown") { it.findViewById<TextView>(R.id.chat_last_msg).text == "I feel dizzy" }
        assertTrue(bold(row))
    }

    @Test
    fun aReadChatIsNoLongerMarkedUnreadBackOnTheList() {
        val home = signedIn()
        val alice = client("p1")
        listen(alice, "clinic1#presence")
        patientSays(alice, "My ankles are swollen")
        waitFor { home.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.navigation_chat)?.number == 1 } // it has reached the app
        chatTab(home)
        row(home, R.id.patient_chat_list, "Alice Brown") { online(it) && bold(it) }.performClick()
        // The controller is kept so the chat can be taken through pause, stop and destroy, as when
        // a user leaves it.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        waitFor { shown(chat.get()).contains("My ankles are swollen") }
        chat.get().onBackPressed()
        chat.pause().stop().destroy()
        // Back on the list, the row must lose its bold once the chat has been read.
        row(home, R.id.patient_chat_list, "Alice Brown") { !bold(it) }
    }

    @Test
    fun aColleaguesMessageInAPatientChatShowsWithTheirName() {
        val home = signedIn()
        // The colleague's client publishes as cg2 into the patient's channel; the app must label
        // this message with the sender's name.
        val msg = NewMsg("I called her this morning", "text", "cg2", "p1", "Nina Park", "p1", "c2b", "clinic1#p1")
        client("cg2").publish().message(msg).channel("clinic1#p1").sync()
        // The colleague must be in the caregiver table before the chat opens.
        waitFor { HCPDatabase.getAppDataBase(home)!!.caregiversDao().getCaregivers().any { it.id == "cg2" } }
        val chat = open<ChatActivity>(chatTab(home), row(home, R.id.patient_chat_list, "Alice Brown"))
        waitFor { shown(chat).contains("I called her this morning") }
        val rv = chat.findViewById<RecyclerView>(R.id.chats_rv)
        // This is the only message in the chat, so exactly one row has a message_from view.
        val from = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.message_from) }.single()
        assertEquals(View.VISIBLE, from.visibility)
        assertEquals("Nina Park", from.text.toString())
    }

    @Test
    fun scrollingUpAPatientChatShowsNoColleaguesNameOnThePatientsMessages() {
        val home = signedIn()
        val alice = client("p1")
        val nina = client("cg2")
        // That makes 23 messages, more than fit on one screen, so scrolling up binds the patient's
        // older messages into row views that may already have shown the colleague's messages.
        repeat(15) { alice.publish().message(NewMsg("Reading $it", "text", "p1", "cg1", "Alice Brown", "p1", "c2b", "clinic1#p1")).channel("clinic1#p1").sync() }
        repeat(8) { nina.publish().message(NewMsg("Noted $it", "text", "cg2", "p1", "Nina Park", "p1", "c2b", "clinic1#p1")).channel("clinic1#p1").sync() }
        waitFor { HCPDatabase.getAppDataBase(home)!!.caregiversDao().getCaregivers().any { it.id == "cg2" } }
        val chat = open<ChatActivity>(chatTab(home), row(home, R.id.patient_chat_list, "Alice Brown"))
        waitFor { shown(chat).contains("Noted 7") }
        val rv = chat.findViewById<RecyclerView>(R.id.chats_rv)
        // The chat scrolls up 50 pixels on each try until the oldest reading is shown.
        waitFor { rv.scrollBy(0, -50); shown(chat).contains("Reading 0") }
        val fromOnAlices = (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.message_body)?.text?.startsWith("Reading") == true }
            .map { it.findViewById<TextView>(R.id.message_from) }
        assertTrue(fromOnAlices.isNotEmpty())
        // Every visible patient message must keep its sender label hidden.
        fromOnAlices.forEach { assertEquals(View.GONE, it.visibility) }
    }
}
