/*
 * Shows a server-hosted index graph for one event in a WebView, with the page address built from
 * the server URL, the current user id and the event id taken from the intent. onCreate reads the
 * extras and builds the link, and loadWebLink checks connectivity before handing off to loadURL,
 * which installs a WebViewClient and then loads the page. That client fetches each request sent to
 * the link's scheme, host and port itself through OkHttp, adding the stored token as an
 * Authorization header, and leaves all other requests to the WebView. The options menu opens
 * BIChartActivity with the event start time.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartActivity
import com.solvedex.hcprpm.utils.Utility

import kotlinx.android.synthetic.main.activity_webview.*

import okhttp3.OkHttpClient
import okhttp3.Request

class BioIndexWebActivity : BaseActivity() {

    /**
     * Stays null until onCreate builds it; isWebLinkOrigin compares every intercepted request
     * against it.
     */
    var webLink:String? = null
    var eventId :String? = null
    var biStartTime :String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        eventId = intent.getStringExtra("BI_EVENT_ID")
        biStartTime = intent.getStringExtra("BI_START_TIME")
        back_iv.setOnClickListener { finish() }
        header.text = getString(R.string.biovital_index)

        webLink = getString(R.string.server_url) + "v2/patients/${HcpPreferences.currentUserId}/event/$eventId/cf-graph"
        Utility.printLog("BIOVITALS-INDEX-WEBLINK","$webLink")
        loadWebLink()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == R.id.details_menu) {
            val intent = Intent(this,BIChartActivity::class.java)
            // biStartTime is null here when the starting intent had no BI_START_TIME extra.
            intent.putExtra("IS_FROM_EVENT",true)
            intent.putExtra("EVENT_START_TIME",biStartTime)
            startActivity(intent)
            true

        } else
            super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing while webLink is null; when offline it only shows a toast, so the progress bar
     * is never shown.
     */
    private fun loadWebLink(){
        if (webLink!= null) {
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                // Shown here and hidden again in onPageFinished.
                web_progress.visibility = View.VISIBLE
                webLink?.let { loadURL(it) }
            }
        }
    }

    private fun loadURL(url:String){
        @Suppress("DEPRECATION")
        webView.webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // Returning null lets the WebView load the resource itself, without the token.
                val requestUri = request?.url ?: return null
                if (!isWebLinkOrigin(requestUri)) return null
                val url = requestUri.toString()
                return getNewResponse(url)
            }

            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // Forwards to the older four-argument overload, which is what the deprecation
                // suppression covers.
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                web_progress.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = true
        // The client is set before loading so the first page request already goes through
        // shouldInterceptRequest.
        webView.loadUrl(url)
    }

    // Whether the request goes to the same scheme, host and port as the web link
    private fun isWebLinkOrigin(uri: Uri): Boolean {
        val base = webLink?.let { Uri.parse(it.trim()) } ?: return false
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
                uri.host.equals(base.host, ignoreCase = true) &&
                uri.port == base.port
    }

    // Loads the resource with the user's auth token attached; returns null on any failure
    private fun getNewResponse(url: String): WebResourceResponse? {
        // Any exception, including a missing body, gives null, and the WebView then loads the URL
        // itself without the header.
        return try {
            val httpClient = OkHttpClient()
            val request =
                Request.Builder().url(url.trim()).addHeader("Authorization", HcpPreferences.token).build()
            val httpResponse = httpClient.newCall(request).execute()
            // This falls back to "utf-8" when the response declares no charset.
            val encoding = httpResponse.body?.contentType()?.charset()?.name() ?: "utf-8" // Default is UTF-8
            val inputStream = httpResponse.body!!.byteStream()
            // Only the body stream and charset reach the WebView; the MIME type is passed as null
            // and the HTTP status and headers are not passed on.
            WebResourceResponse(null, encoding, inputStream)
        } catch (e: Exception) {
            null
        }
    }

}
