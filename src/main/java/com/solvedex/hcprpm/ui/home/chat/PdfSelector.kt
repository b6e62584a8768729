/*
 * Callback for a tap on a PDF entry in a list.
 */
package com.solvedex.hcprpm.ui.home.chat

interface PdfSelector {
    fun onPdfItemClick(pdfUrl: String, pdfName: String, position: Int)
}
