package com.solvedex.hcprpm.ui.home.chat

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** No chat server listens yet: the chat tab and a patient's chat must still open. */
@RunWith(RobolectricTestRunner::class)
class ChatTabTest {

    @Before
    fun setUp() = TestBackend.fresh()

    @Test
    fun chatTabListsPatientsAndOpensAPatientChatWithoutAChatServer() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("carol@clinic.test")
        login.findViewById<EditText>(R.id.password).setText("Carol#2024")
        login.findViewById<Button>(R.id.btn_login).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        waitFor { HCPDatabase.getAppDataBase(home)!!.patientsDao().getPatients().size == 3 }
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_chat
        waitFor { home.findViewById<RecyclerView>(R.id.patient_chat_list)?.findViewHolderForAdapterPosition(2) != null }
        val rv = home.findViewById<RecyclerView>(R.id.patient_chat_list)
        val row = (0..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.chat_name).text == "Alice Brown" }
        row.performClick()
        val chat = shadowOf(home).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("p1", chat.getStringExtra("PID"))
        assertFalse(Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get().isFinishing)
    }
}
