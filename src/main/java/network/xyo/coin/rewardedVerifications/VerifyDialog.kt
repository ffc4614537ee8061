/*
 * Runs the business-verification flow for one location in two screens inside a non-cancelable
 * dialog. Screen one shows the name, address and weekly hours, and all eight checkboxes must be
 * ticked before Next works. Screen two captures a camera photo and submits it. Edits go to a
 * private copy of the location, which the hours and info editor dialogs also receive. Submitting
 * takes two chained backend requests: the photo upload returns an image URL, then the venue
 * details are sent with it. The verifyInProgress flag blocks close, back and verify until each
 * request's callback clears it.
 */
package network.xyo.coin.rewardedVerifications

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertConfirmBusinessClosed2Binding
import network.xyo.coin.databinding.AlertConfirmBusinessClosedBinding
import network.xyo.coin.databinding.AlertConfirmEditCloseBinding
import network.xyo.coin.databinding.AlertConfirmVerificationBinding
import network.xyo.coin.databinding.DialogVerifyLocationBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.ImagePickerUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONArray
import org.json.JSONObject

class VerifyDialog(
  val activity: Activity,
  val presenter: RewardedVerificationsPresenter,
  val locationInitial: RewardedVerificationLocation
):Dialog(activity) {
  /**
   * Working copy that every edit, display sync and submission reads; locationInitial is only
   * logged in onStart.
   */
  private var location = locationInitial.copy()
  private lateinit var binding: DialogVerifyLocationBinding
  /**
   * True while a backend request is outstanding; set before each request and cleared first thing
   * in its callback, whatever the outcome.
   */
  private var verifyInProgress = false
  /**
   * Absolute path of the latest capture file, written in handlePictureClick before the camera is
   * launched and read back by setLocationImage; empty until the first capture.
   */
  private var photoPath = ""
  /**
   * Kept so a second tap cancels the previous hours editor before a new one opens, leaving at most
   * one open.
   */
  private var updateBusinessHoursDialog: UpdateBusinessHoursDialog? = null
  private var updateBusinessInfoDialog: UpdateBusinessInfoDialog? = null

/********************************************************************************/
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogVerifyLocationBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // 0.toDrawable() gives a transparent ColorDrawable, so only the inflated layout's own
    // background is visible.
    window?.setBackgroundDrawable(0.toDrawable())
    // Back press and outside taps cannot close the dialog; the only exits are the close-button
    // confirmation, a closed-business report, or a successful submission.
    setCancelable(false)

    // Closing is refused while a request is running, so its callback never runs against a dialog
    // the user has already left.
    binding.closeButton.setOnClickListener { if (!verifyInProgress) { confirmDialogClose() } }
    binding.buttonHelp.setOnClickListener {
      Lumberjack.log(LogType.verifyHelpRequested)
      sendEvent(CoinEvent.GenericAlert("How to Verify", "Verifying business info is easy! Just make sure the store name and address is correct then tap the check box (if it is not correct, first tap the pencil icon to edit). Then check the store front for business hours (or online if not posted) and make sure they are accurately represented in the app. If there are differences tap the pencil icon to edit them and when you are done tap the check box on each one then tap next. If the business is closed down or inaccessible, close the window and tap the 'Closed Down or Inaccessible?' button on the previous screen.", "Okay, Thanks!", 0))
    }

    // The active flag is recomputed by setNextButton1ActiveState after every checkbox toggle and
    // on reset.
    binding.buttonNext1.setOnClickListener { if (binding.buttonNext1.active) { handleNext1Click() } }
    binding.buttonBack1.setOnClickListener { if (!verifyInProgress) { handleBack1Click() } }
    binding.buttonVerify.setOnClickListener { if (binding.buttonVerify.active && !verifyInProgress) { handleVerifyButtonClick() } }
    binding.picture.setOnClickListener { handlePictureClick() }

    // Each checkbox keeps its state in its tag as the string "checked" or "unchecked";
    // toggleCheckbox and setNextButton1ActiveState both rely on these exact strings.
    binding.checkboxAddress.setOnClickListener { toggleCheckbox(binding.checkboxAddress) }
    binding.checkboxMonday.setOnClickListener { toggleCheckbox(binding.checkboxMonday) }
    binding.checkboxTuesday.setOnClickListener { toggleCheckbox(binding.checkboxTuesday) }
    binding.checkboxWednesday.setOnClickListener { toggleCheckbox(binding.checkboxWednesday) }
    binding.checkboxThursday.setOnClickListener { toggleCheckbox(binding.checkboxThursday) }
    binding.checkboxFriday.setOnClickListener { toggleCheckbox(binding.checkboxFriday) }
    binding.checkboxSaturday.setOnClickListener { toggleCheckbox(binding.checkboxSaturday) }
    binding.checkboxSunday.setOnClickListener { toggleCheckbox(binding.checkboxSunday) }

    binding.pencilAddress.setOnClickListener { updateBusnessInfo() }

    // A day's pencil, icon, name and hours views all open the same editor, keyed by the lowercase
    // day name that location.hours uses.
    binding.pencilMonday.setOnClickListener { updateBusnessHours("monday") }
    binding.mondayIcon.setOnClickListener { updateBusnessHours("monday") }
    binding.mondayName.setOnClickListener { updateBusnessHours("monday") }
    binding.mondayHours.setOnClickListener { updateBusnessHours("monday") }

    binding.pencilTuesday.setOnClickListener { updateBusnessHours("tuesday") }
    binding.tuesdayIcon.setOnClickListener { updateBusnessHours("tuesday") }
    binding.tuesdayName.setOnClickListener { updateBusnessHours("tuesday") }
    binding.tuesdayHours.setOnClickListener { updateBusnessHours("tuesday") }

    binding.pencilWednesday.setOnClickListener { updateBusnessHours("wednesday") }
    binding.wednesdayIcon.setOnClickListener { updateBusnessHours("wednesday") }
    binding.wednesdayName.setOnClickListener { updateBusnessHours("wednesday") }
    binding.wednesdayHours.setOnClickListener { updateBusnessHours("wednesday") }

    binding.pencilThursday.setOnClickListener { updateBusnessHours("thursday") }
    binding.thursdayIcon.setOnClickListener { updateBusnessHours("thursday") }
    binding.thursdayName.setOnClickListener { updateBusnessHours("thursday") }
    binding.thursdayHours.setOnClickListener { updateBusnessHours("thursday") }

    binding.pencilFriday.setOnClickListener { updateBusnessHours("friday") }
    binding.fridayIcon.setOnClickListener { updateBusnessHours("friday") }
    binding.fridayName.setOnClickListener { updateBusnessHours("friday") }
    binding.fridayHours.setOnClickListener { updateBusnessHours("friday") }

    binding.pencilSaturday.setOnClickListener { updateBusnessHours("saturday") }
    binding.saturdayIcon.setOnClickListener { updateBusnessHours("saturday") }
    binding.saturdayName.setOnClickListener { updateBusnessHours("saturday") }
    binding.saturdayHours.setOnClickListener { updateBusnessHours("saturday") }

    binding.pencilSunday.setOnClickListener { updateBusnessHours("sunday") }
    binding.sundayIcon.setOnClickListener { updateBusnessHours("sunday") }
    binding.sundayName.setOnClickListener { updateBusnessHours("sunday") }
    binding.sundayHours.setOnClickListener { updateBusnessHours("sunday") }
  }

