/*
 * Two callbacks: caregiver disconnection, and a media change that delivers a UserVideoStatus.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

interface VideoChatInterface {
    fun onCaregiverDisconnected()

    fun onCaregiverMediaChange(isAudioMute: UserVideoStatus)
}
