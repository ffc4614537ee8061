/*
 * A modal dialog collects a business name, an address, a "closed down" flag and a camera photo,
 * then sends them to the backend in two chained requests. A tap on the picture clears earlier
 * capture files, creates a new temp file and launches a camera app that writes into it;
 * imageCaptured then loads that file into the picture view and sets hasPicture. Submit is active
 * only when both text fields are non-empty and a picture is present. submitEntry uploads the
 * displayed bitmap as base64, the returned imageUrl is sent with the other fields and the last GPS
 * position, and success notifies businessEntriesDialog and closes. verifyInProgress stays set
 * across both requests to block repeated submits.
 */
package network.xyo.coin.businessEntries

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent.GenericAlert
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogAddBusinessBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.ImagePickerUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class BusinessEntriesAddDialog (private val activity: Activity, private val businessEntriesDialog: BusinessEntriesDialog): Dialog(activity) {
    private lateinit var binding: DialogAddBusinessBinding
    /**
     * Set only by imageCaptured, from the size of the captured file, and combined with the two
     * text fields to decide whether submit is active.
     */
    private var hasPicture = false
    /**
     * Toggled by both the checkbox image and its label, and sent as isClosedDown in the entry
     * request.
     */
    private var isClosed = false
    /**
     * Set true before each backend request and cleared first thing in each response handler.
     */
    private var verifyInProgress = false
    /**
     * Absolute path of the temp file created by the latest camera launch; empty until
     * handlePictureClick has created one.
     */
    private var photoPath: String = ""

    /**
     * Deletes every file in the app's external pictures directory whose name contains the prefix
     * used in handlePictureClick, so earlier captures do not pile up; a failure on one file is
     * logged and the loop moves on.
     */
    private fun cleanOldImages() {
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (storageDir != null && storageDir.isDirectory) {
            val files = storageDir.list().toList()
            for (file in files) {
                if (file.contains("BUSINESS_ENTRY_IMAGE_")) {
                    try {
                        val hostageFile = File(storageDir.absolutePath + "/" + file)
                        info("TEST deleting existing file $file path $hostageFile")
                        hostageFile.delete()
                    }
                    catch (e: Exception) {
                        info("cleanOldImages exception $e")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAddBusinessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back key and outside touches do not dismiss the dialog, so it closes only through the
        // close and back buttons or after a successful submission.
        setCancelable(false)
        binding.closeButton.setOnClickListener {
            cancel()
        }
        binding.buttonBack.setOnClickListener {
            cancel()
        }
        binding.buttonSubmit.setOnClickListener {
            // verifyInProgress is true while the photo upload or the entry request started by
            // updateVerificationData is pending. Clicks during that time are ignored.
            if (binding.buttonSubmit.active && !verifyInProgress) {
                handleSubmit()
            }
        }
        // Each keystroke in either field re-runs the submit check, so clearing one field disables
        // submit at once.
        binding.businessName.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence? , start: Int, before: Int, count: Int) {
                updateSubmitButtonStatus()
            }
        })
        binding.businessAddress.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence? , start: Int, before: Int, count: Int) {
                updateSubmitButtonStatus()
            }
        })
        // The image is reset together with isClosed so the checkbox and the flag start out
        // matching.
        binding.businessClosedCheckbox.setImageResource(R.drawable.unchecked_box)
        isClosed = false
        binding.businessClosedCheckbox.setOnClickListener {
            handleBusinessClosedCheckbox()
        }

        binding.businessClosedText.setOnClickListener {
            handleBusinessClosedCheckbox()
        }


        binding.picture.setOnClickListener {
            handlePictureClick()
        }
    }

    /**
     * Runs each time the dialog is shown and forces submit off; it turns on again only after a
     * text change or imageCaptured re-runs the check.
     */
    override fun onStart() {
        super.onStart()
        binding.buttonSubmit.active = false
    }

    private fun handleBusinessClosedCheckbox() {
        isClosed = !isClosed
        if (isClosed) {
            binding.businessClosedCheckbox.setImageResource(R.drawable.checked_box)
        }
        else {
            binding.businessClosedCheckbox.setImageResource(R.drawable.unchecked_box)
        }
    }

    /**
     * Old capture files are removed before a new empty temp file is made, and the camera app is
     * told to write its full-size image to that file through a content URI.
     */
    private fun handlePictureClick() {
        cleanOldImages()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A null result means no installed app handles image capture, so an alert is shown and no
        // file is created.
        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            try {
                // createTempFile inserts generated characters between the timestamped prefix and
                // ".jpg", so two taps within the same second still get different files.
                val photoFile = File.createTempFile(
                    "BUSINESS_ENTRY_IMAGE_${timestamp}_",
                    ".jpg",
                    storageDir
                )
                photoPath = photoFile.absolutePath
                // The authority string has to match a FileProvider declared for the app; otherwise
                // getUriForFile throws and the catch below shows the camera alert.
                val photoURI: Uri = FileProvider.getUriForFile(
                    activity,
                    "network.xyo.coin.fileprovider",
                    photoFile
                )
                info("TEST photoPath $photoPath photoURI $photoURI")
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The result goes to the activity's onActivityResult under this request code, not
                // to the dialog.
                activity.startActivityForResult(takePictureIntent, MainApplication.BUSINESS_ENTRIES_IMAGE_CAPTURE)
            } catch (ex: Exception) {
                sendEvent(GenericAlert("ERROR", "Could not start camera", "Okay", 0))
            }
        }
        else {
            sendEvent(GenericAlert("ERROR", "Camera not found", "Okay", 0))
        }
    }

    /**
     * First request: uploads the photo with the business name and device id; the handler below
     * receives the result.
     */
    private fun storeVerificationPicture(name: String, base64image: String) {
        val params = JSONObject()
        params.put("command", "addBusinessPhoto")
        params.put("imageDataBase64", base64image)
        params.put("deviceId", MainApplication.deviceId)
        params.put("name", name)
        BackendManager.backendRequest("addVerificationPicture", params, this::storeVerificationPictureHandler)
    }

    /**
     * Only success plus a non-empty imageUrl continues to the entry request, which returns without
     * an alert. Success without a URL gives a fixed message, and any other response shows the
     * server's "message" or a generic fallback.
     */
    private fun storeVerificationPictureHandler(error: Exception?, storeVerificationPictureResponse: JSONObject?) {
        binding.progressBar.visibility = View.GONE
        // Cleared here and set again by updateVerificationData on the success path, so the flag is
        // briefly false between the two requests.
        verifyInProgress = false
        if (error != null) {
            info("storeVerificationPicture exception $error")
            sendEvent(GenericAlert("ERROR 2021", error.toString(), "Okay", 0))
        }
        else {
            info("storeVerificationPicture response $storeVerificationPictureResponse")
            if (storeVerificationPictureResponse != null) {
                var userMessage = ""
                if (storeVerificationPictureResponse.has("success") && storeVerificationPictureResponse.getBoolean("success")) {
                    var imageUrl = ""
                    var hasImageUrl = false
                    if (storeVerificationPictureResponse.has("imageUrl") && !storeVerificationPictureResponse.isNull("imageUrl")) {
                        imageUrl = storeVerificationPictureResponse.getString("imageUrl")
                        if (imageUrl != "") hasImageUrl = true
                    }
                    if (hasImageUrl) {
                        info("got imageUrl $imageUrl")
                        updateVerificationData(imageUrl)
                        return
                    } else {
                        userMessage = "Error processing image try again later"
                    }
                }
                if (userMessage == "") {
                    if (storeVerificationPictureResponse.has("message")) {
                        userMessage = storeVerificationPictureResponse.getString("message")
                    }
                    else {
                        userMessage = "System error try again later"
                    }
                }
                sendEvent(GenericAlert("ERROR", userMessage, "Okay", 0))
            }
            else {
                sendEvent(GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
            }
        }
    }

    /**
     * A field counts as valid when its text is not exactly empty, so a name made only of spaces
     * such as "  " still passes.
     */
    private fun updateSubmitButtonStatus() {
        var businessNameValid = true
        val businessNameContent = binding.businessName.text.toString()
        if (businessNameContent == "") businessNameValid = false
        var businessAddressValid = true
        val businessAddressContent = binding.businessAddress.text.toString()
        if (businessAddressContent == "") businessAddressValid = false
        binding.buttonSubmit.active = businessNameValid && businessAddressValid && hasPicture
    }

    /**
     * A cancelled capture leaves the empty temp file behind. With length 0 the placeholder and
     * camera icon return and submit is disabled, while a missing file only raises an alert and
     * leaves the current state unchanged.
     */
    fun imageCaptured() {
        info("TEST setLocationImage photoPath $photoPath")
        var file = File(photoPath)
        if (file.exists()) {
            val fileLength = file.length()
            if (fileLength > 0) {
                binding.cameraIcon.visibility = View.GONE
                // Glide decodes the file at no more than 1024 by 768, then center-crops it into
                // the view; that decoded bitmap is what submitEntry later encodes and uploads.
                var glide = Glide
                    .with(activity)
                    .load(Uri.fromFile(File(photoPath)))
                    .apply(
                        RequestOptions()
                            .override(1024, 768)
                    )
                    glide
                    .centerCrop()
                    .into(binding.picture)
                // This is set as soon as the load is queued, before the bitmap reaches the view.
                hasPicture = true
                updateSubmitButtonStatus()
            }
            else {
                binding.cameraIcon.visibility = View.VISIBLE
                binding.picture.setImageResource(R.color.mapGray)
                hasPicture = false
                updateSubmitButtonStatus()
            }
        }
        else {
            sendEvent(GenericAlert("ERROR", "Photo not found", "Okay", 0))
        }
    }

    /**
     * The upload is the on-screen bitmap, not the file at photoPath, so its size depends on the
     * Glide load above.
     */
    fun submitEntry() {
        val drawable = binding.picture.drawable
        // This cast relies on Glide having put a BitmapDrawable into the picture view. Until the
        // load started by imageCaptured completes, the view holds no bitmap and nothing is sent.
        val bitmap: Bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        // The flag is set before the bitmap is encoded, so a second tap during the upload is
        // ignored by the submit listener.
        verifyInProgress = true
        binding.progressBar.visibility = View.VISIBLE
        val base64image = ImagePickerUtil.bitmapToBase64String(bitmap)
        info("base64 image length ${base64image.length}")
        storeVerificationPicture(binding.businessName.text.toString(), base64image)
    }

    private fun handleSubmit() {
        submitEntry()
    }

    /**
     * Second request: the name and address are read again at this point, so edits made while the
     * photo was uploading are the ones sent, together with the stored GPS coordinates.
     */
    private fun updateVerificationData(imageUrl: String) {
        val params = JSONObject()
        params.put("command", "addBusinessEntry")
        params.put("deviceId", MainApplication.deviceId)
        params.put("os", "android")
        params.put("name", binding.businessName.text.toString())
        params.put("photo", imageUrl)
        params.put("address", binding.businessAddress.text.toString())
        params.put("isClosedDown", isClosed)
        params.put("latitude", MainApplication.lastGPSLatitude)
        params.put("longitude", MainApplication.lastGPSLongitude)
        verifyInProgress = true
        binding.progressBar.visibility = View.VISIBLE
        BackendManager.backendRequest("updateVenueDetails", params, this::updateVerificationDataHandler)
    }

    /**
     * Same error, null-response and success checks as the photo handler, but here success goes to
     * updateVerificationDataSuccess.
     */
    private fun updateVerificationDataHandler(error: Exception?, response: JSONObject?) {
        binding.progressBar.visibility = View.GONE
        verifyInProgress = false
        if (error != null) {
            info("updateVenueDetails exception $error")
            sendEvent(GenericAlert("ERROR 2022", error.toString(), "Okay", 0))
        } else {
            if (response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    updateVerificationDataSuccess(response)
                } else {
                    // Without a "message" field the generic text is shown, so any failure response
                    // still produces an alert.
                    var userMessage = if (response.has("message")) {
                        response.getString("message")
                    } else {
                        "System error try again later"
                    }
                    sendEvent(GenericAlert("ERROR", userMessage, "Okay", 0))
                }
            } else {
                sendEvent(GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
            }
        }
    }

    /**
     * A missing pendingRewards counts as 0.0. For example, 2.5 is greater than 0 and gives the
     * reward message with the formatted amount, while 0 or a missing value shows rewardReason, or
     * "Unknown reason", under "Unrewarded Submission".
     */
    private fun updateVerificationDataSuccess(response: JSONObject) {
        Lumberjack.log(LogType.requestedRewardedVerificationSubmit)
        info("response $response")
        val pendingRewards = response.optDouble("pendingRewards" , 0.0)
        val rewardReason = response.optString("rewardReason" , "Unknown reason")
        if (pendingRewards > 0) {
            val tokensString = FormattingUtil.format(pendingRewards)
            val message = "Thank you for submitting a business entry. $tokensString COIN has been added to your pending rewards total. Once the information is determined to be valid, your pending rewards will be released to your main balance in the form of a Geodrop."
            sendEvent(GenericAlert("Entry Submitted", message, "Okay", 0))
        } else {
            sendEvent(GenericAlert("Unrewarded Submission", rewardReason, "Okay", 0))
        }
        // The parent dialog is notified before this dialog closes, and this happens in both the
        // rewarded and unrewarded cases.
        businessEntriesDialog.busnessAdded()
        cancel()
    }
}
