/*
 * Runs the sponsored-area bar on the map screen and its detail dialog. showArea takes a list of
 * areas, shuffles it and shows the bar. showBarTitle renders the area at areaIndex, and when there
 * is more than one area it posts a delayed tick on the main-thread handler that advances the index
 * and calls showBarTitle again, so the rotation keeps going until stopTitleLoop or hideBar clears
 * the handler. Swipes step the index either way, a tap opens a dialog for the current area, and
 * links open through a view intent that falls back to the settings URL when an area has no link.
 */
package network.xyo.coin.xyoworld

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.bumptech.glide.Glide

import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.DialogXyoWorldAreaInfoBinding
import network.xyo.coin.games.OnSwipeListener
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info

@Suppress("UNUSED_PARAMETER")
class XyoWorldView(private val activity: MainMapActivity, private val presenter: XyoWorldPresenter) {
  /**
   * The title loop, the swipes and the dialog all read this list; the wraparound and the size
   * checks keep areaIndex inside it.
   */
  private var areaInfo: ArrayList<XyoWorldAreaInfo> = arrayListOf()
  private var areaIndex = 0
  private var areaInfoDialog: Dialog? = null
  private var handlerLoop = Handler(Looper.getMainLooper())

  private fun onTitleLoopTick() {
    showNextTitle()
  }

  private fun showNextTitle() {
    this.areaIndex++
    if (this.areaIndex >= areaInfo.size) {
      this.areaIndex = 0
    }

    showBarTitle()
  }

  private fun showPreviousTitle() {
    this.areaIndex--
    if (this.areaIndex < 0) {
      this.areaIndex = areaInfo.size - 1
    }

    showBarTitle()
  }

  private fun onBarCloseClick(view: View) {
    Lumberjack.log(LogType.xyoWorldBarClosed)
    presenter.handleBarCloseButtonPress()
  }