/********************************************************************************/
  override fun onStart() {
    info("VerifyDialog on start")
    super.onStart()
    // Verify stays inactive until setLocationImage finds a non-empty capture file.
    binding.buttonVerify.active = false
    reset()  // handles sync screen 1
    info("initial $locationInitial")
    info("copy $location")
    // Stamped after reset, so each time the dialog starts the verification duration reported in
    // updateVerificationData is measured again from zero.
    location.startVerifyMs = System.currentTimeMillis()
  }

/********************************************************************************/
  private fun allDaysAreClosed(): Boolean {
    // Reads the labels that syncHoursDisplay wrote, so it is true only when every day had no hours
    // entries (missing, null or empty array) at the last sync.
    return (binding.mondayHours.getText() == "Closed All Day" &&
            binding.tuesdayHours.getText() == "Closed All Day" &&
            binding.wednesdayHours.getText() == "Closed All Day" &&
            binding.thursdayHours.getText() == "Closed All Day" &&
            binding.fridayHours.getText() == "Closed All Day" &&
            binding.saturdayHours.getText() == "Closed All Day" &&
            binding.sundayHours.getText() == "Closed All Day")
  }

/********************************************************************************/
  private fun cleanOldImages() {
    // getExternalFilesDir can return null when external storage is unavailable, so nothing is
    // deleted in that case.
    val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    if (storageDir != null && storageDir.isDirectory) {
      // Only files carrying the VERIFY_IMAGE_ prefix that handlePictureClick gives its captures
      // are removed, which keeps at most the newest capture on disk. A failure on one file is
      // logged and the loop goes on to the next.
      storageDir.list()!!.toList().forEach { fileName ->
        if (fileName.startsWith("VERIFY_IMAGE_")) {
          try {
            val path = File(storageDir.absolutePath + "/" + fileName)
            info("TEST deleting existing file $fileName path $path")
            path.delete()
          } catch (e: Exception) {
            info("cleanOldImages exception ${e}")
          }
        }
      }
    }
  }

