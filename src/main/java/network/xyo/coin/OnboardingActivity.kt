/*
 * Runs a three-page onboarding walkthrough whose titles, button labels, image keys and HTML bodies
 * come from an embedded JSON string. onResume parses the string, resets to the first page and
 * calls showNextPage. Button clicks and swipes move currentPage forward or back and call
 * showNextPage again, which redraws the dots, buttons, text and graphic for that index. Moving
 * past the last page, or failing to parse, calls doneOnboarding, which records onboarding as seen
 * and finishes the activity. On the third page, the title and body variant depend on the install
 * source that MainApplication reports.
 */
package network.xyo.coin

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.View

import network.xyo.coin.databinding.DialogOnboardingBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.OnSwipeTouchListener
import network.xyo.coin.util.ScreenZoom
import network.xyo.coin.util.info

import org.json.JSONArray
import org.json.JSONObject

class OnboardingActivity : Activity() {
    private lateinit var binding: DialogOnboardingBinding

    // Starting content
    val onboardJson = """
    {
       "pages":[
          {
             "title":"Congrats!",
             "button":"Continue",
             "back":false,
             "image":"logo",
             "body":"You have just downloaded the most powerful app for <font color=#ee7268>earning</font> anywhere you go in the world!<br><br><font color=#A6A6A6 face=sans-serif-thin>Please review this short tutorial to learn about the app features before getting started with COIN.</font><br><br><small>Swipe left or press 'Continue'</small>"
          },
          {
             "title":"How COIN Works",
             "button":"Next",
             "back":true,
             "image":"mine",
             "body":"With COIN you will start earning right away for simply having it installed. You can earn even more by sharing location data, playing games, and completing various tasks as they become available."
          },
          {
             "title":"+1000 ${BrandingUtil.coinName}",
             "title2":"+100 ${BrandingUtil.coinName}",
             "title3":"+100 Sweepstakes Entries",
             "button":"Collect",
             "back":true,
             "image":"gift",
             "body":"Woohoo! You used a special link when downloading COIN. To get started on the right foot, we're sending you <font color=#ee7268>1000 ${BrandingUtil.coinName}</font> for free (for new accounts only).<br><br><font color=#A6A6A6 face=sans-serif-thin>Please create an account to redeem because it helps prove you're real.</font>",
             "body2":"Woohoo! To get started on the right foot, we're sending you 100 ${BrandingUtil.coinName} for free (for new accounts only).<br><br><font color=#A6A6A6 face=sans-serif-thin>Please create an account to redeem because it helps prove you're real.</font>",
             "body3":"You used a special link when downloading COIN. We are starting you out with <font color=#ee7268>100 Sweepstakes Entries</font> for free (for new users only).<br><br><font color=#A6A6A6 face=sans-serif-thin>Please create an account to redeem because it helps prove you're real.</font>"
          }
       ]
    }
    """

    /**
     * These start empty and are replaced in onResume. currentPage indexes pages and may reach
     * pages.length(), which showNextPage treats as finished.
     */
    var json = JSONObject()
    var pages = JSONArray()
    var currentPage = 0

    public override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        binding = DialogOnboardingBinding.inflate(layoutInflater)

        ScreenZoom.overrideScreenZoom(this)

        setContentView(binding.root)

        // Button presses
        binding.continueButtonBig.setOnClickListener { bigContinueClick() }
        binding.continueButtonSmall.setOnClickListener { smallContinueClick() }
        binding.backButtonSmall.setOnClickListener { smallBackClick() }

