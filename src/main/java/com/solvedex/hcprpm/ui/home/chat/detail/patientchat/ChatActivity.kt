package com.solvedex.hcprpm.ui.home.chat.detail.patientchat

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityChatBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.NotifiPdfDownload
import com.solvedex.hcprpm.eventbus.PatientChatHistory
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.ChatAdapter
import com.solvedex.hcprpm.ui.home.chat.ChatViewModel
import com.solvedex.hcprpm.ui.home.chat.ImageDetailActivity
import com.solvedex.hcprpm.ui.home.chat.PdfSelector
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatInterface
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.chatutils.LastSeenObj
import com.solvedex.hcprpm.ui.home.chat.chatutils.NewMsg
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.FileUtils
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.onTextChanged
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class ChatActivity : BaseActivity(), ChatInterface, PdfSelector {
    private val TAG = "ChatManager"
    private lateinit var binding: ActivityChatBinding
    protected var pid: String? = null
    private var messageList: MutableList<NewMsg> = mutableListOf()

    private val PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 101
    private val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 102
    private val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
    private val PERMISSION_REQUEST_CAM = 103

    private var userChoosenTask: String? = null

    private val REQUEST_CAMERA = 1
    private val REQUEST_GALLERY = 2
    private val REQUEST_DOCUMENT = 3
    private val REQUEST_IMAGE_CAPTION = 4
    private var mediaFilePath: String? = null
    private var mediaFileName: String? = null
    private var file: Uri? = null
    private var rand: Int = 0
    private var isAttachInvisible: Boolean = true
    protected var caption: String? = null
    protected var documentCaption: String? = null

    private var hcpDatabase: HCPDatabase? = null
    protected lateinit var viewModel: ChatViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat)
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        binding.viewModel = viewModel
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        progress.visibility = View.VISIBLE
        setUpClickListeners()
        setUpObservers()
        // Focusing the input closes the attachment panel.
        chat_et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                isAttachInvisible = false
                showAttachmentView()
            }

        }

        chat_et.onTextChanged {
            if (it.isNotEmpty()) {
                enableSendButton(true)
            } else {
                enableSendButton(false)
            }
        }
        pid = intent.getStringExtra("PID")
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params
        action_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f)
        action_title.text = intent.getStringExtra("PNAME")

        // The listener is registered before the history fetch so onHistoryFetched reaches this
        // activity. pid comes from the "PID" extra and must be present, or this line throws.
        startChat()
        chats_rv.layoutManager = LinearLayoutManager(this)

        Utility.removeNotificationOnSystemTray(6, this)
    }

    /** Listens to this chat, fetches its history and sets up its list. */
    protected open fun startChat() {
        ChatManager.setChatListener(this, true, "c2b", pid!!)
        ChatManager.fetchChatHistory(pid!!)
        chats_rv.adapter = ChatAdapter(this, this, "c2b")
    }

    override fun onResume() {
        super.onResume()
        // Opening the chat clears the unread flag each time the screen returns to the foreground.
        HcpPreferences.chatUnRead = false
    }

    private fun requestPermissionStorage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(true)
                builder.setMessage("Storage access is required for downloading attachments!!!")
                builder.setPositiveButton(
                    android.R.string.yes,
                    DialogInterface.OnClickListener { dialog, which ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE
                        )
                    }).show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE
                )
            }
        }

    }

    private fun setUpObservers() {
        viewModel.apply {
            // Sticky posts are kept by EventBus, so subscribers that register later still receive
            // the refresh request.
            tokenExpired.observe(this@ChatActivity, {
                EventBus.getDefault()
                    .postSticky(RefreshTokenEvent(true))
            })

            successMessage.observe(this@ChatActivity, {
                uploadImageToPubNub(it)
            })

            docSuccessMessage.observe(this@ChatActivity, {
                uploadDocToPubNub(it)
            })

            onForcedLogOut.observe(this@ChatActivity, {
                clearAppData(true)
            })
            errorMessageTokenExpire.observe(this@ChatActivity, { isToken ->
                if (isToken!!)
                    Utility.tokenExpiredLogout(this@ChatActivity)
            })

            hasWritePermission.observe(this@ChatActivity, { hasPermission ->
                if (!hasPermission) requestPermissionStorage()
            })
        }
    }

    private fun clearAppData(clearPref: Boolean) {
        if (clearPref) {
            EventBus.getDefault()
                .postSticky(ForcedLogOutEvent(true))
        }
        // The token is read before clear() wipes preferences and written back only inside the
        // delayed block, so for those 500 ms fcmToken holds the cleared value.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // Handler() binds to the calling thread's looper; login starts 500 ms after preferences
        // and tables are cleared.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this@ChatActivity, LoginActivity::class.java))
        }, 500)
    }

    override fun onPdfItemClick(pdfUrl: String, pdfName: String, position: Int) {
        viewModel.downloadDocument(pdfUrl, pdfName, position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Second step of the image flow. The camera or gallery branch stores mediaFilePath and
        // mediaFileName, then ImageDetailActivity returns the caption here. mediaFilePath must
        // already be set when this result arrives.
        if (requestCode == REQUEST_IMAGE_CAPTION) {
            if (resultCode == Activity.RESULT_OK) {
                caption = data?.getStringExtra("caption")
                val file = File(mediaFilePath)


                // The part is named "attachment" and uses mediaFileName, which comes from the
                // camera or gallery branch.
                val requestFile: RequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
                val body: MultipartBody.Part =
                    MultipartBody.Part.createFormData(
                        "attachment",
                        mediaFileName,
                        requestFile
                    )
                viewModel.uploadImage(body)
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Valid only because rand is unchanged since cameraIntent; resetting rand in
                // between would point at a file the camera never wrote.
                mediaFilePath = getOutputMediaFile().toString()
                mediaFileName = getOutputMediaFile().name
                addImageCaption(getOutputMediaFile().toString())
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                val imageUri = data!!.data
                if (imageUri != null) {
                    try {
                        val path = FileUtils.getRealPathFromURI_API19(this, data.data)
                        val file_size = File(path).length()
                        val minsize: Long = 0
                        // Bound is 10,000,000 bytes, about 9.54 MiB, not 10 MiB. The lower bound
                        // of 0 always holds, and a missing file reports length 0, so it passes
                        // this check.
                        if (minsize <= file_size && file_size <= 10000000) {
                            mediaFilePath = path
                            mediaFileName = imageUri.lastPathSegment
                            addImageCaption(path)
                        } else {
                            Utility.showErrorToast(
                                this,
                                "Selected image size is too large to process, Max size allowed is 10 MB"
                            )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    Utility.showErrorToast(
                        this,
                        "Selected image file might be invalid or not available on device"
                    )
                }
            }
        } else if (requestCode == REQUEST_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK) {
                val uriPdfPath: Uri? = data!!.data
                val path = FileUtils.getRealPathFromURI_API19(this, data.data)
                if (path != null) {

                    val file = File(path)
                    // The file name becomes the caption that uploadDocToPubNub sends once
                    // docSuccessMessage fires.
                    documentCaption = file.name
                    val file_size = file.length()
                    val minsize: Long = 0
                    // Bound is 5,000,000 bytes, about 4.77 MiB. A zero-length or missing file also
                    // passes.
                    if (minsize <= file_size && file_size <= 5000000) {
                        uploadDocument(file)
                    } else {
                        Utility.showErrorToast(
                            this,
                            "Selected PDF Size is too large to process, Max size allowed is 5MB"
                        )
                    }
                } else {
                    Utility.showErrorToast(
                        this,
                        "Selected file might be invalid or not available on device"
                    )
                }
            }
        }

    }

    private fun addImageCaption(imageUrl: String) {
        val intent = Intent(this, ImageDetailActivity::class.java)
        intent.putExtra("isViewOnly", false)
        intent.putExtra("imageUrl", imageUrl)
        startActivityForResult(intent, REQUEST_IMAGE_CAPTION)

    }

    private fun uploadDocument(file: File) {
        val requestFile: RequestBody = RequestBody.create("application/pdf".toMediaTypeOrNull(), file)
        val body: MultipartBody.Part =
            MultipartBody.Part.createFormData("attachment", file.name, requestFile)
        viewModel.uploadPdf(body)
    }

    /**
     * Returns the same path on every call until rand is reset, so the camera writes to this file
     * and the REQUEST_CAMERA branch reads it back. A rand of 0 means no name has been chosen yet.
     * For example, rand 48213 gives Pictures/HCP/HCP48213.jpg. A draw of 0 is simply redrawn on
     * the next call.
     */
    private fun getOutputMediaFile(): File {
        var mediaStorageDir = File(
            Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HCP"
        )
        // mkdir creates only the final "HCP" level and its result is ignored.
        mediaStorageDir.mkdir()
        // Create a media file name
        if (rand == 0)
            rand = Utility.getRandomNumber(100000)
        return File(mediaStorageDir.path + File.separator + "HCP" + rand + ".jpg")
    }

    private fun cameraIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app gets a content URI rather than a file path. The authority packageName +
        // ".provider" must match the FileProvider declared in the manifest, or getUriForFile
        // throws.
        file =
            FileProvider.getUriForFile(
                this,
                this.packageName + ".provider",
                getOutputMediaFile()
            )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun galleryIntent() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY)
    }

    private fun documentIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        intent.type = "application/pdf"
        startActivityForResult(intent, REQUEST_DOCUMENT)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Resumes the attachment action recorded in userChoosenTask once read access is granted.
        if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask == getString(R.string.camera))
                    cameraIntent()
                else if (userChoosenTask == getString(R.string.gallery))
                    galleryIntent()
                else if (userChoosenTask == getString(R.string.documents))
                    documentIntent()
            }
        } else if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Denied write access. While a rationale may still be shown, the dialog asks again.
            // Once it cannot, after "don't ask again", the user is sent to this app's settings
            // page.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val builder = AlertDialog.Builder(this)
                    builder.setCancelable(true)
                    builder.setMessage("Storage access is required for downloading attachments!!!")
                    builder.setPositiveButton(
                        android.R.string.yes,
                        DialogInterface.OnClickListener { dialog, which ->
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE
                            )
                        }).show()
                } else {
                    Utility.showErrorToast(
                        this,
                        "Storage access is required for downloading attachments!!! please enable"
                    )
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    // This replaces the action set on the line above; only the settings action and
                    // package URI take effect.
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CAM) {
            // On camera grant, the panel is closed and capture starts, matching the camera_view
            // click path.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAttachInvisible = false
                showAttachmentView()
                cameraIntent()
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {

                } else {
                    Utility.showErrorToast(
                        this,
                        "Camera access is required for sending image attachments!!! please enable"
                    )
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            }
        }
    }

    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(true)
                builder.setMessage("Camera access is required for sending image attachments!!!")
                builder.setPositiveButton(
                    android.R.string.yes,
                    DialogInterface.OnClickListener { dialog, which ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.CAMERA),
                            PERMISSION_REQUEST_CAM
                        )
                    }).show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_REQUEST_CAM
                )
            }
        }
    }

    private fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(true)
                builder.setTitle("Permission necessary")
                builder.setMessage("External storage permission is necessary")
                builder.setPositiveButton(
                    android.R.string.yes,
                    DialogInterface.OnClickListener { dialog, which ->
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
                        )
                    }).show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * resultValue comes from successMessage and must be non-null. caption is the one returned by
     * the last REQUEST_IMAGE_CAPTION result.
     */
    protected open fun uploadImageToPubNub(resultValue: String?) {
        ChatManager.sendImage(
            resultValue!!,
            caption,
            pid,
            isPatientOnline()
        )
    }

    protected open fun uploadDocToPubNub(resultValue: String?) {
        ChatManager.sendDocument(
            resultValue!!,
            documentCaption,
            pid,
            isPatientOnline()
        )
    }

    override fun onMessageSent(newMsg: NewMsg) = runOnUiThread {
        no_chat_data.visibility = View.GONE
        chats_rv.visibility = View.VISIBLE
        // A message not addressed to this HCP and carrying attachments resets rand, so the next
        // capture gets a new file name instead of overwriting the last photo.
        if (!newMsg.to.equals(HcpPreferences.id, true)) {
            if (newMsg.attachments != null) {
                rand = 0
            }
        }
        // Removing an equal message before adding moves it to the end. This keeps one copy per
        // message, as judged by NewMsg equality.
        if (messageList.contains(newMsg)) {
            messageList.remove(newMsg)
        }
        messageList.add(newMsg)

        // getPatients() must return non-null; the !! throws otherwise. The patient matched is the
        // message subject, not pid.
        val patientList = hcpDatabase?.patientsDao()?.getPatients()!!
        val patientObj = patientList.filter { it.id == newMsg.subject }
        if (patientObj.isNotEmpty()) {
            patientObj.first().lastMessage = newMsg.text
            patientObj.first().lastMessageType = newMsg.type
            patientObj.first().lastMessageAt = System.currentTimeMillis()
            hcpDatabase!!.patientsDao().updatePatient(patientObj.first())
        }

        runOnUiThread {
            (chats_rv.adapter as ChatAdapter).addChatList(messageList)
            // messageList is never empty here because a message was just added, so the index is at
            // least 0.
            chats_rv.scrollToPosition(messageList.size - 1)
        }
    }

    /** A message of this patient's chat is shown here; any other is unread. */
    override fun onNewMessage(message: String, isChatOpen: Boolean) {
        val msg = Gson().fromJson(message, NewMsg::class.java)
        if (chatIdOf(msg) == pid) onMessageSent(msg) else super.onNewMessage(message, isChatOpen)
    }

    override fun onCaregiverStatusChanged(online: Boolean) {
        Utility.printLog(TAG, "$online")
    }

    override fun onUnreadMsg(isUnread: Boolean) {
        Utility.printLog(TAG, "$isUnread")
    }

    /**
     * History replaces the whole in-memory list. An empty result shows the placeholder instead of
     * the list. In both cases the patient's newMessages count is zeroed and pid leaves
     * ChatManager's unique list.
     */
    override fun onHistoryFetched(mMessageList: List<NewMsg>) = runOnUiThread {
        progress.visibility = View.GONE
        if (mMessageList.size != 0) {
            no_chat_data.visibility = View.GONE
            chats_rv.visibility = View.VISIBLE
            messageList.clear()
            messageList.addAll(mMessageList)
            runOnUiThread {
                (chats_rv.adapter as ChatAdapter).addChatList(messageList)
                chats_rv.scrollToPosition(messageList.size - 1)
            }
        } else {
            no_chat_data.visibility = View.VISIBLE
            no_chat_data.text = getString(R.string.no_chat_text_patient)
            chats_rv.visibility = View.GONE
        }
        val patientList = hcpDatabase?.patientsDao()?.getPatients()!!
        val patientObj = patientList.filter { it.id == pid }
        if (patientObj.isNotEmpty()) {
            patientObj.first().newMessages = 0
            ChatManager.removeFromUniqueList(pid!!)
            hcpDatabase!!.patientsDao().updatePatient(patientObj.first())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sticky, so a subscriber registering after this screen closes still sees that chat
        // history changed.
        EventBus.getDefault().postSticky(PatientChatHistory(true))
    }

    protected open fun sendChat(chat: String) {
        ChatManager.sendTextMessage(
            chat,
            pid!!,
            isPatientOnline()
        )
        chat_et.setText("")
    }

    private fun setUpClickListeners() {
        attachment_bg_view.setOnClickListener {
            isAttachInvisible = false
            showAttachmentView()
        }
        back_iv.setOnClickListener {
            onBackPressed()
        }
        // The attachment panel opens only with write storage access; otherwise access is requested
        // first.
        chat_attach.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showAttachmentView()
            } else {
                requestPermissionStorage()
            }
        }
        // Messages are sent only when a connection is detected; otherwise an error toast is shown.
        send_chat.setOnClickListener {
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                sendChat(chat_et.text.toString())
            }

        }
        camera_view.setOnClickListener {
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    isAttachInvisible = false
                    showAttachmentView()
                    cameraIntent()
                } else {
                    requestCameraPermission()
                }
            }

        }
        gallery_view.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                isAttachInvisible = false
                showAttachmentView()
                galleryIntent()
            } else {
                userChoosenTask = getString(R.string.gallery)
                requestStoragePermission()
            }

        }

        document_view.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                isAttachInvisible = false
                showAttachmentView()
                documentIntent()
            } else {
                userChoosenTask = getString(R.string.documents)
                requestStoragePermission()
            }
        }
    }

    /**
     * Toggles the attachment panel: isAttachInvisible true means hidden, so the panel is shown,
     * otherwise hidden. Callers that set it to false first always close the panel.
     */
    private fun showAttachmentView() {
        if (isAttachInvisible)  //show attachment
        {
            val animation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.bottom_up)
            attachments_view.startAnimation(animation)
            attachments_view.visibility = View.VISIBLE
            attachment_bg_view.visibility = View.VISIBLE
            isAttachInvisible = false
        } else {
            val animation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.bottom_down)
            attachments_view.startAnimation(animation)
            attachments_view.visibility = View.GONE
            attachment_bg_view.visibility = View.GONE
            isAttachInvisible = true
        }
    }


    /**
     * Every text change also closes the attachment panel, before updating the send button.
     */
    private fun enableSendButton(isEnable: Boolean) {
        isAttachInvisible = false
        showAttachmentView()
        if (isEnable) {
            send_chat.isEnabled = true
        } else if (!isEnable) {
            send_chat.isEnabled = false
        }
    }

    /**
     * Stamps the open patient's lastSeenAt with the current time, then sends every patient with a
     * non-zero lastSeenAt to ChatManager, which writes them to the patient rows and publishes them.
     */
    override fun onBackPressed() {
        val patientList = hcpDatabase?.patientsDao()?.getPatients()
        val lastSeenList = ArrayList<LastSeenObj>()
        patientList!!.forEach { data ->
            if (data.id == pid) {
                data.lastSeenAt = System.currentTimeMillis()
            }
            if (data.lastSeenAt > 0) {
                lastSeenList.add(LastSeenObj(data.id, data.lastSeenAt))
            }
        }
        ChatManager.updateLastSeen(lastSeenList)
        // isFromIntent is cleared before navigating, so only the first back press rebuilds
        // HomeActivity and drops the task stack; later ones just finish.
        if (HcpPreferences.isFromIntent) {
            HcpPreferences.isFromIntent = false
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        } else
            finish()
    }


    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, hence the check. onStop always
        // unregisters, so each start registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifiPdfDownload(notifiPdfDownload: NotifiPdfDownload) {
        // ThreadMode.MAIN already delivers on the UI thread, so runOnUiThread runs the block
        // immediately.
        runOnUiThread {
            (chats_rv.adapter as ChatAdapter).refreshItem(notifiPdfDownload.position)
        }
    }

    /**
     * The same last-seen update as onBackPressed. Finishing after a back press also passes through
     * onPause, so both run.
     */
    override fun onPause() {
        super.onPause()
        val patientList = hcpDatabase?.patientsDao()?.getPatients()
        val lastSeenList = ArrayList<LastSeenObj>()
        patientList!!.forEach { data ->
            if (data.id == pid) {
                data.lastSeenAt = System.currentTimeMillis()
            }
            if (data.lastSeenAt > 0) {
                lastSeenList.add(LastSeenObj(data.id, data.lastSeenAt))
            }
        }
        ChatManager.updateLastSeen(lastSeenList)
    }

    /**
     * Reads the patient table on every call; returns false when pid has no matching patient.
     */
    fun isPatientOnline():Boolean{
        var isOnline = false
        val patientList = hcpDatabase?.patientsDao()?.getPatients()!!
        val patientObj = patientList.filter { it.id == pid }
        if (patientObj.isNotEmpty()) {
            isOnline = patientObj.first().isOnline
        }
        return isOnline
    }
}