/********************************************************************************/
  private fun confirmDialogClose() {
    // Local binding shadows the dialog's own binding; it belongs to the small yes/no confirmation
    // only.
    val binding = AlertConfirmEditCloseBinding.inflate(layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawable(0.toDrawable())
    dialog.setCancelable(true)
    binding.confirmNo.setOnClickListener { dialog.cancel() }
    binding.confirmYes.setOnClickListener {
      dialog.cancel()
      doCloseDialog()
    }
    dialog.show()
  }

/********************************************************************************/
  private fun doCloseDialog() {
    // Asks the presenter to reload its list before cancelling, so the list reflects the state
    // after the dialog closes.
    presenter.updateRewardedVerificationsList()
    cancel()
  }

/********************************************************************************/
  private fun getAmPm(time: String): String {
    // Values without a colon, such as labels already in words, are returned unchanged.
    if (!time.contains(":")) {
      return time
    }
    val tokens = time.split(":")
    // The hour part must parse as an Int. Traces: "13:05" gives hours 13, PM, 13-12 = "1:05 PM";
    // "0:30" gives AM and the 0 case "12:30 AM"; "12:00" is not below 12 and not above it, so
    // "12:00 PM".
    val hours = tokens[0].toInt()
    val mins = tokens[1]
    val ampm = if (hours < 12) "AM" else "PM"
    val goodHours = when {
      hours > 12 -> {
        "${hours - 12}"
      }
      hours == 0 -> {
        "12"
      }
      else -> {
        "$hours"
      }
    }
    return("$goodHours:$mins $ampm")
  }

/********************************************************************************/
  private fun getField(fieldName: String, value: Any?): JSONObject {
    // Builds one {"fieldName", "value"} entry for the fields array. With org.json, putting a null
    // value removes the key, so a null field yields an entry with only fieldName.
    val obj = JSONObject()
    obj.put("fieldName", fieldName)
    obj.put("value", value)
    return(obj)
  }

/********************************************************************************/
  private fun handleBack1Click() {
    // Returns to screen one without resetting checkboxes or the captured photo.
    binding.verifyLayoutOne.visibility = View.VISIBLE
    binding.verifyLayoutTwo.visibility = View.GONE
  }

/********************************************************************************/
  private fun handleClosedSelection(location: RewardedVerificationLocation) {
    // Shown from the shutdown selection when the user picks "closed"; each choice maps to a reason
    // string the presenter sends on.
    val binding = AlertConfirmBusinessClosed2Binding.inflate(layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawable(0.toDrawable())
    dialog.setCancelable(true)

    binding.typeTemporary.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueTempClosed)
      // reportClosed cancels this verification dialog; the sub-dialog is then cancelled as well.
      reportClosed("closedTemporarily", location.id)
      dialog.cancel()
    }

    binding.typePermanent.setOnClickListener {
      Lumberjack.log(LogType.reportedVenuePermClosed)
      reportClosed("closedPermanently", location.id)
      dialog.cancel()
    }

    binding.typeNotsure.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueUnknownClosed)
      reportClosed("closedUnknown", location.id)
      dialog.cancel()
    }

    binding.typeCancel.setOnClickListener { dialog.cancel() }

    dialog.show()
  }

