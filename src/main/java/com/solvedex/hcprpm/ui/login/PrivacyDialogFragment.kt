/*
 * Shows a web page from a link passed in the arguments inside a non-cancelable dialog, with
 * buttons to accept, refuse or close it. The hosting activity must implement OnClickListener,
 * because onAttach casts it to that type. newInstance packs the link and title into the arguments,
 * and onCreateView reads them back, wires the buttons and loads the page if a network is
 * available. loadURL installs a WebViewClient that toggles a progress overlay, restyles each
 * finished page with CSS from the assets, and keeps navigation in the view except for mailto
 * links. A scroll listener enables Accept once the reader reaches the bottom of the page.
 */
package com.solvedex.hcprpm.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.DialogFragmentPrivacyBinding
import com.solvedex.hcprpm.ui.customui.ObservableWebView
import com.solvedex.hcprpm.ui.customui.WebViewScrollInterface
import com.solvedex.hcprpm.utils.Utility

class PrivacyDialogFragment : DialogFragment() {

    private lateinit var binding: DialogFragmentPrivacyBinding
    private lateinit var viewModel: PrivacyViewModel
    private lateinit var onClickListener: OnClickListener
    private var privacyLink: String? = null
    private var isSettings: Boolean = false
    /**
     * Set on the first Accept tap so that repeat taps during the delayed dismissal are ignored.
     */
    private var isAccepted: Boolean = false

    interface OnClickListener {
        fun onAccept()
        fun onRefuse()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    companion object {
        const val EXTRA_LINK = "link"
        /**
         * This is the bundle key for the title, not text that is shown on screen.
         */
        const val EXTRA_TITLE = "Terms of use"
        fun newInstance(
            link: String,
            title: String
        ): PrivacyDialogFragment {
            val fragment = PrivacyDialogFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_LINK, link)
            bundle.putString(EXTRA_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_privacy, container, false)
        viewModel = ViewModelProvider(this).get(PrivacyViewModel::class.java)
        val view = binding.root
        // Tapping outside the dialog does not close it, so the reader has to use one of the
        // buttons.
        dialog!!.setCanceledOnTouchOutside(false)
        view.findViewById<AppCompatButton>(R.id.btnOk).setOnClickListener { v: View? ->
            dialog?.dismiss()
        }
        view.findViewById<AppCompatButton>(R.id.btnRefuse).setOnClickListener { v: View? ->
            onClickListener.onRefuse()
            dialog?.dismiss()
        }
        view.findViewById<AppCompatButton>(R.id.btnAccept).setOnClickListener { v: View? ->
            if (isAccepted) return@setOnClickListener
            isAccepted = true
            onClickListener.onAccept()
            dismissDialog()
        }

        // A missing link becomes an empty string, and the length check below then skips loading
        // entirely.
        privacyLink = arguments!!.getString(EXTRA_LINK, "")
        val title = arguments!!.getString(EXTRA_TITLE, "")
        view.findViewById<TextView>(R.id.logo).setText(title)

        if (privacyLink!!.length > 0) {
            // With no connection, only a toast is shown and the web view stays blank. Nothing
            // retries the load later.
            if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
                Utility.showErrorToast(
                    HcpApp.applicationContext(),
                    HcpApp.applicationContext().getString(R.string.no_internet_connection)
                )
            } else {
                loadURL(view, privacyLink as String)
            }
        }
        return view
    }

    private fun dismissDialog() {
        // Handler() binds to the calling thread's looper, which is the main thread here. The
        // isShowing check covers a dialog that is already closed when the delay ends.
        Handler().postDelayed({
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }, 3000)
    }

    private fun enableButton(isSettings: Boolean, view: View) {
        when (isSettings) {
            true -> {
                view.findViewById<AppCompatButton>(R.id.btnRefuse).setVisibility(View.INVISIBLE)
                view.findViewById<AppCompatButton>(R.id.btnAccept).setVisibility(View.INVISIBLE)
                view.findViewById<AppCompatButton>(R.id.btnOk).setVisibility(View.VISIBLE)
            }
            false -> {
                view.findViewById<AppCompatButton>(R.id.btnRefuse).setVisibility(View.VISIBLE)
                view.findViewById<AppCompatButton>(R.id.btnAccept).setVisibility(View.VISIBLE)
                view.findViewById<AppCompatButton>(R.id.btnOk).setVisibility(View.INVISIBLE)
            }
        }
    }

