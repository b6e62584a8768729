/*
 * Binds a chat conversation to a RecyclerView, turning each NewMsg into a date divider, a text
 * bubble, an image bubble or a PDF bubble, each drawn as sent or received. getItemViewType picks a
 * numeric view type from the message's section flag, its sender id compared with
 * HcpPreferences.id, and its type string. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back and calls its bind. The whole list is replaced through
 * addChatList, and the database handle that received holders use for caregiver lookups is fetched
 * when holders are created. Document holders search external storage for a local copy of the PDF,
 * pass downloads to the PdfSelector callback, and refreshItem rebinds a single row.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.chat.chatutils.NewMsg
import com.solvedex.hcprpm.utils.Utility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DecimalFormat

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * pdfSelected receives document download requests from both document holders. chatType is only
 * compared with "c2b" to decide whether received bubbles show the sender's name.
 */
class ChatAdapter(val context: Context, pdfSelected: PdfSelector, private var chatType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the exact list passed to addChatList rather than a copy. It starts empty, so the
     * adapter reports zero items until the first call.
     */
    private var mChatMessagesList: List<NewMsg> = ArrayList()
    /**
     * The last digit of each bubble type marks direction, 1 for sent and 2 for received. The tens
     * digit marks the kind: 0 for text, 1 for media and 2 for document. Every value returned by
     * getItemViewType must have a branch in both onCreateViewHolder and onBindViewHolder.
     */
    private val VIEW_TYPE_SECTION = 99
    private val VIEW_TYPE_MESSAGE_SENT = 1
    private val VIEW_TYPE_MESSAGE_RECEIVED = 2
    private val VIEW_TYPE_MEDIA_SENT = 11
    private val VIEW_TYPE_MEDIA_RECEIVED = 12
    private val VIEW_TYPE_DOCUMENT_SENT = 21
    private val VIEW_TYPE_DOCUMENT_RECEIVED = 22
    private val onPdfSelected: PdfSelector = pdfSelected
    /**
     * Stays null until the first onCreateViewHolder call. RecyclerView always creates a holder
     * before binding it, so the field is set by the time any bind receives it. Received holders
     * still use null-safe calls on it.
     */
    private var hcpDatabase: HCPDatabase? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Runs for every holder that is created and writes the same field each time. It uses the
        // application context, so the handle does not depend on this adapter's context.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        return if (viewType == VIEW_TYPE_SECTION) {
            SectionViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_section_layout, parent, false
            ))
        } else if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            SentMessageHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_message_sent, parent, false
            ))
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            ReceivedMessageHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_message_received, parent, false
            ))
        } else if (viewType == VIEW_TYPE_MEDIA_SENT) {
            SentMediaHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_media_sent, parent, false
            ))
        } else if (viewType == VIEW_TYPE_MEDIA_RECEIVED) {
            ReceivedMediaHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_media_received, parent, false
            ))
        } else if (viewType == VIEW_TYPE_DOCUMENT_SENT) {
            SentDocumentHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_document_sent, parent, false
            ))
        } else if (viewType == VIEW_TYPE_DOCUMENT_RECEIVED) {
            ReceivedDocumentHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_item_document_received, parent, false
            ))
        } else {
            SectionViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.chat_section_layout, parent, false
            ))
        }
    }

    /**
     * Date divider row. It is shown for messages whose isSection flag is set.
     */
    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var dayText: TextView = itemView.findViewById<TextView>(R.id.day_tv)

        @SuppressLint("SetTextI18n")
        fun bind(message: NewMsg) {
            // Section text is a "dd MMM yyyy" date (Utility.getUtcToDate); today's and
            // yesterday's read "Today" and "Yesterday". Any other text is shown as it is.
            val day = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)
            if (message.text.equals(LocalDate.now().format(day), true)) {
                dayText.text = itemView.context.getString(R.string.today)
            } else if (message.text.equals(LocalDate.now().minusDays(1).format(day), true)) {
                dayText.text = itemView.context.getString(R.string.yesterday)
            } else {
                dayText.text = message.text
            }
        }
    }

    /**
     * Bubble for a text message sent by the current user. It shows the body, a time, and a
     * delivery-status icon drawn to the left of the time.
     */
    class SentMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var msgBody: TextView = itemView.findViewById<TextView>(R.id.message_body)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.message_time)
        @SuppressLint("SetTextI18n")
        fun bind(message: NewMsg) {
            msgBody.text = message.text
            // A message that already carries a time is treated as delivered and gets the double
            // tick. For example, time "10:42" shows "10:42" with the double tick.
            if (message.time.isNotEmpty()) {
                msgTime.text = "" + message.time
                msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                        0, 0, 0);
            } else {
                // With no stored time, the clock time at bind moment is shown instead, so
                // rebinding the row later shows a later time. isSent chooses the double tick when
                // true and the sending icon when false. Since isSent is a plain Boolean, one of
                // the two branches always runs.
                if (message.isSent) {
                    msgTime.text = "" + Utility.getCurrentTimeChat()
                    msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                            0, 0, 0);
                } else if (!message.isSent) {
                    msgTime.text = Utility.getCurrentTimeChat()
                    msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_sending_icon, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Bubble for a text message from another participant. In "c2b" chats it can also show the
     * sender's name, coloured with that caregiver's colour.
     */
    class ReceivedMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var msgBody: TextView = itemView.findViewById<TextView>(R.id.message_body)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.message_time)
        private var msgFrom: TextView = itemView.findViewById<TextView>(R.id.message_from)
        fun bind(message: NewMsg, chatType: String, hcpDatabase: HCPDatabase?) {
            // Reads the full caregiver list from the database on every bind. The result is null
            // when no database handle was passed in.
            val caregivers: List<Caregiver>? = hcpDatabase?.caregiversDao()?.getCaregivers()
            // Messages of type "videoCall_history", matched ignoring case, show a fixed label in
            // place of their text.
            if (message.type.equals("videoCall_history", true)) {
                msgBody.text = "\uD83D\uDCF9 Video Call with caregiver"
            } else {
                msgBody.text = message.text
            }
            msgTime.text = message.time
            // The name row is shown only when all three conditions hold: the chat type is "c2b",
            // fromName is non-empty, and the sender id matches a stored caregiver. For example, a
            // "c2b" message from an id that has no caregiver row hides the name. Every path sets
            // visibility, so a recycled row never keeps the previous message's name.
            if (!message.fromName.isNullOrEmpty() && chatType == "c2b") {
                val caregiver = caregivers!!.filter { it.id == message.from }
                if (caregiver.isNotEmpty()) {
                    msgFrom.visibility = VISIBLE
                    msgFrom.text = message.fromName
                    // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    msgFrom.setTextColor(Color.parseColor(caregiver.first().settings.colorCode))
                } else {
                    msgFrom.visibility = GONE
                }
            } else {
                msgFrom.visibility = GONE
            }
        }
    }

    /**
     * Bubble for an image sent by the current user. It shows the first attachment's picture, an
     * optional caption, and the same time and status rules as sent text bubbles.
     */
    class SentMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var msgBody: TextView = itemView.findViewById<TextView>(R.id.sent_msg_body)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.sent_msg_time)
        private var sentImage: ImageView = itemView.findViewById<ImageView>(R.id.sent_image)
        private var imageProgress: ProgressBar = itemView.findViewById(R.id.imageProgress)

        @SuppressLint("SetTextI18n")
        fun bind(message: NewMsg) {
            // The listener is set again on every bind, so a recycled row opens the image for its
            // current message. The caption passed on is the trimmed text, or "" when the text is
            // empty.
            sentImage.setOnClickListener { v ->
                if (message.text.isNotEmpty()) {
                    openImage(message.attachments!![0].url, message.text.trim())
                } else {
                    openImage(message.attachments!![0].url, "")
                }
            }
            // Everything below runs only when the message has at least one attachment. With an
            // empty list, the row's views keep whatever an earlier bind left in them.
            if (message.attachments!!.isNotEmpty()) {
                Utility.printLog("IMAGE-URL", ":" + message.attachments!![0].url)
                // The progress bar is hidden in both callbacks, so it disappears whether the load
                // succeeds or fails.
                Glide.with(itemView.context).load(message.attachments!![0].url)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                imageProgress.visibility = GONE
                                // Returning false lets Glide still apply its own result to the
                                // target.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                imageProgress.visibility = GONE
                                return false
                            }

                        }).into(sentImage)
                // A caption equal to "Image" is hidden as if there were no caption. For example,
                // "Image" hides the body, while "  hello " shows "hello".
                if (message.text.isNotEmpty()) {
                    if(message.text == "Image"){
                        msgBody.visibility = GONE
                    }else{
                        msgBody.visibility = VISIBLE
                        msgBody.text = message.text.trim()
                    }
                } else {
                    msgBody.visibility = GONE
                }
                // Same rules as SentMessageHolder: a stored time means delivered, and an empty
                // time falls back to the current clock with an icon chosen by isSent.
                if (message.time.isNotEmpty()) {
                    msgTime.text = "" + message.time
                    msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                            0, 0, 0);
                } else {
                    if (message.isSent) {
                        msgTime.text = "" + Utility.getCurrentTimeChat()
                        msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                                0, 0, 0);
                    } else if (!message.isSent) {
                        msgTime.text = Utility.getCurrentTimeChat()
                        msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_sending_icon, 0, 0, 0)
                    }
                }
            }
        }

        /**
         * Opens ImageDetailActivity with the image URL and caption as extras. isViewOnly is always
         * true here.
         */
        private fun openImage(url: String, caption: String) {
            val imageDetailIntent = Intent(itemView.context, ImageDetailActivity::class.java)
            imageDetailIntent.putExtra("isViewOnly", true)
            imageDetailIntent.putExtra("imageUrl", url)
            imageDetailIntent.putExtra("caption", caption)
            itemView.context.startActivity(imageDetailIntent)
        }
    }

    /**
     * Bubble for an image from another participant. It combines the media loading of the sent
     * holder with the sender-name rules of ReceivedMessageHolder.
     */
    class ReceivedMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var msgBody: TextView = itemView.findViewById<TextView>(R.id.received_msg_body)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.received_msg_time)
        private var receivedImage: ImageView = itemView.findViewById<ImageView>(R.id.received_image)
        private var msgFrom: TextView = itemView.findViewById<TextView>(R.id.message_from)
        private var imageProgress: ProgressBar = itemView.findViewById(R.id.imageProgress)

        fun bind(message: NewMsg, chatType: String, hcpDatabase: HCPDatabase?) {
            val caregivers: List<Caregiver>? = hcpDatabase?.caregiversDao()?.getCaregivers()
            receivedImage.setOnClickListener { v ->
                if (message.text.isNotEmpty()) {
                    openImage(message.attachments!![0].url, message.text.trim())
                } else {
                    openImage(message.attachments!![0].url, "")
                }
            }

            // There is no emptiness check here, unlike the sent holder. Every media message bound
            // to this holder must carry at least one attachment.
            Glide.with(itemView.context).load(message.attachments!![0].url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            imageProgress.visibility = GONE
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            imageProgress.visibility = GONE
                            return false
                        }

                    }).into(receivedImage)

            if (message.text.isNotEmpty()) {
                if(message.text == "Image"){
                    msgBody.visibility = GONE
                }else{
                    msgBody.visibility = VISIBLE
                    msgBody.text = message.text.trim()
                }
            } else {
                msgBody.visibility = GONE
            }
            // Received bubbles show the stored time as given, with no status icon and no clock
            // fallback.
            msgTime.text = message.time
            if (!message.fromName.isNullOrEmpty() && chatType == "c2b") {
                val caregiver = caregivers!!.filter { it.id == message.from }
                if (caregiver.isNotEmpty()) {
                    msgFrom.visibility = VISIBLE
                    msgFrom.text = message.fromName
                    msgFrom.setTextColor(Color.parseColor(caregiver.first().settings.colorCode))
                } else {
                    msgFrom.visibility = GONE
                }
            } else {
                msgFrom.visibility = GONE
            }
        }

        private fun openImage(url: String, caption: String) {
            val imageDetailIntent = Intent(itemView.context, ImageDetailActivity::class.java)
            imageDetailIntent.putExtra("isViewOnly", true)
            imageDetailIntent.putExtra("imageUrl", url)
            imageDetailIntent.putExtra("caption", caption)
            itemView.context.startActivity(imageDetailIntent)
        }
    }

    /**
     * Bubble for a PDF sent by the current user. Once a local copy is found it shows the file's
     * size and page count; otherwise it offers a download.
     */
    class SentDocumentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var docName: TextView = itemView.findViewById<TextView>(R.id.sent_doc_name)
        private var docDetails: TextView = itemView.findViewById<TextView>(R.id.sent_doc_details)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.sent_msg_time)
        private var sentDocImage: ImageView = itemView.findViewById<ImageView>(R.id.sent_doc_image)
        private var viewDocImage: ImageView = itemView.findViewById<ImageView>(R.id.download_doc_image)
        private var view: View = itemView.findViewById<View>(R.id.bg_view)

        /**
         * totalPages holds the last count read by getPageCount. path is the result slot shared by
         * every level of the recursive searchFileSystem.
         */
        private var totalPages = 0
        private var path = ""

        @SuppressLint("SetTextI18n")
        fun bind(message: NewMsg, pdfSelected: PdfSelector, position: Int) {

            if (message.attachments!!.isNotEmpty()) {
                // The holder is reused across rows, so path must be cleared first. Otherwise a
                // path found for an earlier row would stop the new search from entering
                // directories and would be returned as this row's match.
                path = ""
                // Walks all of external storage on every bind, looking for a file whose name
                // equals the attachment name. The name is used unchanged, so it can only match a
                // local file whose name ends in ".pdf" or ".PDF".
                val uri = searchFileSystem(Environment.getExternalStorageDirectory(), message.attachments!![0].name)

                if (uri.isNotEmpty()) {
                    viewDocImage.setImageResource(R.drawable.view_black)
                    val pdfFile = File(uri)
                    // For example, a 1,572,864-byte file with 12 pages reads "1.5 MB . 12 pages".
                    docDetails.text = getFileSizeInMegaBytes(pdfFile) + " . " + getPageCount(pdfFile) + " pages"
                } else {
                    docDetails.text = ""
                    viewDocImage.setImageResource(R.drawable.download_icon)
                }
                // uri is captured when the row is bound. A local copy opens in PdfViewerActivity
                // by its absolute path. Without one, the click asks for storage permission or
                // hands the URL, name and adapter position to the PdfSelector for download.
                view.setOnClickListener(OnClickListener {
                    if (!uri.isEmpty()) {
                        val intent = Intent(itemView.context, PdfViewerActivity::class.java)
                        intent.putExtra("pdfUrl", uri)
                        itemView.context.startActivity(intent)
                    } else {
                        if (hasStoragePermission()) {
                            Utility.showSuccessToast(itemView.context, "downloading ..")
                            pdfSelected.onPdfItemClick(message.attachments!![0].url, message.attachments!![0].name, position)
                        } else {
                            Utility.showErrorToast(itemView.context, "please enable storage permission for downloading")
                        }
                    }
                })
                docName.text = message.attachments!![0].name

                if (message.time.isNotEmpty()) {
                    msgTime.text = "" + message.time
                    msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                            0, 0, 0);
                } else {
                    if (message.isSent) {
                        msgTime.text = "" + Utility.getCurrentTimeChat()
                        msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.double_tick,
                                0, 0, 0);
                    } else if (!message.isSent) {
                        msgTime.text = Utility.getCurrentTimeChat()
                        msgTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_sending_icon, 0, 0, 0)
                    }
                }
            }
        }

        /**
         * If write-storage permission is missing, it starts a permission request with request code
         * 0 and returns false at once. The user must tap again after granting. The item view's
         * context must be an Activity for the cast to succeed.
         */
        fun hasStoragePermission(): Boolean {
            val permission = ContextCompat.checkSelfPermission(itemView.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(itemView.context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                return false
            }
            return true
        }

        /**
         * The pattern ".##" keeps at most two decimals and requires no digit before the point. For
         * example, 1,572,864 bytes gives "1.5 MB", while 524,288 bytes gives ".5 MB".
         */
        private fun getFileSizeInMegaBytes(file: File): String {
            return DecimalFormat(".##").format(file.length().toFloat() / (1024 * 1024)).toString() + " MB"
        }

        /**
         * Returns the page count, or 0 when the file cannot be opened or read as a PDF.
         */
        private fun getPageCount(pdfFile: File): Int {
            // The inner finally closes the descriptor even when PdfRenderer's constructor throws.
            // The outer catches then turn the failure into a return value of 0.
            try {
                val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
                try {
                    val pdfRenderer = PdfRenderer(fileDescriptor)
                    totalPages = pdfRenderer.pageCount
                    pdfRenderer.close()
                } finally {
                    fileDescriptor.close()
                }
                return totalPages
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * Depth-first search through dir. Once path is set, later subdirectories at every level
         * are skipped. Files remaining in the current outer directories are still compared,
         * though, and a later match there would replace path.
         */
        private fun searchFileSystem(dir: File, filename: String?): String {
            val files = dir.listFiles()
            if (files != null) { // return immediately if 'files' is null
                for (file in files) { // For each File in the Array[] created
                    if (file.isDirectory) { // Check if File object is a directory
                        if (path.isEmpty()) { // If no match found above, only then continue to search
                            searchFileSystem(file, filename) // Recursive call
                        }
                    } else {
                        // The extension test is case-sensitive, so only ".pdf" and ".PDF" qualify.
                        // A file ending in ".Pdf" is never matched, even though the name
                        // comparison below ignores case.
                        if (file.name.endsWith(".PDF", false) || file.name.endsWith(".pdf", false)) {
                            if (file.name.equals(filename!!, ignoreCase = true)) { // Check if the filename is a Match
                                path = file.absolutePath // Store the matching file's path
                                break // Break out of the search
                            }
                        }
                    }
                }
            }
            // Results from nested calls reach the top-level caller through the path field. The
            // return values of the recursive calls are ignored.
            return path
        }
    }

    /**
     * Bubble for a PDF from another participant. It adds sender-name display and a corruption
     * check before opening the file.
     */
    class ReceivedDocumentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var docName: TextView = itemView.findViewById<TextView>(R.id.received_doc_name)
        private var docDetails: TextView = itemView.findViewById<TextView>(R.id.received_doc_details)
        private var msgTime: TextView = itemView.findViewById<TextView>(R.id.received_msg_time)
        private var receivedDocImage: ImageView = itemView.findViewById<ImageView>(R.id.received_doc_image)
        private var downloadDocImage: ImageView = itemView.findViewById<ImageView>(R.id.download_doc_image)
        private var msgFrom: TextView = itemView.findViewById<TextView>(R.id.message_from)
        private var view: View = itemView.findViewById<View>(R.id.bg_view)

        private var totalpages = 0
        private var path = ""

        fun bind(message: NewMsg, pdfSelected: PdfSelector, chatType: String, position: Int, hcpDatabase: HCPDatabase?) {

            val caregivers: List<Caregiver>? = hcpDatabase?.caregiversDao()?.getCaregivers()
            // Normalises the name before searching and downloading. "report" becomes "report.pdf",
            // while "scan.PDF" is kept as it is because the check ignores case. The attachment
            // list must not be empty.
            var filename = message.attachments!![0].name
            if (!filename.endsWith(".pdf", true)) {
                filename = "$filename.pdf"
            }
            // Cleared for the same reason as in SentDocumentHolder: a stale path from a recycled
            // row would short-circuit this search.
            path = ""
            val uri = searchFileSystem(Environment.getExternalStorageDirectory(), filename)
            // Built even when uri is empty, but it is only read on paths where uri is non-empty.
            val pdfFile = File(uri)
            if (uri.isNotEmpty()) {
                downloadDocImage.setImageResource(R.drawable.view)
                docDetails.text = getFileSizeInMegaBytes(pdfFile) + " . " + getPageCount(pdfFile) + " pages"
            } else {
                docDetails.text = ""
                downloadDocImage.setImageResource(R.drawable.download_icon)
            }
            view.setOnClickListener(OnClickListener {
                if (!uri.isEmpty()) {
                    // The file is reopened at click time. A count of 0 means it could not be
                    // opened or parsed as a PDF, so a toast is shown instead of the viewer.
                    if (getPageCount(pdfFile) != 0) {
                        val intent = Intent(itemView.context, PdfViewerActivity::class.java)
                        intent.putExtra("pdfUrl", uri)
                        itemView.context.startActivity(intent)
                    } else {
                        Utility.showErrorToast(itemView.context, "file seems corrupted !")
                    }
                } else {
                    if (hasStoragePermission()) {
                        Utility.showSuccessToast(itemView.context, "downloading ..")
                        // Passes the normalised name, so the downloaded file can be found by the
                        // next search under the same name.
                        pdfSelected.onPdfItemClick(message.attachments!![0].url, filename, position)
                    } else {
                        Utility.showErrorToast(itemView.context, "please enable storage permission for downloading")
                    }
                }
            })
            docName.text = message.attachments!![0].name
            msgTime.text = message.time
            if (!message.fromName.isNullOrEmpty() && chatType == "c2b") {
                val caregiver = caregivers!!.filter { it.id == message.from }
                if (caregiver.isNotEmpty()) {
                    msgFrom.visibility = VISIBLE
                    msgFrom.text = message.fromName
                    msgFrom.setTextColor(Color.parseColor(caregiver.first().settings.colorCode))
                } else {
                    msgFrom.visibility = GONE
                }
            } else {
                msgFrom.visibility = GONE
            }
        }

        fun hasStoragePermission(): Boolean {
            val permission = ContextCompat.checkSelfPermission(itemView.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(itemView.context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                return false
            }
            return true
        }

        private fun getFileSizeInMegaBytes(file: File): String {
            return DecimalFormat(".##").format(file.length().toFloat() / (1024 * 1024)).toString() + " MB"
        }

        /**
         * Returns 0 on either exception. An IOException also logs the file name, which covers
         * files that exist but are not valid PDFs.
         */
        private fun getPageCount(pdfFile: File): Int {
            try {
                val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
                try {
                    val pdfRenderer = PdfRenderer(fileDescriptor)
                    totalpages = pdfRenderer.pageCount
                    pdfRenderer.close()
                } finally {
                    fileDescriptor.close()
                }
                return totalpages
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return 0
            } catch (e: IOException) {
                Utility.printLog("IOException", "file not in PDF format or corrupted " + pdfFile.name)
                e.printStackTrace()
            }
            return 0
        }

        /**
         * Same depth-first search as SentDocumentHolder, working through this holder's own path
         * field.
         */
        private fun searchFileSystem(dir: File, filename: String?): String {
            val files = dir.listFiles()
            if (files != null) { // return immediately if 'files' is null
                for (file in files) { // For each File in the Array[] created
                    if (file.isDirectory) { // Check if File object is a directory
                        if (path.isEmpty()) { // If no match found above, only then continue to search
                            searchFileSystem(file, filename) // Recursive call
                        }
                    } else {
                        if (file.name.endsWith(".PDF", false) || file.name.endsWith(".pdf", false)) {
                            if (file.name.equals(filename!!, ignoreCase = true)) { // Check if the filename is a Match
                                path = file.absolutePath // Store the matching file's path
                                break // Break out of the search
                            }
                        }
                    }
                }
            }
            return path
        }
    }

    /**
     * Each cast relies on onCreateViewHolder having built the holder class that matches this view
     * type. The document holders also receive the position, which they pass to the PdfSelector
     * callback.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = mChatMessagesList[position]
        when (holder.itemViewType) {
            VIEW_TYPE_SECTION -> (holder as SectionViewHolder).bind(message)
            VIEW_TYPE_MESSAGE_SENT -> (holder as SentMessageHolder).bind(message)
            VIEW_TYPE_MESSAGE_RECEIVED -> (holder as ReceivedMessageHolder).bind(message, chatType, hcpDatabase)
            VIEW_TYPE_MEDIA_SENT -> (holder as SentMediaHolder).bind(message)
            VIEW_TYPE_MEDIA_RECEIVED -> (holder as ReceivedMediaHolder).bind(message, chatType, hcpDatabase)
            VIEW_TYPE_DOCUMENT_SENT -> (holder as SentDocumentHolder).bind(message, onPdfSelected, position)
            VIEW_TYPE_DOCUMENT_RECEIVED -> (holder as ReceivedDocumentHolder).bind(message, onPdfSelected, chatType, position, hcpDatabase)
        }
    }

    /**
     * A section flag wins over everything else. Otherwise the sender id decides the direction, and
     * the type, matched ignoring case, decides the kind. For example, a "Document" message from
     * HcpPreferences.id gives 21, and a "text" message from anyone else gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        val message = mChatMessagesList[position]
        return if (message.isSection) {
            VIEW_TYPE_SECTION
        } else {
            if (message.from == HcpPreferences.id) {
                // If the current user is the sender of the message
                if (message.type.equals("media", true)) {
                    VIEW_TYPE_MEDIA_SENT
                } else if (message.type.equals("document", true)) {
                    VIEW_TYPE_DOCUMENT_SENT
                } else {
                    VIEW_TYPE_MESSAGE_SENT
                }
            } else {
                // If some other user sent the message
                if (message.type.equals("media", true)) {
                    VIEW_TYPE_MEDIA_RECEIVED
                } else if (message.type.equals("document", true)) {
                    VIEW_TYPE_DOCUMENT_RECEIVED
                } else {
                    VIEW_TYPE_MESSAGE_RECEIVED
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mChatMessagesList.size
    }

    /**
     * Swaps in the caller's list and rebinds every visible row, so each document row runs its
     * storage search again.
     */
    fun addChatList(chatList: List<NewMsg>){
        mChatMessagesList = chatList
        notifyDataSetChanged()
    }

    /**
     * Rebinds one row. For a document row this reruns the storage search, so the row can switch
     * from the download icon to the view icon once a local copy exists.
     */
    fun refreshItem(position: Int){
        notifyItemChanged(position)
    }
}
