/*
 * Shows the page named by the webLink extra in an in-app WebView, with a back button and a refresh
 * menu item. loadWebLink is the single entry point, called from onCreate and from refresh. It
 * checks connectivity, shows the progress overlay and passes the URL to loadURL. The client set up
 * in loadURL hides the overlay once a page finishes. With no webLink extra nothing loads.
 */
package com.solvedex.hcprpm.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.utils.Utility

class WebViewActivity : BaseActivity() {
    var webLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        webLink = intent.getStringExtra("webLink")
        Utility.printLog("LINK", "" + webLink)
        loadWebLink()
    }

    private fun loadWebLink() {
        if (webLink != null) {
            // When offline, only a toast appears and the overlay stays hidden, so refresh can
            // retry once the connection returns.
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                findViewById<RelativeLayout>(R.id.web_progress).visibility = View.VISIBLE
                loadURL(webLink!!)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.guidelines_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.refresh -> {
                loadWebLink()
                // Returning true marks refresh as handled. Other items go to the default handling.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadURL(url: String) {
        // A new client is installed on each load, replacing the previous one.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // Forwards the newer error callback to the older four-argument form, passing the
                // code, description and failing URL.
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Hides the overlay shown by loadWebLink, which stays visible until the page
                // reports finished.
                findViewById<RelativeLayout>(R.id.web_progress).visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Both overrides return the base result, so the WebView opens followed links
                // itself.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // JavaScript and zoom with on-screen controls are set before loadUrl so they apply to the
        // first page.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.webView).settings.displayZoomControls = true
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }
}