    fun loadURL(view: View, privacyUrl: String) {
        //webview client for handling error
        view.findViewById<ObservableWebView>(R.id.wvPrivacy)
            .setWebViewClient(object : WebViewClient() {

                override fun onReceivedError(
                    view: WebView,
                    req: WebResourceRequest,
                    rerr: WebResourceError
                ) {
                    // Passes the newer error callback's data to the older four-argument overload.
                    onReceivedError(
                        view,
                        rerr.errorCode,
                        rerr.description.toString(),
                        req.url.toString()
                    )
                }


                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    // Each page start flips the overlay's visibility, so two starts without a
                    // finish between them leave it hidden.
                    if (this@PrivacyDialogFragment.view?.findViewById<RelativeLayout>(R.id.privacyProgress) != null) {
                        if (this@PrivacyDialogFragment.view!!.findViewById<RelativeLayout>(R.id.privacyProgress).isShown) {
                            this@PrivacyDialogFragment.view!!.findViewById<RelativeLayout>(R.id.privacyProgress)
                                .setVisibility(View.GONE)
                        } else {
                            this@PrivacyDialogFragment.view!!.findViewById<RelativeLayout>(R.id.privacyProgress)
                                .setVisibility(View.VISIBLE)
                        }
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Here view is the WebView parameter, not the fragment's view. findViewById
                    // matches the WebView itself when its id is wvPrivacy.
                    if (view != null && view.findViewById<ObservableWebView>(R.id.wvPrivacy) != null)
                        injectCSS(view.findViewById<ObservableWebView>(R.id.wvPrivacy))
                    // Hides the overlay after every finished page, whatever onPageStarted left it
                    // as.
                    if (this@PrivacyDialogFragment.view?.findViewById<RelativeLayout>(R.id.privacyProgress) != null) {
                        if (this@PrivacyDialogFragment.view!!.findViewById<RelativeLayout>(R.id.privacyProgress).isShown) {
                            this@PrivacyDialogFragment.view!!.findViewById<RelativeLayout>(R.id.privacyProgress)
                                .setVisibility(View.GONE)
                        }
                    }
                    super.onPageFinished(view, url)
                }

                // Navigation is kept inside this WebView, except mailto: links, which go to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null && url.startsWith("mailto:")) return handleUrl(url)
                    // Loads the target in this same view and returns true, so the WebView does not
                    // handle the URL a second time.
                    view!!.loadUrl(url.toString())
                    return true;
                }

                // This overload, which takes a WebResourceRequest, applies the same mailto rule as
                // the String-based one above.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    webResourceRequest: WebResourceRequest?
                ): Boolean {
                    if (webResourceRequest!!.url.toString().startsWith("mailto:"))
                        return handleUrl(webResourceRequest.url.toString())
                    view!!.loadUrl(webResourceRequest.url.toString())
                    return true
                }
            })
        // Within this class, this listener is the only place that enables Accept.
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).webViewScrollInterface = (
            object : WebViewScrollInterface {
                override fun bottomOfScrollView(atBottom: Boolean) {
                    // Scrolling back up does not disable the button again, because only atBottom
                    // == true is acted on.
                    if (atBottom && this@PrivacyDialogFragment.view!!.findViewById<AppCompatButton>(R.id.btnAccept) != null) {
                        this@PrivacyDialogFragment.view!!.findViewById<AppCompatButton>(R.id.btnAccept).setEnabled(true)
                    }
                }

            }
        )
        //set the url to load in webview
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).loadUrl(privacyUrl)
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).isVerticalScrollBarEnabled = true
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).isVerticalFadingEdgeEnabled = false
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).isScrollbarFadingEnabled = false
        // JavaScript must be enabled for the javascript: URL in injectCSS to run.
        view.findViewById<ObservableWebView>(R.id.wvPrivacy).settings.javaScriptEnabled = true
    }

    /**
     * mailto links go to a sending app through ACTION_SENDTO, and other URLs open through
     * ACTION_VIEW. Every path returns true, so the WebView does not load the URL itself.
     */
    private fun handleUrl(url: String?): Boolean {
        // Handle mailto: links separately.
        if (url!!.startsWith("mailto:")) {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        return true
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An activity that does not implement OnClickListener causes a ClassCastException here
        // when the fragment attaches.
        onClickListener = activity as OnClickListener
    }


    /**
     * Reads the whole CSS asset and Base64-encodes it so that quotes or line breaks in the CSS
     * cannot break the JavaScript string literal. window.atob decodes it in the page, and the
     * result is appended as a style element in the head. Any exception is only printed, and the
     * page stays unstyled.
     */
    private fun injectCSS(webView: WebView) {
        try {
            val inputStream = activity?.assets?.open("webview.css")
            // The buffer is sized by available(), and read is called only once to fill it.
            val buffer =
                if (inputStream != null) ByteArray(inputStream.available()) else null
            inputStream?.read(buffer)
            inputStream?.close()
            val encoded = Base64.encodeToString(buffer, Base64.NO_WRAP)
            webView.loadUrl(
                "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "style.innerHTML = window.atob('" + encoded + "');" +
                        "parent.appendChild(style)" +
                        "})()"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
