/*
 * Backs a chat screen: it sends push notifications, uploads images and PDFs as multipart parts,
 * and downloads PDFs into shared Documents storage. Each action launches in viewModelScope, shows
 * the loader and clears the error, runs the network call on Dispatchers.IO, then switches back to
 * Main to hide the loader and publish results through LiveData. Any exception thrown along that
 * path is caught in the launching method and sent to onRetrieveError, which maps server error
 * codes to separate LiveData flags. A completed download is written to disk off the main thread,
 * then reported as a NotifiPdfDownload event carrying the list position.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.os.Environment
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.eventbus.NotifiPdfDownload
import com.solvedex.hcprpm.model.request.NotificationRequestObj
import com.solvedex.hcprpm.model.response.ChatImageResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.DownloadInterface
import com.solvedex.hcprpm.network.MEDIANetworkInterface
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class ChatViewModel : BaseViewModel() {

    /**
     * Holds View visibility constants (VISIBLE or GONE). It is the only LiveData given a starting
     * value.
     */
    val loadingVisibility: MutableLiveData<Int>
    val errorMessage: MutableLiveData<String>
    val successMessage: MutableLiveData<String>
    val docSuccessMessage: MutableLiveData<String>
    val onForcedLogOut: MutableLiveData<Boolean>
    val errorMessageTokenExpire: MutableLiveData<Boolean>
    /**
     * Only ever set to false, after a failed PDF write; success is reported through EventBus
     * instead.
     */
    val hasWritePermission:MutableLiveData<Boolean>
    val tokenExpired:MutableLiveData<Boolean>

    /**
     * The lateinit interfaces must be injected before any call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    @field:[Inject Named("mediaNetworkInterface")]
    lateinit var mediaNetworkInterface: MEDIANetworkInterface

    @field:[Inject Named("downloadInterface")]
    lateinit var downloadInterface: DownloadInterface

    init {
        loadingVisibility = MutableLiveData()
        loadingVisibility.value = View.GONE
        successMessage = MutableLiveData()
        docSuccessMessage = MutableLiveData()
        errorMessage = MutableLiveData()
        onForcedLogOut = MutableLiveData()
        hasWritePermission=MutableLiveData()
        tokenExpired=MutableLiveData()
        errorMessageTokenExpire = MutableLiveData()
    }

    /*************************************SEND NOTIFICATION****************************************/
    // Check the internet is Connected or not
    fun sendNotification(notificationRequestObj: NotificationRequestObj) {
        // When offline it shows a toast and returns before launching, so no loader or error
        // LiveData changes.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            return
        }

        // viewModelScope runs on the main dispatcher, so onRetrieveStart may set LiveData values
        // directly. Exceptions from the IO block rethrow through withContext into this catch.
        viewModelScope.launch {
            try {
                onRetrieveStart()
                sendNotificationAPI(notificationRequestObj)
            } catch (t: Throwable) {
                onRetrieveError(t)
            }
        }
    }

    private suspend fun sendNotificationAPI(notificationRequestObj: NotificationRequestObj) {
        withContext(Dispatchers.IO) {
            // The response is only logged; no LiveData reports success for notifications.
            var response = networkInterface.pushNotification(notificationRequestObj)
            // LiveData.value must be set on the main thread, hence the switch back from IO.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                Utility.printLog("sendNotificationAPI", "" + response.toString())
            }
        }
    }

    /*********************************UPLOAD CHAT IMAGE API************************************/
    fun uploadImage(bodyValue: MultipartBody.Part) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            return
        }

        viewModelScope.launch {
            try {
                onRetrieveStart()
                uploadImageAPI(bodyValue)
            } catch (t: Throwable) {
                onRetrieveError(t)
            }
        }
    }

    private suspend fun uploadImageAPI(bodyValue: MultipartBody.Part) {
        withContext(Dispatchers.IO) {
            val obj = mediaNetworkInterface.uploadImage(bodyValue)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                onUpdatedSuccess(obj)
            }
        }
    }

    /**
     * Image and PDF uploads publish the attachment to different LiveData, so observers can tell
     * which upload finished.
     */
    private fun onUpdatedSuccess(chatImageResponseObj: ChatImageResponseObj) {
        loadingVisibility.value = View.GONE
        Utility.printLog("ChatImageResponseObj", "" + chatImageResponseObj)
        successMessage.value = chatImageResponseObj.attachment
    }

    /*********************************UPLOAD CHAT PDF API************************************/
    fun uploadPdf(bodyValue: MultipartBody.Part) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            return
        }

        viewModelScope.launch {
            try {
                onRetrieveStart()
                uploadPdfAPI(bodyValue)
            } catch (t: Throwable) {
                onRetrieveError(t)
            }
        }
    }

    private suspend fun uploadPdfAPI(documentBody: MultipartBody.Part) {
        withContext(Dispatchers.IO) {
            val obj = mediaNetworkInterface.uploadDocument(documentBody)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                onPdfUpdatedSuccess(obj)
            }
        }
    }

    private fun onPdfUpdatedSuccess(chatImageResponseObj: ChatImageResponseObj) {
        loadingVisibility.value = View.GONE
        Utility.printLog("ChatImageResponseObj", "" + chatImageResponseObj)
        docSuccessMessage.value = chatImageResponseObj.attachment
    }

    /*********************************Download PDF API************************************/
    fun downloadDocument(pdfUrl: String, pdfName: String,position:Int) {
        // Unlike the upload methods, this one does no connectivity check; an offline failure
        // reaches onRetrieveError instead.
        Utility.printLog("PDF-URL", "" + pdfUrl);
        var fileUrl = ""
        try {
            // Percent escapes and '+' are decoded, so "report%20v1.pdf" becomes "report v1.pdf".
            // If decoding throws, the initial value is kept and still passed on.
            fileUrl = URLDecoder.decode(pdfUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        viewModelScope.launch {
            try {
                onRetrieveStart()
                // position is not used for the download itself; it is only carried through to the
                // completion event.
                downloadPdfAPI(fileUrl,pdfName,position)
            } catch (t: Throwable) {
                onRetrieveError(t)
            }
        }
    }

    private suspend fun downloadPdfAPI(pdfUrl: String,pdfName: String,position: Int) {
        withContext(Dispatchers.IO) {
            var body = downloadInterface.downloadPdfWithUrl(pdfUrl)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                onPdfDownloadSuccess(body,pdfName, position)
            }
        }
    }

    /**
     * Suspends because the file write moves to IO. It still runs inside downloadDocument's try, so
     * exceptions thrown here also end in onRetrieveError.
     */
    private suspend fun onPdfDownloadSuccess(result: ResponseBody?, pdfName: String, position: Int) {
        loadingVisibility.value = View.GONE
        // A false result also covers IO errors and a rejected filename, not only a missing
        // permission. Either way observers see hasWritePermission set to false.
        var value=withContext(Dispatchers.IO) { writeResponseBodyToDisk(result,pdfName) }
        if (value){
            Utility.printLog("PDF-WRITE","Success")
            // Subscribers receive the list position so they can update that row.
            EventBus.getDefault().post(NotifiPdfDownload(position))
        }else if (!value){
            Utility.printLog("PDF-WRITE","Failure")
            hasWritePermission.value = false
        }
    }

    private fun onRetrieveStart() {
        // Setting errorMessage to null also notifies observers, who see the error cleared.
        loadingVisibility.value = View.VISIBLE
        errorMessage.value = null
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * Token expiry sets tokenExpired, and deactivated or inactive users force a logout. An
     * unauthorized code shows a fixed string, and any other code shows the server's message.
     */
    private fun onRetrieveError(t: Throwable?) {
        onRetrieveFinish()
        if (t != null) {
            val errorDetail = ApiErrorExchange().parseError(t)
            when {
                errorDetail.code == "UNAUTHORIZED" -> errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                errorDetail.code == "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                errorDetail.code == "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                errorDetail.code == "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> errorMessage.value = errorDetail.message
            }
        } else {
            // This branch runs only when t is null, so the log prints "null".
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("API_RES-ERROR", "" + t.toString())
        }
    }

    /**
     * Returns true only if the whole body was copied and flushed. A null body makes body!! throw
     * NullPointerException, which these catches don't handle, so it propagates out to
     * onRetrieveError.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody?, filename: String): Boolean {
        try {
            val futureStudioIconFile = getOutputMediaFile(filename)

            if (futureStudioIconFile != null) {
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null

                try {
                    // The copy buffer is 4096 bytes. A 10,000-byte file is read as 4096, 4096 and
                    // 1808 bytes, then read returns -1.
                    val fileReader = ByteArray(4096)

                    body!!.contentLength()

                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(futureStudioIconFile)

                    while (true) {
                        val read = inputStream!!.read(fileReader)

                        if (read == -1) {
                            break
                        }
                        // Only the first read bytes are written, since the last chunk rarely fills
                        // the buffer.
                        outputStream.write(fileReader, 0, read)
                    }

                    outputStream.flush()

                    return true
                } catch (e: IOException) {
                    return false
                } finally {
                    if (inputStream != null) {
                        inputStream.close()
                    }

                    if (outputStream != null) {
                        outputStream.close()
                    }
                }
            } else {
                // Closes the body when there is no target file, releasing the unread response.
                body?.close()
                return false
            }
        } catch (e: IOException) {
            return false
        }
    }

    // Create Media OutputFile Path and Name
    private fun getOutputMediaFile(filename: String): File? {
        val path = File(Environment.getExternalStorageDirectory().toString() + "/Documents")
        var success = true

        if (!path.exists()) {
            // mkdir creates one level only, and false here aborts with null.
            success = path.mkdir()
        }

        if (success) {
            val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "HCP")
            // The result is not checked; when the folder already exists mkdir returns false.
            mediaStorageDir.mkdir()

            val outputFile = File(mediaStorageDir.path + File.separator + filename)
            // The trailing separator stops a sibling such as ".../HCP2/" from matching ".../HCP".
            // For example, filename "../HCP2/a.pdf" resolves to ".../Documents/HCP2/a.pdf", which
            // lacks the prefix, so null is returned.
            val basePath = mediaStorageDir.canonicalPath + File.separator
            return if (outputFile.canonicalPath.startsWith(basePath)) outputFile else null
        } else {
            return null
        }
    }

}
