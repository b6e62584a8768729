/*
 * Callback that receives true on reaching the bottom area and false on leaving it.
 */
package com.solvedex.hcprpm.ui.customui

interface WebViewScrollInterface {
    fun bottomOfScrollView(atBottom: Boolean)
}
