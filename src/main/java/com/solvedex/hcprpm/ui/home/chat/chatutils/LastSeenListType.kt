/*
 * Gson type token that keeps the element type for deserializing List<LastSeenObj>.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.google.gson.reflect.TypeToken

class LastSeenListType : TypeToken<List<LastSeenObj>>() {
}
