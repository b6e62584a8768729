package com.solvedex.hcprpm

import backend.BackendServer
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences

/**
 * Starts the stand-in backend once for the test JVM (on the port that server_url names) and gives
 * each test the seed data, no signed-in user and a fresh database.
 */
object TestBackend {
    private val server by lazy { BackendServer.start(8089) }

    fun fresh() {
        server.reset()
        HcpPreferences.clear()
        HCPDatabase.INSTANCE = null
    }
}