/********************************************************************************/
  private fun handleNext1Click() {
    // Address is checked before name, and only an exactly empty string fails; whitespace passes.
    if (location.address == "") {
      sendEvent(CoinEvent.GenericAlert("ERROR",
        "Please enter a Street Address for the business", "Okay", 0))
      return
    }
    if (location.name == "") {
      sendEvent(CoinEvent.GenericAlert("ERROR",
        "Please enter a Name for the business", "Okay", 0))
      return
    }
    // A location with no hours on any day goes to the closed/inaccessible reporting path instead
    // of the photo screen.
    if (allDaysAreClosed()) {
      showShutdownSelection()
      return
    }

    val binding = AlertConfirmVerificationBinding.inflate(layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawable(0.toDrawable())
    dialog.setCancelable(true)

    binding.cancelButton.setOnClickListener { dialog.cancel() }
    binding.confirmButton.setOnClickListener {
      // Qualified with this@VerifyDialog because the local binding of the confirmation dialog
      // shadows the field.
      this@VerifyDialog.binding.verifyLayoutOne.visibility = View.GONE
      this@VerifyDialog.binding.verifyLayoutTwo.visibility = View.VISIBLE
      dialog.cancel()
    }

    dialog.show()
  }

/********************************************************************************/
  private fun handlePictureClick() {
    // Old captures are removed before a new temp file is made, so a retake does not leave earlier
    // images behind.
    cleanOldImages()
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // resolveActivity returns null when no installed app handles the capture intent.
    if (takePictureIntent.resolveActivity(activity.packageManager) == null) {
      sendEvent(CoinEvent.GenericAlert("ERROR", "Camera not found", "Okay", 0))
      return
    }

    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // Unlike cleanOldImages, this asserts the directory is non-null; the surrounding try does not
    // catch a null here because the assertion runs before it.
    val storageDir: File = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
    try {
      // createTempFile inserts random characters between prefix and suffix and creates an empty
      // file. An untouched capture therefore stays at zero length, and setLocationImage uses that
      // length to tell whether a photo was taken.
      var imageFile = File.createTempFile(
        "VERIFY_IMAGE_${timeStamp}_",
        ".jpg",
        storageDir
      )
      photoPath = imageFile.absolutePath
      // getUriForFile throws when the authority or path is not set up for the provider; the catch
      // below turns that into the "Could not start camera" alert.
      val photoUri = FileProvider.getUriForFile(activity,
        "network.xyo.coin.fileprovider", imageFile)
      info("TEST photoPath $photoPath photoURI $photoUri")
      // EXTRA_OUTPUT makes the camera write the full image to photoPath rather than return a
      // thumbnail. The result goes to the host activity under this request code.
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
      activity.startActivityForResult(takePictureIntent,
        MainApplication.VERIFY_LOCATION_IMAGE_CAPTURE)
    } catch (e: Exception) {
      sendEvent(CoinEvent.GenericAlert("ERROR", "Could not start camera", "Okay", 0))
    }
  }

/********************************************************************************/
  private fun handleVerifyButtonClick() {
    // The picture view only holds a bitmap after setLocationImage has loaded the captured photo,
    // so a tap before that load completes is ignored.
    val drawable = binding.picture.drawable as? BitmapDrawable ?: return
    // Set before the upload so close, back and a second verify tap are ignored until the upload
    // callback clears it.
    verifyInProgress = true
    binding.progressBar.visibility = View.VISIBLE
    val bitmap = drawable.bitmap
    val base64image = ImagePickerUtil.bitmapToBase64String(bitmap)
    info("base64 image length ${base64image.length}")
    storeVerificationPicture(location.id, base64image)
  }

/********************************************************************************/
  private fun reportClosed(reason: String, locationId: String) {
    // The presenter handles the report; this dialog is cancelled right away without waiting on any
    // result.
    presenter.reportClosed(reason, locationId)
    cancel()
  }

/********************************************************************************/
  private fun reset() {
    // Puts every checkbox back to unchecked in both image and tag, then disables Next before
    // refreshing the shown data.
    binding.verifyLayoutOne.visibility = View.VISIBLE
    binding.verifyLayoutTwo.visibility = View.GONE
    binding.checkboxAddress.setImageResource(R.drawable.unchecked_box)
    binding.checkboxAddress.tag = "unchecked"
    binding.checkboxMonday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxMonday.tag = "unchecked"
    binding.checkboxTuesday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxTuesday.tag = "unchecked"
    binding.checkboxWednesday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxWednesday.tag = "unchecked"
    binding.checkboxThursday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxThursday.tag = "unchecked"
    binding.checkboxFriday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxFriday.tag = "unchecked"
    binding.checkboxSaturday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxSaturday.tag = "unchecked"
    binding.checkboxSunday.setImageResource(R.drawable.unchecked_box)
    binding.checkboxSunday.tag = "unchecked"
    setNextButton1ActiveState()
    syncScreenOneData()
  }

/********************************************************************************/
  private fun setNextButton1ActiveState() {
    // Next is active only when the address and all seven day boxes carry the "checked" tag;
    // unticking any one turns it off again.
    binding.buttonNext1.active = (binding.checkboxAddress.tag == "checked" &&
      binding.checkboxMonday.tag == "checked" &&
      binding.checkboxTuesday.tag == "checked" &&
      binding.checkboxWednesday.tag == "checked" &&
      binding.checkboxThursday.tag == "checked" &&
      binding.checkboxFriday.tag == "checked" &&
      binding.checkboxSaturday.tag == "checked" &&
      binding.checkboxSunday.tag == "checked")
  }

/********************************************************************************/
  fun setLocationImage(imageBitmap: Bitmap?) {
    // The bitmap argument is not read; the image always comes from the file at photoPath.
    info("TEST setLocationImage photoPath $photoPath")
    val photoFile = File(photoPath)
    if (photoFile.exists()) {
      val length = photoFile.length()
      // A zero length means the camera wrote nothing into the temp file, for example when the
      // capture was abandoned, so the placeholder is shown and Verify is disabled.
      if (length > 0) {
        binding.cameraIcon.visibility = View.GONE
        // Glide loads in the background with the size capped at 1024x768 and center-cropped.
        // Verify is enabled now, before the bitmap lands, which is why handleVerifyButtonClick
        // checks for a BitmapDrawable.
        Glide.with(activity).load(Uri.fromFile(File(photoPath)))
          .apply(RequestOptions().override(1024, 768)).centerCrop()
          .into(binding.picture)
        binding.buttonVerify.active = true
      } else {
        binding.cameraIcon.visibility = View.VISIBLE
        binding.picture.setImageResource(R.color.mapGray)
        binding.buttonVerify.active = false
      }
    } else {
      // A missing file leaves the picture and Verify state as they were.
      sendEvent(CoinEvent.GenericAlert("ERROR", "Photo not found", "Okay", 0))
    }
  }

  /**
   * Offers the reasons a business with no listed hours cannot be verified; every choice except
   * "closed" reports at once, and "closed" opens handleClosedSelection for its subtype.
   */
  private fun showShutdownSelection() {
    val binding = AlertConfirmBusinessClosedBinding.inflate(layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawable(0.toDrawable())
    dialog.setCancelable(true)

    binding.issueClosed.setOnClickListener {
      handleClosedSelection(location)
      dialog.cancel()
    }

    binding.issueInaccessable.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueInaccessible)
      reportClosed("inaccessible", location.id)
      dialog.cancel()
    }

    binding.issueMissing.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueMissing)
      reportClosed("missing", location.id)
      dialog.cancel()
    }

    binding.issueMoved.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueMoved)
      reportClosed("moved", location.id)
      dialog.cancel()
    }

    binding.issueResidential.setOnClickListener {
      Lumberjack.log(LogType.reportedVenueResidential)
      reportClosed("residential", location.id)
      dialog.cancel()
    }

    binding.closedCancelButton.setOnClickListener { dialog.cancel() }

    dialog.show()
  }

