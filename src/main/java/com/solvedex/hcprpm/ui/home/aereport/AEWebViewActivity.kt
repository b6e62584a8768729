/*
 * Shows a web page whose address arrives in the "aeReportLink" intent extra, inside a screen with
 * a back arrow and a done menu item. onCreate reads the link and the "EVENT_BACK" flag, and
 * loadWebLink then checks connectivity before loadURL sets up the WebView and starts the load. A
 * progress view is shown before loading and hidden when the page finishes. The done item uses the
 * flag to decide whether the event report screen is finished as well.
 */
package com.solvedex.hcprpm.ui.home.aereport

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.ui.eventreport.EventReportActivity
import com.solvedex.hcprpm.utils.Utility
import kotlinx.android.synthetic.main.activity_aewebview.*

class AEWebViewActivity : BaseActivity() {
    var webLink: String? = null
    // Taken from the "EVENT_BACK" extra, which defaults to 0 when absent; zero means done also
    // closes the event report screen.
    var openEventRemain = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aewebview)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }
        webLink = intent.getStringExtra("aeReportLink")
        openEventRemain = intent.getIntExtra("EVENT_BACK", 0)
        Utility.printLog("AE-REPORT-LINK", "" + webLink)
        loadWebLink()
    }

    private fun loadWebLink() {
        // With no link, nothing loads and the progress view keeps its layout state.
        if (webLink != null) {
            // When offline, only a toast is shown and the page stays blank; no retry follows.
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                // Made visible before loading; only onPageFinished in loadURL hides it again.
                web_progress.visibility = View.VISIBLE
                loadURL(webLink!!)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.aereport_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.done -> {
                // For example, a missing EVENT_BACK gives 0, so the event report activity (if its
                // static reference is set) and this screen both finish; any other value closes
                // only this screen.
                if (openEventRemain == 0) {
                    EventReportActivity.activity?.finish()
                    finish()
                } else {
                    finish()
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadURL(url: String) {
        // The client is installed before loadUrl so that this load's callbacks reach it.
        webView.webViewClient = object : WebViewClient() {
            // Forwards the newer error callback to the deprecated overload, passing the error
            // code, description and failing URL.
            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                rerr: WebResourceError
            ) {
                // Redirect to the deprecated overload
                onReceivedError(
                    view,
                    rerr.errorCode,
                    rerr.description.toString(),
                    req.url.toString()
                )
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the progress view that loadWebLink showed.
                web_progress.visibility = View.GONE
            }

            // Both overloads defer to the default behaviour, so the WebView itself handles
            // navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // Enables JavaScript and zoom, with pinch and on-screen zoom controls.
        webView.settings.javaScriptEnabled = true;
        webView.settings.setSupportZoom(true);
        webView.settings.builtInZoomControls = true;
        webView.settings.displayZoomControls = true;
        webView.loadUrl(url);
    }
}