        // Swipes
        binding.onboardingLayout.setOnTouchListener(
            object : OnSwipeTouchListener() {
                // Swiping left advances exactly like the Continue button, and swiping right goes
                // back like the Back button.
                override fun onSwipeLeft() {
                    info("swipe left")
                    smallContinueClick()
                }

                override fun onSwipeRight() {
                    info("swipe right")
                    smallBackClick()
                }
            }
        )
    }

    public override fun onPause() {
        super.onPause()

        // Turn off animation
        overridePendingTransition(0, 0)
    }

    public override fun onResume() {
        super.onResume()

        info("onboarding onResume")

        // Initialize the campaign source
        Lumberjack.setSourceAndCampaign()

        Lumberjack.log(LogType.onboardingScreenShown)

        try {
            // The JSON is re-parsed and currentPage is reset on every resume, so returning to this
            // activity restarts at page 0 rather than keeping the earlier position.
            json = JSONObject(onboardJson.toString())
            pages = json.getJSONArray("pages")

            currentPage = 0
            showNextPage()
        } catch (e: Exception) {
            // Bad json
            info("onboarding exception $e")
            // A parse failure skips the walkthrough entirely but still marks onboarding as seen
            // through doneOnboarding.
            doneOnboarding()
        }
    }

    /**
     * Behaves the same as smallContinueClick. Stepping past the last page ends onboarding, because
     * showNextPage checks the bound first.
     */
    fun bigContinueClick() {
        currentPage++
        showNextPage()
    }

    fun smallContinueClick() {
        currentPage++
        showNextPage()
    }

    fun smallBackClick() {
        // On the first page, Back stays at 0 but still redraws that page and logs its events
        // again.
        if (currentPage > 0) {
            currentPage--
        }
        showNextPage()
    }

    fun doneOnboarding() {
        info("called doneOnboarding")

        Lumberjack.logOneTimeEvent(LogType.onboardingScreenFinished)
        // Both the MainApplication flag and LocalConfig.seenOnboarding are set before finish(), so
        // the walkthrough is marked complete in both places.
        MainApplication.setShowOnboarding(false)
        LocalConfig.seenOnboarding = true
        finish()
    }

    fun showNextPage() {
        // Onboarding complete?
        info("onboarding showNextPage $currentPage of ${pages.length()}")
        // With three pages, Continue on index 2 sets currentPage to 3; since 3 <= 3 holds,
        // onboarding ends here before any page lookup.
        if (pages.length() <= currentPage) {
            info("onboarding done")
            doneOnboarding()
            return
        }

        // Unselect all bottom dots
        binding.bottomDot1.setImageResource(R.drawable.bottom_dot_grey)
        binding.bottomDot2.setImageResource(R.drawable.bottom_dot_grey)
        binding.bottomDot3.setImageResource(R.drawable.bottom_dot_grey)

        // The dots and the analytics calls below are hardcoded for indexes 0 to 2. An added fourth
        // page would show no red dot and log no screen event.
        when (currentPage) {
            0 -> binding.bottomDot1.setImageResource(R.drawable.bottom_dot_red)
            1 -> binding.bottomDot2.setImageResource(R.drawable.bottom_dot_red)
            2 -> binding.bottomDot3.setImageResource(R.drawable.bottom_dot_red)
        }

        when (currentPage) {
            0 -> Lumberjack.logAppsFlyer(this@OnboardingActivity, LogType.onboardingScreen1Shown)
            1 -> Lumberjack.logAppsFlyer(this@OnboardingActivity, LogType.onboardingScreen2Shown)
            2 -> Lumberjack.logAppsFlyer(this@OnboardingActivity, LogType.onboardingScreen3Shown)
        }

        when (currentPage) {
            0 -> Lumberjack.logOneTimeEvent(LogType.onboardingScreen1Shown)
            1 -> Lumberjack.logOneTimeEvent(LogType.onboardingScreen2Shown)
            2 -> Lumberjack.logOneTimeEvent(LogType.onboardingScreen3Shown)
        }

        // The getJSONObject, getBoolean and getString calls throw JSONException when a key is
        // missing. During onResume that is caught and ends onboarding, but from a click or swipe
        // it is not caught here.
        val page = pages.getJSONObject(currentPage)

        // Show buttons - maybe 1, maybe 2
        if (!page.getBoolean("back")) {
            binding.twoButtonLayout.visibility = View.GONE
            binding.continueButtonBig.visibility = View.VISIBLE
            binding.continueButtonBig.text = page.getString("button")
        } else {
            binding.twoButtonLayout.visibility = View.VISIBLE
            binding.continueButtonBig.visibility = View.GONE
            binding.continueButtonSmall.text = page.getString("button")
        }

        // Main screen text
        info("currentPage $currentPage isFromAd ${MainApplication.isFromAd()} isFromReferral ${MainApplication.isFromReferral()}")
        // The sweepstakes check runs first, so such a user always gets title3/body3. The second
        // branch applies only when the user is neither from an ad nor from a referral. Everyone
        // else, and pages 0 and 1, use the plain title and body.
        if (currentPage == 2 && MainApplication.isSweepstakesAdReferral()) {
            // Sweepstakes ad referral user
            binding.textMiddle.text = Html.fromHtml(page.getString("body3"))
            binding.textTop.text = Html.fromHtml(page.getString("title3"))
        } else if (currentPage == 2 && !MainApplication.isFromAd() && !MainApplication.isFromReferral()) {
            // Non-ad user
            binding.textMiddle.text = Html.fromHtml(page.getString("body2"))
            binding.textTop.text = Html.fromHtml(page.getString("title2"))
        } else {
            // Normal user
            binding.textMiddle.text = Html.fromHtml(page.getString("body"))
            binding.textTop.text = Html.fromHtml(page.getString("title"))
        }

        // Graphic
        val image = page.getString("image")
        // An unknown image key falls back to the large logo. The "xyo" key is handled, but none of
        // the embedded pages uses it.
        when (image) {
            "logo" -> binding.graphic.setImageResource(R.drawable.coin_logo_big)
            "mine" -> binding.graphic.setImageResource(R.drawable.pickaxe_with_stars)
            "gift" -> binding.graphic.setImageResource(R.drawable.gift_with_stars)
            "xyo" -> binding.graphic.setImageResource(R.drawable.xyo_logo_with_stars)
            else -> binding.graphic.setImageResource(R.drawable.coin_logo_big)
        }
    }
}