/********************************************************************************/
  private fun storeVerificationPicture(id: String, base64image: String) {
    // Sends the picture as a base64 string under the addVerificationPicture command; the callback
    // clears the progress bar and flag before branching on the outcome.
    val params = JSONObject()
    params.put("command", "addVerificationPicture")
    params.put("imageDataBase64", base64image)
    params.put("deviceId", MainApplication.deviceId)
    params.put("id", MainApplication.deviceId)
    BackendManager.backendRequest("addVerificationPicture", params) { e, response ->
      binding.progressBar.visibility = View.GONE
      verifyInProgress = false
      when {
        (e != null) -> {
          info("storeVerificationPicture exception ${e}")
          sendEvent(CoinEvent.GenericAlert("ERROR 2035", e.toString(), "Okay", 0))
        }
        (response != null) -> {
          info("storeVerificationPicture response $response")
          var errorMessage = "System error try again later"
          // Success requires a true "success" key. The upload counts as usable only when imageUrl
          // is present, non-null and non-empty, and only then is the venue update chained.
          if (response.has("success") && response.getBoolean("success")) {
            val imageUrl = if (response.has("imageUrl") && !response.isNull("imageUrl")) {
              response.getString("imageUrl")
            } else {
              ""
            }
            if (imageUrl != "") {
              info("got imageUrl $imageUrl")
              updateVerificationData(imageUrl)
            } else {
              sendEvent(CoinEvent.GenericAlert("ERROR", "Error processing image try again later", "Okay", 0))
            }
            // Returns from the lambda only, skipping the error-message path below.
            return@backendRequest
          }
          // Without success, the server's message is shown when present; otherwise the default
          // text is used.
          if (response.has("message")) {
            errorMessage = response.getString("message")
          }
          sendEvent(CoinEvent.GenericAlert("ERROR", errorMessage, "Okay", 0))
        }
        else -> {
          info("storeVerificationPicture response $response")
          sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
        }
      }
    }
  }

