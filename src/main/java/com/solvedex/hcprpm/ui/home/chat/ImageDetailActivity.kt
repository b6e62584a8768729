/*
 * Shows one image full screen in a zoomable view, either as a preview of a picked local file with
 * a caption box before sending, or read-only with its existing caption. onCreate reads the
 * caption, imageUrl and isViewOnly extras, wires the buttons and the caption-length checks, then
 * loads the image with Glide and hides the spinner once the load succeeds or fails. In preview
 * mode Send returns only the trimmed caption to the caller as a RESULT_OK result and closes.
 * Captions over 499 characters bring up the alert from showDialog instead of being sent.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlinx.android.synthetic.main.activity_image_detail.*

class ImageDetailActivity  : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)
        val caption = intent.getStringExtra("caption")
        val imageUrl : String = intent.getStringExtra("imageUrl")
        val isViewOnly : Boolean = intent.getBooleanExtra("isViewOnly", false)
        val progressBar: ProgressBar = findViewById(R.id.progress)
        progressBar.visibility = View.VISIBLE
        zoom_iv.setZoom(1f)
        // Finishing without setResult gives the caller RESULT_CANCELED, so nothing is sent.
        delete_icon.setOnClickListener {
            finish()
        }
        send_caption.setOnClickListener{
            // The limit is checked on trimmed text, so 500 characters that trim to 499 are still
            // sent; over the limit the dialog shows and the activity stays open with the text
            // unchanged.
            if (caption_et.text.toString().trim().length > 499) {
                showDialog()
            }
            else {
                sendImage(caption_et.text.toString().trim())
            }
        }
        caption_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // This runs on every edit and checks the untrimmed length, so while the text is over
            // 499 each keystroke shows another dialog; the text is never cut.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 499) {
                    showDialog()
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // This captured local starts false, so the first tap collapses the caption to 4 lines and
        // the next tap expands it to 100.
        var isCheck = false
        caption_tv.setOnClickListener {
            if (isCheck) {
                caption_tv.maxLines = 100
                isCheck = false
            } else {
                caption_tv.maxLines = 4
                isCheck = true
            }
        }
        // View-only hides the input box; caption_tv is shown only when a caption extra was passed.
        if(isViewOnly) {
            caption_layout.visibility = View.GONE
            if(caption != null){
                caption_tv.visibility = View.VISIBLE
                caption_tv.text = caption
            }
            else{
                caption_tv.visibility = View.GONE
            }
            if(imageUrl.isNotEmpty()) {
                // Both listener callbacks return false, so Glide still delivers the image or error
                // to zoom_iv itself; the listener only hides the spinner.
                Glide.with(this).load(Uri.parse(imageUrl))
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val progressBar: ProgressBar = findViewById(R.id.progress)
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val progressBar: ProgressBar = findViewById(R.id.progress)
                            progressBar.visibility = View.GONE
                            return false
                        }
                    }).into(zoom_iv)
            }
        }
        else{
            caption_layout.visibility = View.VISIBLE
            caption_tv.visibility = View.GONE
            if(imageUrl.isNotEmpty()) {
                Glide.with(this).load("file://$imageUrl")
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val progressBar: ProgressBar = findViewById(R.id.progress)
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val progressBar: ProgressBar = findViewById(R.id.progress)
                            progressBar.visibility = View.GONE
                            return false
                        }
                    }).into(zoom_iv)
            }
        }
    }
    // Only the caption is put in the result, under "caption"; the caller must already know which
    // image was previewed.
    private fun sendImage(captionValue: String) {
        val intent = Intent()
        intent.putExtra("caption", captionValue)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // The dialog is not cancelable, so only OK dismisses it; OK does nothing else and leaves the
    // caption as typed.
    fun showDialog(){
        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle("Alert !")
            .setMessage("Text reached maximum characters. Try sending as a separate message")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->

            }
            .create()
        alertDialog.show()
    }
}
