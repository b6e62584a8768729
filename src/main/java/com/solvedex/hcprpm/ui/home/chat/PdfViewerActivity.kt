/*
 * Shows a local PDF one page at a time as a bitmap, with Previous and Next buttons. onCreate takes
 * the file path from the pdfUrl extra, onStart opens a PdfRenderer on it and renders pageIndex,
 * and onDestroy closes the page, renderer and file descriptor. showPage renders into pdf_image and
 * updateUi enables the buttons from the open page's index, while the click handlers also step
 * pageIndex and swap button backgrounds. Only one PdfRenderer.Page is kept open at a time.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity

import kotlinx.android.synthetic.main.activity_pdf_view.*

import java.io.File
import java.io.IOException

class PdfViewerActivity : BaseActivity() {

    private var parcelFileDescriptor: ParcelFileDescriptor? = null
    private var currentPage: PdfRenderer.Page? = null
    private var pdfRenderer: PdfRenderer? = null
    /**
     * onStart renders this index, so coming back to the screen shows the last page the buttons
     * reached.
     */
    private var pageIndex: Int = 0
    private var fileName:String? = null
    private val currentZoomLevel = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)

        back_iv.setOnClickListener {
            finish()
        }

        pageIndex = 0
        val pdf_url : String = intent.getStringExtra("pdfUrl")
        if (pdf_url.isNotEmpty()) {
            fileName = pdf_url
        }

        // The first page shown is 0, so Previous starts disabled and grey.
        this.button_pre_doc.isEnabled = false
        this.button_pre_doc.setBackgroundResource(R.drawable.gray_dot)

        this.button_pre_doc.setOnClickListener {
            showPage(currentPage!!.index - 1)
            if (pageIndex > 0) {
                pageIndex -= 1
                if (pageIndex == 0) {
                    this.button_pre_doc.isEnabled = false
                    this.button_pre_doc.setBackgroundResource(R.drawable.gray_dot)
                }
                if(pageIndex < pdfRenderer!!.pageCount - 1){
                    this.button_next_doc.isEnabled = true
                    this.button_next_doc.setBackgroundResource(R.drawable.blue_round_btn)
                }
            }
        }
        this.button_next_doc.setOnClickListener {
            // Example with 3 pages: from page 0 a tap shows page 1 and pageIndex becomes 1; the
            // next tap reaches 2, which equals pageCount - 1, so Next turns grey.
            showPage(currentPage!!.index + 1)
            if (pageIndex < pdfRenderer!!.pageCount) {
                pageIndex += 1
                this.button_pre_doc.isEnabled = true
                this.button_pre_doc.setBackgroundResource(R.drawable.blue_round_btn)
            }
            if (pageIndex >= pdfRenderer!!.pageCount - 1) {
                this.button_next_doc.isEnabled = false
                this.button_next_doc.setBackgroundResource(R.drawable.gray_dot)
            }
        }

    }

    /**
     * The renderer is reopened on every start; if opening fails, both buttons are left disabled
     * and grey.
     */
    override fun onStart() {
        super.onStart()
        try {
            openRenderer()
            showPage(pageIndex)
        } catch (e: IOException) {
            e.printStackTrace()
            this.button_pre_doc.isEnabled = false
            this.button_pre_doc.setBackgroundResource(R.drawable.gray_dot)
            this.button_next_doc.isEnabled = false
            this.button_next_doc.setBackgroundResource(R.drawable.gray_dot)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            closeRenderer()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    @Throws(IOException::class)
    private fun openRenderer() {
        // Closing first keeps a repeated onStart from leaving the earlier descriptor and renderer
        // open.
        closeRenderer()
        parcelFileDescriptor = ParcelFileDescriptor.open(File(fileName), ParcelFileDescriptor.MODE_READ_ONLY)
        parcelFileDescriptor?.let {
            pdfRenderer = PdfRenderer(it)
        }
    }

    @Throws(IOException::class)
    private fun closeRenderer() {
        currentPage?.close()
        currentPage = null
        pdfRenderer?.close()
        pdfRenderer = null
        parcelFileDescriptor?.close()
        parcelFileDescriptor = null
    }

    private fun showPage(index: Int) {
        pdf_image.resetZoom()
        // An index at or past pageCount leaves the current page as it is.
        if (pdfRenderer!!.pageCount <= index) {
            return
        }
        try {
            // PdfRenderer allows only one open page, so the previous one is closed before the next
            // is opened.
            currentPage?.close()
            currentPage = pdfRenderer!!.openPage(index)
            currentPage?.let {
                // Page size is in points (1/72 inch); scale it by the screen size and zoom level
                val bitmapWidth =  resources.displayMetrics.widthPixels * it.width / 72 * currentZoomLevel / 40
                val bitmapHeight = resources.displayMetrics.heightPixels * it.height / 72 * currentZoomLevel / 64
                // ARGB_8888 uses 4 bytes per pixel, so the 2754x3960 example takes about 43.6 MB.
                val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                // Null clip and transform render the whole page stretched to fill the bitmap.
                it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pdf_image.setImageBitmap(bitmap)
                // This sets only isEnabled; the button backgrounds are changed by the click
                // handlers.
                updateUi()
            }
        } catch (e: java.lang.IllegalStateException) {
            e.printStackTrace()
        }
    }


    private fun updateUi() {
        val index = currentPage!!.index
        val pageCount = pdfRenderer!!.pageCount
        this.button_pre_doc.isEnabled = (0 != index)
        this.button_next_doc.isEnabled = (index + 1 < pageCount)
    }

    /**
     * Valid only while the renderer is open, between onStart and onDestroy.
     */
    fun getPageCount(): Int = pdfRenderer!!.pageCount
}