/********************************************************************************/
  fun syncScreenOneData() {
    // Refreshes screen one from the working copy. Address2 joins the street lines only when
    // address2 is non-empty. The locality line becomes blank only when locale, region and postal
    // code are all empty; if only some are empty it still shows the commas, such as ", , 12345".
    binding.verifyName.text = location.name
    val address = if (location.address2 != "") {
      "${location.address}, ${location.address2}" } else { location.address }
    binding.verifyAddress.text = address
    var address2 = "${location.locale}, ${location.region}, ${location.postalCode}"
    if (location.locale == "" && location.region == "" && location.postalCode == "") {
      address2 = ""
    }
    binding.verifyAddress2.text = address2

    // The placeholder is set after the text, so it shows only when both address and address2 are
    // empty.
    if (binding.verifyAddress.text == "") {
      binding.verifyAddress.text = "[Missing Street Address]"
    }

    syncHoursDisplay("Monday", "monday", binding.mondayName, binding.mondayHours, binding.mondayIcon)
    syncHoursDisplay("Tuesday", "tuesday", binding.tuesdayName, binding.tuesdayHours, binding.tuesdayIcon)
    syncHoursDisplay("Wednesday", "wednesday", binding.wednesdayName, binding.wednesdayHours, binding.wednesdayIcon)
    syncHoursDisplay("Thursday", "thursday", binding.thursdayName, binding.thursdayHours, binding.thursdayIcon)
    syncHoursDisplay("Friday", "friday", binding.fridayName, binding.fridayHours, binding.fridayIcon)
    syncHoursDisplay("Saturday", "saturday", binding.saturdayName, binding.saturdayHours, binding.saturdayIcon)
    syncHoursDisplay("Sunday", "sunday", binding.sundayName, binding.sundayHours, binding.sundayIcon)
  }

