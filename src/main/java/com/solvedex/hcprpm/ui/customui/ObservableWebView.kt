/*
 * Extends WebView to tell an optional listener when scrolling comes within a fixed margin of the
 * content's bottom. Every scroll change tests the position, and a flag limits callbacks to
 * transitions.
 */
package com.solvedex.hcprpm.ui.customui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView : WebView {
    /**
     * Pixels short of the true bottom that still count as reached.
     */
    private val paddingOffset = 200
    private var bottomReached = false
    var webViewScrollInterface: WebViewScrollInterface? = null

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!, attrs, defStyle
    ) {
    }

    // Notifies the listener only when the view enters or leaves the bottom area.
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // With range 3000, offset 1900 and extent 1000, 3000 <= 3100, so the bottom counts as
        // reached.
        if (computeVerticalScrollRange() <= computeVerticalScrollOffset() + computeVerticalScrollExtent() + paddingOffset) {
            if (!bottomReached) {
                bottomReached = true
                if (webViewScrollInterface != null) {
                    webViewScrollInterface!!.bottomOfScrollView(true)
                }
            }
        } else {
            if (bottomReached) {
                bottomReached = false
                if (webViewScrollInterface != null) {
                    webViewScrollInterface!!.bottomOfScrollView(false)
                }
            }
        }
        // The base handling runs after any listener call.
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
