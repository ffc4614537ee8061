/*
 * Drives the geoclaim part of the map activity. It writes claim figures into the activity's bound
 * views, opens and closes the claim config dialog, and draws claim tiles on Mapbox maps. The
 * presenter calls the public methods with ClaimInfo or ClaimAreaInfo, and the init block wires
 * view clicks back to the presenter or to local handlers. Opening the dialog first clears its
 * text, then loads a small map whose style callback runs configureClaimMap to frame the tile and
 * draw its squares. showingSuccess and successHandler link showClaimSuccess, hideClaimSuccess and
 * the claim button, so a claim can be held back while the success banner shows.
 */
package network.xyo.coin.claim

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.map.QuadKey
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ClaimView(private val activity: MainMapActivity, private val presenter: ClaimPresenter) :
  KoinComponent {
  /**
   * Resolved through Koin by the inject delegate; it is needed only when the user taps Settings in
   * the Always Location notice.
   */
  private val permissionsBoss: PermissionsBoss by inject()
  /**
   * Built once with the view, so every call to showClaimHistory reuses the same dialog instance.
   */
  private val claimHistoryDialog: ClaimHistoryDialog = ClaimHistoryDialog(activity, presenter)
  /**
   * Kept as a field so showClaimSuccess can cancel an earlier pending hide before it schedules a
   * new one.
   */
  private var successHandler: Handler = Handler(Looper.getMainLooper())
  /**
   * True from showClaimSuccess until the delayed hideClaimSuccess runs; handleClaimButtonClicked
   * reads it when the wait-for-success setting is on.
   */
  private var showingSuccess = false

  private fun hideClaimSuccess() {
    activity.binding.claimSuccessLayout.visibility = View.GONE
    // Clearing the flag here lets the claim button work again once the banner has gone.
    showingSuccess = false
  }

  /**
   * Draws the claimed tile as a translucent filled square; configureClaimMap calls it after the
   * camera is framed and before the current-location square is added.
   */
  fun drawClaimPolygon(mapboxMap: MapboxMap, box: QuadKey) {
    // Create a list to store our polygon coordinates.
    val polygonCoordinates: MutableList<LatLng> = ArrayList()

    // Get the boundary points of our area
    val northWest = box.topLeft
    // The corners are added clockwise from north-west, and the first corner is repeated at the end
    // so the ring closes.
    val northEast = box.topRight
    val southEast = box.bottomRight
    val southWest = box.bottomLeft
    polygonCoordinates.add(LatLng(northWest.latitude, northWest.longitude))
    polygonCoordinates.add(LatLng(northEast.latitude, northEast.longitude))
    polygonCoordinates.add(LatLng(southEast.latitude, southEast.longitude))
    polygonCoordinates.add(LatLng(southWest.latitude, southWest.longitude))
    polygonCoordinates.add(
      LatLng(northWest.latitude, northWest.longitude)
    )

    // Create the Polygon
    val polygonOptions =
      PolygonOptions()
        .addAll(polygonCoordinates)
        .strokeColor(Color.parseColor("#00000000"))
        .alpha(0.5F)
        .fillColor(Color.parseColor("#9C63CD"))
    // The stroke colour has zero alpha, so only the fill at half opacity is visible.
    mapboxMap.addPolygon(polygonOptions)
  }

  /**
   * Runs only when the config view is already GONE. It tells the presenter the dialog is not
   * showing, then posts a hide to the main looper so the views are also set GONE after the current
   * main-thread work.
   */
  fun fixClaimConfigDialog() {
    if (activity.binding.claimConfig.visibility == View.GONE) {
      info("fixClaimConfigDialog calling hideClaimConfigDialog")
      presenter.showClaimConfigDialog(false)
      Handler(Looper.getMainLooper())
        .postDelayed({ hideClaimConfigDialog() }, 1)
    }
  }

  /**
   * The feedback view flashes on every call, but the "+amount" toast appears only for a positive
   * amount. Alpha is set back to 1 before each fade, so calls in quick succession restart the fade
   * instead of continuing it.
   */
  fun flashEarnings(amount: Double) {
    activity.binding.claimEarningsFeedback.clearAnimation()
    activity.binding.claimEarningsFeedback.alpha = 1F
    activity.binding.claimEarningsFeedback.animate().alpha(0F).setDuration(1_000).start()
    if (amount > 0) {
      val formatted = FormattingUtil.format(amount)
      activity.binding.claimEarningsToast.clearAnimation()
      activity.binding.claimEarningsToast.alpha = 1F
      // The text colour follows the map style so the toast stays readable: light purple on the
      // dark map and dark purple on the light one.
      if (MainApplication.mapStyleIsDark) {
        activity.binding.claimEarningsToast.setTextColor(
          ContextCompat.getColor(activity, R.color.colorLightPurple)
        )
      } else {
        activity.binding.claimEarningsToast.setTextColor(
          ContextCompat.getColor(activity, R.color.colorDarkPurple)
        )
      }
      activity.binding.claimEarningsToast.text = "+$formatted"
      activity.binding.claimEarningsToast
        .animate()
        .setInterpolator(AccelerateInterpolator())
        .alpha(0F)
        .setDuration(2_500)
        .start()
    }
  }

  /**
   * Both the dialog container and its map view are hidden, and init calls this so the dialog
   * starts closed.
   */
  fun hideClaimConfigDialog() {
    info("hideClaimConfigDialog")
    activity.binding.claimConfig.visibility = View.GONE
    activity.binding.claimConfig.invalidate()
    activity.binding.claimConfigMapView.visibility = View.GONE
    activity.binding.claimConfigMapView.invalidate()
  }

  /**
   * Dims the button section and the earnings area and shows unlock progress. While locked,
   * updateClaimInfo returns early, so the "Geoclaim" label set here stays in place.
   */
  fun lockClaimAbility(progress: Int) {
    activity.binding.claimEarningsLayout.visibility = View.VISIBLE
    activity.binding.geoclaimButtonSection.visibility = View.VISIBLE
    activity.binding.geoclaimButtonSection.alpha = 0.3F
    activity.binding.claimEarningsLayout.alpha = 0.5F
    activity.binding.claimUnlockProgress.visibility = View.VISIBLE
    activity.binding.claimUnlockProgress.progress = progress
    activity.binding.claimEarnings.text = "Geoclaim"
  }

  /**
   * Blanks every field before fresh area data arrives and shows "Loading..." under ownership.
   * toInt truncates the cost, so a cost of 2.9 is shown as "+2".
   */
  fun resetConfigDialog(claimInfo: ClaimInfo) {
    activity.binding.claimMapTile.text = ""
    activity.binding.claimMapOwners.text = ""
    activity.binding.claimMapTotal.text = ""
    activity.binding.claimMapTime.text = ""
    activity.binding.claimOwnership.text = "Loading..."
    activity.binding.claimPaid.text = ""
    activity.binding.claimEarned.text = ""
    activity.binding.claimRank.text = ""
    val cost = presenter.getClaimCost().toInt()
    activity.binding.claimConfigClaim.text = "+$cost ${BrandingUtil.coinName}"
  }

  /**
   * moveCamera jumps without animation, and it fits all four corners inside the view with 100 of
   * padding.
   */
  fun showClaimArea(mapboxMap: MapboxMap, box: QuadKey) {
    val builder =
      LatLngBounds.Builder()
        .include(LatLng(box.topLeft.latitude, box.topLeft.longitude))
        .include(LatLng(box.topRight.latitude, box.topRight.longitude))
        .include(LatLng(box.bottomLeft.latitude, box.bottomLeft.longitude))
        .include(LatLng(box.bottomRight.latitude, box.bottomRight.longitude))
    mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
  }

  /**
   * Shows and raises the dialog, resets its text, then builds the map asynchronously;
   * configureClaimMap runs only once the style has loaded.
   */
  fun showClaimConfigDialog(mapStyle: Style.Builder, claimInfo: ClaimInfo, maphash: String) {
    info("showClaimConfigDialog")
    activity.binding.claimConfig.visibility = View.VISIBLE

    activity.binding.claimConfig.invalidate()

    activity.binding.claimConfigMapView.visibility = View.VISIBLE

    activity.binding.claimConfigMapView.invalidate()
    activity.binding.claimConfig.bringToFront()

    resetConfigDialog(claimInfo)

    // maphash is cut to the length of claimInfo.quadkey so the tile drawn is at the claim's level.
    // If maphash is shorter than that quadkey, substring throws.
    val currentQuadkey = maphash.substring(0, claimInfo.quadkey.length)
    info("claimInfo quadkey ${claimInfo.quadkey} current quadkey $currentQuadkey")
    val qk = QuadKey(currentQuadkey)

    // Read the quad key once before the map is set up
    qk.quadKey

    // The claim map and its style load asynchronously, so the squares are drawn in the style
    // callback rather than here.
    activity.binding.claimConfigMapView.getMapAsync {
      it.setStyle(mapStyle) { style ->
        configureClaimMap(it, this, qk, style)
      }
    }
  }

  fun showClaimSuccess() {
    // Cancelling the earlier pending hide restarts the banner timer, so a second success keeps the
    // banner up for the full configured time.
    successHandler.removeCallbacksAndMessages(null)
    Handler(Looper.getMainLooper())
    showingSuccess = true
    activity.binding.claimSuccessLayout.visibility = View.VISIBLE
    successHandler.postDelayed(
      { hideClaimSuccess() },
      MainApplication.settings.geoclaimSuccessMilliseconds
    )
  }

  /**
   * Draws the square for the first 15 characters of the presenter's current quadkey as an opaque
   * white fill. configureClaimMap calls it after drawClaimPolygon. substring throws if that
   * quadkey has fewer than 15 characters.
   */
  fun showCurrentLocation(mapboxMap: MapboxMap) {
    val currentQuadkey = presenter.getCurrentQuadkey().substring(0, 15)
    val quadkey = QuadKey(currentQuadkey)
    val polygonCoordinates: MutableList<LatLng> = ArrayList()

    // Get the boundary points of our area
    val northWest = quadkey.topLeft
    val northEast = quadkey.topRight
    val southEast = quadkey.bottomRight
    val southWest = quadkey.bottomLeft
    polygonCoordinates.add(LatLng(northWest.latitude, northWest.longitude))
    polygonCoordinates.add(LatLng(northEast.latitude, northEast.longitude))
    polygonCoordinates.add(LatLng(southEast.latitude, southEast.longitude))
    polygonCoordinates.add(LatLng(southWest.latitude, southWest.longitude))
    polygonCoordinates.add(
      LatLng(northWest.latitude, northWest.longitude)
    )

    // Create the Polygon
    val polygonOptions =
      PolygonOptions()
        .addAll(polygonCoordinates)
        .strokeColor(Color.parseColor("#00000000"))
        .alpha(1F)
        .fillColor(Color.parseColor("#FFFFFF"))
    mapboxMap.addPolygon(polygonOptions)
  }

  fun showGenericAlert(title: String, body: String, button: String) {
    // Always passes 0 and sendEvent through to showAlert, so every info popup in this class goes
    // through the same path.
    showAlert(title, body, button, 0, sendEvent)
  }

  /**
   * Brings the button section to full opacity, brightens earnings to 0.7 and removes the unlock
   * progress that lockClaimAbility showed.
   */
  fun unlockClaimAbility() {
    activity.binding.claimEarningsLayout.visibility = View.VISIBLE
    activity.binding.geoclaimButtonSection.visibility = View.VISIBLE
    activity.binding.claimEarningsLayout.alpha = 0.7F
    activity.binding.geoclaimButtonSection.alpha = 1.0F
    activity.binding.claimUnlockProgress.visibility = View.GONE
  }

  fun updateClaimButtonPercent(percent: String) {
    activity.binding.geoclaimButtonPercent.text = percent
    // The badge is hidden only for the exact string "0%"; "<1%" and "..." stay visible.
    activity.binding.geoclaimButtonPercent.visibility = if (percent == "0%") View.GONE else View.VISIBLE
  }

  fun updateClaimInfo(claimInfo: ClaimInfo) {
    if (presenter.isClaimAbilityLocked()) {
      return
    }
    var formatted = ""
    // Totals under 1,000 use FormattingUtil, and exactly zero shows "0". Larger totals are floored
    // with no decimals, so 1234.7 shows as "1234".
    formatted = if (claimInfo.totalEarned < 1_000) {
      if (claimInfo.totalEarned == 0.0) {
        "0"
      } else {
        FormattingUtil.format(claimInfo.totalEarned)
      }
    } else {
      String.format("%.0f", Math.floor(claimInfo.totalEarned))
    }
    activity.binding.claimEarnings.text = formatted

    // Example: 3 paid out of 500 gives 0.6, which floors to 0, and because the user paid something
    // the badge shows "<1%" instead of "0%". If both amounts are 0, 0/0 is NaN and toInt() gives
    // 0, so the badge is hidden.
    val percentage = Math.floor(claimInfo.quadkeyUserPaid / claimInfo.quadkeyTotalPaid * 100).toInt()
    if (claimInfo.quadkeyUserPaid > 0 && percentage < 1) {
      updateClaimButtonPercent("<1%")
    } else {
      updateClaimButtonPercent("$percentage%")
    }
  }

  /**
   * Fills the config dialog once area data arrives, replacing the blanks that resetConfigDialog
   * set, and it also updates the main button's percent badge.
   */
  fun updateMapInfo(claimAreaInfo: ClaimAreaInfo) {
    activity.binding.claimMapTile.text = "Area: ${claimAreaInfo.quadkey}"
    val pluralizeOwners = if (claimAreaInfo.users == 1) "" else "s"
    activity.binding.claimMapOwners.text = "${claimAreaInfo.users} Owner$pluralizeOwners"
    val prettyTotal = FormattingUtil.format(claimAreaInfo.totalEarned)
    activity.binding.claimMapTotal.text = "$prettyTotal ${BrandingUtil.coinName}"
    val now = System.currentTimeMillis()
    val left = claimAreaInfo.campaignEndEpoch - now
    // 86,400,000 ms is 24 hours. Example: 200,000,000 ms left gives 2.31, which floors to "2 Days
    // Left". Exactly one day, or a campaign that has already ended, shows "<1 Day Left".
    if (left > 86400000) {
      val days = Math.floor(left.toDouble() / 86400000).toInt()
      val pluralizeDays = if (days == 1) "" else "s"
      activity.binding.claimMapTime.text = "$days Day$pluralizeDays Left"
    } else {
      activity.binding.claimMapTime.text = "<1 Day Left"
    }

    // Ownership uses the same floor-and-"<1%" rule as updateClaimInfo, but with the area's
    // userPaid and totalPaid.
    val percentage = Math.floor(claimAreaInfo.userPaid / claimAreaInfo.totalPaid * 100).toInt()
    if (claimAreaInfo.userPaid > 0 && percentage < 1) {
      activity.binding.claimOwnership.text = "Ownership: <1%"
      updateClaimButtonPercent("<1%")
    } else {
      activity.binding.claimOwnership.text = "Ownership: $percentage%"
      updateClaimButtonPercent("$percentage%")
    }
    val paid = String.format("%.0f", claimAreaInfo.userPaid)
    activity.binding.claimPaid.text = "Paid: $paid"
    val earned = claimAreaInfo.userEarned
    var formatted = ""
    // The cut-off here is 100,000, not the 1,000 used for the main earnings label; at or above it
    // the value is floored with no decimals.
    formatted = if (earned < 100_000) {
      if (earned == 0.0) {
        "0"
      } else {
        FormattingUtil.format(earned)
      }
    } else {
      String.format("%.0f", Math.floor(earned))
    }
    activity.binding.claimEarned.text = "Earned: $formatted"
    val rank = claimAreaInfo.userRank
    // A rank of 0 or less is shown as "N/A".
    if (rank > 0) {
      activity.binding.claimRank.text = "${rank}${getNumberSuffix(rank)}"
    } else {
      activity.binding.claimRank.text = "N/A"
    }
  }

  /**
   * Example: 22 gives "nd", 12 gives "th" through the 11–13 case, and 3 gives "rd". Ranks of 100
   * or more get no suffix at all.
   */
  private fun getNumberSuffix(number: Int): String {
    if (number >= 100) {
      return ""
    }
    // Array of suffixes in order of indexes
    val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
    // Switch terms to catch 11, 12, 13 to result in "th" since index 1 of suffixes is "st"
    when (number % 100) {
      // Catching 11,12 & 13
      11, 12, 13 -> return "th"
    }
    // number is below 100 here, so number % 10 is always a valid index into the ten-entry array.
    return suffixes[number % 10]
  }

  fun showClaimHistory() {
    claimHistoryDialog.show()
  }

  private fun handleAreaChangeNotificationClick() {
    // Turning the alert on needs background location permission, so without it the notice is shown
    // and the flag stays off. Turning it off is always allowed, and so is turning it on once
    // permission is granted.
    if (!MainApplication.geoclaimAreaChangeAlert && !MainApplication.backgroundLocationPermissionApproved) {
      // not already have it on but requires always location
      showAlwaysLocationOffNotice()
    } else {
      MainApplication.geoclaimAreaChangeAlert = !MainApplication.geoclaimAreaChangeAlert
      updateAreaChangeCheckbox()
    }
  }

  private fun handleAreaChangeNotificationInfoClick() {
    showGenericAlert(
      "Area Change Notifications",
      "Up your Geoclaiming game by getting notifications when the app is in the background and you enter new areas so you never miss out on checking the current info and playing the local game. This feature requires notifications and Always Location.",
      "Okay"
    )
  }

  private fun handleClaimButtonClicked() {
    // When the wait setting is on and the success banner is still showing, the tap is ignored and
    // only logged.
    if (MainApplication.settings.geoclaimWaitForSuccess && showingSuccess) {
      info("geoclaim must wait for animation to finish")
    } else {
      // The banner is hidden before the claim so a new success can show it again.
      activity.binding.claimSuccessLayout.visibility = View.GONE
      presenter.claimArea()
    }
  }

  private fun showAlwaysLocationOffNotice() {
    CoinDialog(activity).apply {
      setImage(R.drawable.geoclaim_flag)
      setTitle("GEOCLAIM NOTIFICATIONS")
      setBody(
        "Geoclaim area change notifications require that Notifications and Always Location are both functional. Always Location is currently off. Tap Settings below to turn it on."
      )
      twoButtonWhiteGreen("Not now", "Settings")
      // Either button closes the dialog; only "Settings" also asks for background location
      // permission.
      setClick { button: String ->
        if (button == "Settings") {
          permissionsBoss.requestBackgroundLocationPermission(this@ClaimView.activity)
        }
        closeDialog()
      }
      showDialog()
    }
  }

  /**
   * The checkbox image always mirrors MainApplication.geoclaimAreaChangeAlert, so it is refreshed
   * after every toggle and once at init.
   */
  private fun updateAreaChangeCheckbox() {
    if (MainApplication.geoclaimAreaChangeAlert) {
      activity.binding.geoclaimNotificationCheckbox.setImageResource(R.drawable.checked_box)
    } else {
      activity.binding.geoclaimNotificationCheckbox.setImageResource(R.drawable.unchecked_box)
    }
  }

  init {
    // Tapping the dim background and tapping the close button both go through the presenter, not
    // straight to hideClaimConfigDialog.
    activity.binding.claimConfigBackground.setOnClickListener { presenter.hideClaimConfigDialog() }

    activity.binding.claimConfigCloseButton.setOnClickListener { presenter.hideClaimConfigDialog() }

    activity.binding.claimConfigInfo.setOnClickListener {
      activity.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlGeoclaimInfo))
      )
    }

    activity.binding.claimConfigClaim.setOnClickListener { handleClaimButtonClicked() }

    activity.binding.claimEarnings.text = ""

    activity.binding.claimEarningsLayout.setOnClickListener { presenter.showClaimHistory() }

    activity.binding.claimSuccessLayout.visibility = View.GONE

    activity.binding.geoclaimButtonPercent.text = "..."
    activity.binding.geoclaimButtonPercent.visibility = View.GONE

    // Both start invisible and only become visible through flashEarnings, which sets alpha to 1
    // and then fades it out.
    activity.binding.claimEarningsFeedback.alpha = 0F
    activity.binding.claimEarningsToast.alpha = 0F

    activity.binding.claimMapTile.setOnClickListener {
      showGenericAlert(
        "Area ID",
        "This series of numbers represents the Geoclaim Area's unique ID.",
        "Okay"
      )
    }
    activity.binding.claimMapOwners.setOnClickListener {
      showGenericAlert(
        "Owner Count",
        "This shows how many users have Geoclaimed within this tile. Being an owner means you have a chance at getting selected, based on your ownership percentage, to earn 10% of Geomines done within this tile.",
        "Okay"
      )
    }
    activity.binding.claimMapTime.setOnClickListener {
      showGenericAlert(
        "Time Left",
        "This shows how much time is left in the current campaign. Campaigns are one week long and start at the beginning of every UTC Monday.",
        "Okay"
      )
    }
    activity.binding.claimMapTotal.setOnClickListener {
      showGenericAlert(
        "Total Earned",
        "This shows the amount that has been given out in Geoclaim rewards so far this campaign for this area. Remember that rewards aren't necessarily distributed evenly across owners since the underlying amount on each Geomine is variable. For example, if you owned 1% but were selected on a Big Geomine, you could earn well over your even distribution of this total.",
        "Okay"
      )
    }
    // Closes the config dialog before opening the history dialog so the two are not shown at once.
    activity.binding.claimInfoAreaLayout.setOnClickListener {
      hideClaimConfigDialog()
      showClaimHistory()
    }
    activity.binding.geoclaimNotificationCheckbox.setOnClickListener {
      handleAreaChangeNotificationClick()
    }
    activity.binding.geoclaimNotificationText.setOnClickListener {
      handleAreaChangeNotificationClick()
    }
    activity.binding.geoclaimNotificationInfo.setOnClickListener {
      handleAreaChangeNotificationInfoClick()
    }

    updateAreaChangeCheckbox()

    // Runs last, so the config dialog and its map start hidden whatever state the layout had.
    hideClaimConfigDialog()
  }

  companion object {
    /**
     * Turns the dialog map into a fixed, non-interactive preview. clear() removes earlier
     * annotations, so reopening the dialog does not stack squares. The camera is framed first,
     * then the claim square, then the current-location square.
     */
    private fun configureClaimMap(
      mapboxMap: MapboxMap,
      claimView: ClaimView,
      quadkey: QuadKey,
      style: Style
    ) {

      // disable map gestures
      mapboxMap.uiSettings.isTiltGesturesEnabled = false
      mapboxMap.uiSettings.isRotateGesturesEnabled = false
      mapboxMap.uiSettings.isScrollGesturesEnabled = false
      mapboxMap.uiSettings.isZoomGesturesEnabled = false
      mapboxMap.uiSettings.isQuickZoomGesturesEnabled = false
      mapboxMap.uiSettings.isAttributionEnabled = false
      mapboxMap.uiSettings.isLogoEnabled = false

      // configure polygon
      mapboxMap.clear()
      claimView.showClaimArea(mapboxMap, quadkey)
      claimView.drawClaimPolygon(mapboxMap, quadkey)
      claimView.showCurrentLocation(mapboxMap)
    }
  }
}