/********************************************************************************/
  private fun syncHoursDisplay(title: String, day: String,
      nameView: TextView, hoursView: TextView, icon: ImageView) {
    // location.hours maps a lowercase day to an array of [open, close] pairs. Only the first pair
    // is shown; with three pairs the title reads "Monday (1 of 3)".
    var hoursArray = JSONArray()
    var hoursArrayLength = 0
    if (location.hours.has(day) && !location.hours.isNull(day)) {
      hoursArray = location.hours.getJSONArray(day)
      hoursArrayLength = hoursArray.length()
    }
    if (hoursArrayLength > 0) {
      when {
        (hoursArrayLength > 1) -> {
          nameView.text = "$title (1 of $hoursArrayLength)"
        }
        else -> {
          nameView.text = title
        }
      }
      val hours = hoursArray.getJSONArray(0)
      // A pair must hold exactly two entries; anything else shows "Unknown" while the day still
      // counts as open.
      if (hours.length() == 2) {
        val open = hours.getString(0)
        val closed = hours.getString(1)
        info("open $open closed $closed")
        // "0:00" to "23:59", or identical open and close times, count as open all day; otherwise
        // each end goes through getAmPm, for example "9:00"-"17:30" becomes "9:00 AM - 5:30 PM".
        if ((open == "0:00" && closed == "23:59") || open == closed) {
          hoursView.text = "Open All Day"
        } else {
          val amPmOpen = getAmPm(open)
          val amPmClosed = getAmPm(closed)
          hoursView.text = "$amPmOpen - $amPmClosed"
        }
      } else {
        hoursView.text = "Unknown"
      }
      // Replaces any grayscale filter left by an earlier sync in which this day was closed, and
      // restores full opacity.
      icon.setColorFilter(0)
      icon.alpha = 1.0F
    } else {
      nameView.text = title
      // This exact label is what allDaysAreClosed compares against, so the two strings must stay
      // identical.
      hoursView.text = "Closed All Day"
      // Convert the drawable to Grayscale
      val matrix = ColorMatrix()
      matrix.setSaturation(0f)
      val filter = ColorMatrixColorFilter(matrix)
      icon.colorFilter = filter
      icon.alpha = 0.65F
    }
  }

/********************************************************************************/
  private fun toggleCheckbox(imageView: ImageView) {
    // Any tag other than "unchecked", including null, is treated as checked and flips to
    // unchecked.
    if (imageView.tag == "unchecked") {
      imageView.tag = "checked"
      imageView.setImageResource(R.drawable.checked_box)
    } else {
      imageView.tag = "unchecked"
      imageView.setImageResource(R.drawable.unchecked_box)
    }
    setNextButton1ActiveState()
  }

/********************************************************************************/
  private fun updateBusnessHours(day: String) {
    updateBusinessHoursDialog?.cancel()
    // The editor gets the working copy's hours object itself and a reference to this dialog.
    updateBusinessHoursDialog = UpdateBusinessHoursDialog(activity, this, location.hours, day)
    updateBusinessHoursDialog!!.show()
  }

/********************************************************************************/
  private fun updateBusnessInfo() {
    updateBusinessInfoDialog?.cancel()
    // Gets the working copy itself, so changes made there land in the location this dialog later
    // submits.
    updateBusinessInfoDialog = UpdateBusinessInfoDialog(activity, this, location)
    updateBusinessInfoDialog!!.show()
  }