  private fun onBarLogoClick(view: View) {
    Lumberjack.log(LogType.xyoWorldLogoTapped)
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.xyoWorldUrl)))
  }

  fun onLearnMoreClick(areaInfo: XyoWorldAreaInfo, view: View) {
    Lumberjack.log(LogType.xyoWorldInfoLearnMore)
    if (areaInfo.link != "") {
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(areaInfo.link)))
    } else {
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.xyoWorldUrl)))
    }
  }

  fun onImageClick(areaInfo: XyoWorldAreaInfo, view: View) {
    Lumberjack.log(LogType.xyoWorldInfoLearnMore)
    if (areaInfo.link != "") {
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(areaInfo.link)))
    } else {
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.xyoWorldUrl)))
    }
  }

  private fun onDialogCancelClick(view: View) {
    if (areaInfoDialog != null) areaInfoDialog!!.cancel()
  }

  fun hideBar() {
    this.activity.binding.xyoWorldBar.visibility = View.GONE
    this.stopTitleLoop()
  }

  fun showArea(areaInfo: ArrayList<XyoWorldAreaInfo>) {
    info("XyoWorldView showArea")
    this.areaInfo = areaInfo
    // The list is kept by reference and then shuffled in place, so the caller's list changes order
    // too. An empty list leaves the bar and the index as they were.
    areaInfo.shuffle()
    if (areaInfo.size > 0) {
      Lumberjack.logS(LogType.showedXyoWorldInfo)
      this.areaIndex = 0
      this.showBarTitle()
      this.showBar()
    }
  }

  fun showAreaInfoDialog() {
    // Cancels any open dialog so at most one is shown, then returns if the index is past the list,
    // as when no areas are loaded.
    if (areaInfoDialog != null) areaInfoDialog!!.cancel()
    if (areaInfo.size <= areaIndex) { return }

    val areaInfo = areaInfo[areaIndex]

    val binding = DialogXyoWorldAreaInfoBinding.inflate(activity.layoutInflater)
    areaInfoDialog = Dialog(activity)
    areaInfoDialog!!.setCancelable(true)
    areaInfoDialog!!.setContentView(binding.root)

    val window = areaInfoDialog!!.window
    window?.setBackgroundDrawableResource(android.R.color.transparent)

    if (areaInfo.title != "") {
      binding.title.text = areaInfo.title
    } else {
      binding.title.visibility = View.GONE
    }

    if (areaInfo.message != "") {
      binding.message.text = areaInfo.message
    } else {
      binding.message.visibility = View.GONE
    }

    binding.learnMoreButton.setOnClickListener { onLearnMoreClick(areaInfo, it) }
    binding.image.setOnClickListener { onImageClick(areaInfo, it) }
    binding.closeButton.setOnClickListener { onDialogCancelClick(it) }

    areaInfoDialog!!.show()

    // With no image URL the image view is hidden, which also removes its click target.
    if (areaInfo.image != "") {
      Glide.with(activity)
        .load(areaInfo.image)
        .into(binding.image)
    } else {
      binding.image.visibility = View.GONE
    }
  }

  fun showBar() {
    this.activity.binding.xyoWorldBar.visibility = View.VISIBLE
    // Starts the bar 100 pixels lower and slides it up over 300 ms.
    this.activity.binding.xyoWorldBar.translationY = 100f
    this.activity.binding.xyoWorldBar.animate().setInterpolator(AccelerateInterpolator()).translationY(0f).setDuration(300)
  }

  fun showBarTitle() {
    if (areaInfo.size <= 0) {
      hideBar()
      return
    }

    // Clears any pending tick first, so a swipe or a resume during the loop does not leave two
    // ticks queued.
    this.stopTitleLoop()
    try {
      val area = this.areaInfo[this.areaIndex]

      var separator: String
      if (area.sponsor != "") {
          separator = area.sponsor
      } else {
          separator = area.title
      }

      // Caps the name at 18 characters, so a 25-character sponsor shows only its first 18. An
      // empty sponsor falls back to the area title.
      if (separator.length > 18) {
          separator = separator.substring(0, 18)
      }
      val title = "Area Sponsored by $separator"
      this.activity.binding.xyoWorldTitle.text = title
      this.activity.binding.xyoWorldTitle.alpha = 0f
      this.activity.binding.xyoWorldTitle.animate().setInterpolator(AccelerateInterpolator()).alpha(1f).setDuration(200)

      if (areaInfo.size > 1) {
          // The interval setting is in seconds: a value of 5 posts the next tick after 5000 ms. A
          // single area is shown without rotating.
          handlerLoop.postDelayed({ onTitleLoopTick() }, (MainApplication.settings.xyoWorldInterval * 1000).toLong())
      }
    } catch (ex: Exception) {
      info("XyoWorldView setBarTitle exception $ex")
      hideBar()
    }
  }

  fun isBarVisible(): Boolean {
    return this.activity.binding.xyoWorldBar.visibility == View.VISIBLE
  }

  fun onPause() {
    this.hideBar()
  }

  fun onResume() {
    if (this.isBarVisible()) {
      this.showBarTitle()
    }
  }

  fun stopTitleLoop() {
    // Passing null removes every pending callback and message on this handler, and only this view
    // posts to it.
    handlerLoop.removeCallbacksAndMessages(null)
  }

  init {
    activity.binding.xyoWorldBar.visibility = View.GONE
    activity.binding.xyoWorldClose.setOnClickListener { onBarCloseClick(it) }
    activity.binding.xyoWorldIcon.setOnClickListener { onBarLogoClick(it) }
    activity.binding.xyoWorldTitle.text = "Area Sponsored by XYO WORLD"
    activity.binding.xyoWorldBar.setOnTouchListener(object: OnSwipeListener(){
      override fun onClick() {
        Lumberjack.log(LogType.xyoWorldSponsorTapped)
        showAreaInfoDialog()
      }
      override fun onSwipeRight() {
        Lumberjack.log(LogType.xyoWorldBarSwiped)
        showPreviousTitle()
      }
      override fun onSwipeLeft() {
        Lumberjack.log(LogType.xyoWorldBarSwiped)
        showNextTitle()
      }
      override fun onSwipeDown() {}
      override fun onSwipeUp() {}
    })
  }
}