/********************************************************************************/
  private fun updateVerificationData(imageUrl: String) {
    // The uploaded image URL becomes the photo field of the submission.
    location.photo = imageUrl
    val options = JSONObject()
    options.put("source", "android")
    // Elapsed seconds since onStart stamped startVerifyMs, truncated; for example, 95,500 ms gives
    // 95.
    options.put("duration", ((System.currentTimeMillis() - location.startVerifyMs) / 1000).toInt())
    options.put("deviceId", MainApplication.deviceId)
    options.put("latitude", MainApplication.lastGPSLatitude)
    options.put("longitude", MainApplication.lastGPSLongitude)
    options.put("place", MainApplication.pilgrimManager.visiting)
    val fields = JSONArray()
    fields.put(getField("name", location.name))
    fields.put(getField("address", location.address))
    fields.put(getField("address2", location.address2))
    fields.put(getField("locale", location.locale))
    fields.put(getField("region", location.region))
    fields.put(getField("postalCode", location.postalCode))
    fields.put(getField("country", location.country))
    fields.put(getField("hours", location.hours))
    fields.put(getField("photo", location.photo))
    // Phone and website are read from the screen's views rather than from the location copy.
    fields.put(getField("phone", binding.phoneNumber.text.toString()))
    fields.put(getField("website", binding.website.text.toString()))
    val params = JSONObject()
    params.put("command", "updateVenueDetails")
    params.put("id", location.id)
    params.put("previousVenueId", location.previousVenueId)
    params.put("fields", fields)
    params.put("options", options)

    // Set again here because the upload callback cleared it just before calling this method.
    verifyInProgress = true
    binding.progressBar.visibility = View.VISIBLE
    BackendManager.backendRequest("updateVenueDetails", params) { e, response ->
      binding.progressBar.visibility = View.GONE
      verifyInProgress = false
      when {
        (e != null) -> {
          info("updateVenueDetails exception ${e}")
          sendEvent(CoinEvent.GenericAlert("ERROR 2036", e.toString(), "Okay", 0))
        }
        (response != null) -> {
          var errorMessage = "System error try again later"
          // Only a true "success" key leads to the success handler; otherwise the server's message
          // or the default text is shown, and the dialog stays open for a retry.
          if (response.has("success") && response.getBoolean("success")) {
            updateVerificationDataSuccess(response)
            return@backendRequest
          }
          if (response.has("message")) {
            errorMessage = response.getString("message")
          }
          sendEvent(CoinEvent.GenericAlert("ERROR", errorMessage, "Okay", 0))
        }
        else -> {
          sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
        }
      }
    }
  }

/********************************************************************************/
  private fun updateVerificationDataSuccess(response: JSONObject) {
    // A new-venue submission gets a fixed message with no reward data read from the response.
    if (location.id == "new") {
      Lumberjack.log(LogType.reportNewVenueSubmit)
      sendEvent(CoinEvent.GenericAlert("Successfully Submitted",
        "Thank you for reporting a new business. There is no immediate pending reward given for this action, but the first valid submission will be rewarded through a Geodrop once this verification campaign is completed.", "Okay", 0))
    } else {
      Lumberjack.log(LogType.requestedRewardedVerificationSubmit)
      info("response ${response}")
      // For an existing venue the reply must carry data.updateVenueDetails. Without it the alert
      // is shown and the method returns before refreshing the list or closing the dialog.
      if (!response.has("data") || response.isNull("data") ||
          !response.getJSONObject("data").has("updateVenueDetails") ||
           response.getJSONObject("data").isNull("updateVenueDetails")
         ) {
        sendEvent(CoinEvent.GenericAlert("Ran into an issue",
          "Invalid server response no data", "Okay", 0))
        return
      }
      val data = response.getJSONObject("data").getJSONObject("updateVenueDetails")
      var rewardReason = ""
      if (data.has("rewardReason") && !data.isNull("rewardReason")) {
        rewardReason = data.getString("rewardReason")
      }
      var rewardPending = 0.0
      if (data.has("rewardPending") && !data.isNull("rewardPending")) {
        rewardPending = data.getDouble("rewardPending")
      }

      // A pending reward above zero shows the formatted amount. Zero or a missing value shows the
      // server's rewardReason, or "Unknown reason" when that is empty or absent.
      if (rewardPending > 0.0) {
        val reward = FormattingUtil.format(rewardPending)
        sendEvent(CoinEvent.GenericAlert("Successfully Submitted",
            "Thank you for verifying. " + reward + " COIN has been added to your pending total rewards. Once the data you submitted is validated, " +
                "your eligible pending rewards will be Geodropped to you. Keep on verifying!",
            "Awesome!", 0))
      } else {
        val reason = if (rewardReason == "") "Unknown reason" else rewardReason
        sendEvent(CoinEvent.GenericAlert("Unrewarded Submission", reason, "Okay", 0))
      }
    }
    // Both success paths refresh the presenter's list and close this dialog.
    presenter.updateRewardedVerificationsList()
    cancel()
  }

/********************************************************************************/
  override fun dismiss() {
    // Delegates to Dialog.dismiss and adds no behavior of its own.
    super<Dialog>.dismiss()

  }
}
