/*
 * Shows a full-screen subscription offer that cannot be dismissed by back press, and pages through
 * title/body cards for the lite plan or the pro plan. onStart logs the offer and consumes the
 * app-wide initial-upsell flag. It then picks the plan's JSON and button text and shows page 0.
 * Swipes and quick taps move currentPage around a 0–3 ring, and showNextPage redraws the dots and
 * text from pages. The start button logs acceptance, stores the purchase source on
 * MainApplication, sends a purchase event and closes the dialog, while the close button only
 * cancels.
 */
package network.xyo.coin.subscriptions

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSubscriptionUpsell1Binding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.OnSwipeTouchListener
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is the dialog's context and launches the browser intents. A plan equal to "lite"
 * selects the lite content, and any other value is treated as pro, both here and in onStartClick.
 */
class SubscriptionUpsellDialog1(
    private val activity: Activity,
    private val upsellReason: CoinEvent.LastUpsellReason,
    private val plan: String
) :
    Dialog(activity, R.style.full_screen_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSubscriptionUpsell1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back press and outside touches no longer dismiss the dialog, so it closes only through
        // the close or start button.
        setCancelable(false)
        binding.closeButton.setOnClickListener(this::onCloseClick)
        binding.privacyLink.setOnClickListener(this::onPrivacyClick)
        binding.termsLink.setOnClickListener(this::onTermsClick)
        binding.buttonStart.setOnClickListener(this::onStartClick)
        binding.header.setOnClickListener(this::onHeaderClick)
        binding.swipeArea.setOnTouchListener(object : OnSwipeTouchListener() {
            override fun onSwipeLeft() {
                info("swipe left")
                // Swiping left past the last page wraps to the first: 3 becomes 0.
                currentPage = if (currentPage < 3) currentPage + 1 else 0
                showNextPage()
            }

            override fun onSwipeRight() {
                info("swipe right")
                // Swiping right from the first page wraps to the last: 0 becomes 3.
                currentPage = if (currentPage > 0) currentPage - 1 else 3
                showNextPage()
            }

            // A release under 100 ms after the press counts as a tap and advances one page.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // a quick tap advances to the next page, wrapping around after the last one
                if (event.action == MotionEvent.ACTION_UP && event.eventTime - event.downTime < 100) {
                    if (currentPage < 3) {
                        currentPage++
                    } else currentPage = 0
                    showNextPage()
                }
                // The event is still passed to the base listener so that swipe detection keeps
                // working; its return value decides whether the touch is consumed.
                return super.onTouch(v, event)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        Lumberjack.logOneTimeEvent(LogType.initialUpsellShown, mapOf("campaign" to upsellReason.name))
        Lumberjack.log(LogType.proTrialOffered, mapOf("campaign" to upsellReason.name))

        // Uses the default style, so the red orbs background is the one shown and logged unless
        // style was changed before start.
        setupBackground()
        // Reads the shared flag and clears it, so only the first dialog to start sees true; the
        // copy kept here lets onStartClick log an initial acceptance later.
        isInitialUpsell = MainApplication.isInitialUpsell
        MainApplication.isInitialUpsell = false
        if (isInitialUpsell) {
            Lumberjack.logOneTimeEvent(LogType.initialFullScreenUpsellShown, mapOf("type" to style))
        }
        Lumberjack.log(LogType.fullScreenUpsellShown, mapOf("type" to style))
        if (plan == "lite") {
            json = JSONObject(onboardJsonLite.toString())
            binding.header.setImageResource(R.drawable.coin_lite_header)
            binding.buttonStart.text = "Subscribe for $7.99 / month"
        } else {
            json = JSONObject(onboardJsonPro.toString())
            binding.header.setImageResource(R.drawable.coin_pro_header)
            binding.buttonStart.text = "Subscribe for $34.99 / month"
        }
        // Each start resets to the first card, even if the dialog was shown before on another
        // page.
        pages = json.getJSONArray("pages")
        currentPage = 0
        showNextPage()
    }

    /**
     * Assigned in onCreate; onStart and the click handlers rely on it already being set.
     */
    private lateinit var binding: DialogSubscriptionUpsell1Binding
    var isInitialUpsell = false
    /**
     * Index into pages. The wrap logic keeps it within 0–3, so pages must hold at least four
     * entries.
     */
    var currentPage = 0
    val onboardJsonPro = """
    {
       "pages":[
          {
             "title":"More Rewards, Faster",
             "body":"Unlock 36x rewards, 3x faster Geomining, and significantly improve your chances of finding Big Geomines"
          },
          {
             "title":"Earn Big Passively",
             "body":"Activate 3x bigger weekly Bonus Drops and more Background Rewards with faster recharge and longer collection"
          },
          {
             "title":"Protect and Enhance",
             "body":"Protect your Geomining rewards with a Geoclaim Shield and enhance your Geoclaiming with bonuses"
          },
          {
             "title":"Join the Elite",
             "body":"It's no secret that our most successful users have premium plans and COIN Pro is the most popular one"
          }
       ]
    }
    """
    val onboardJsonLite = """
    {
       "pages":[
          {
             "title":"More Rewards",
             "body":"Unlock 12x rewards or 10% more if you are already using a SentinelX"
          },
          {
             "title":"Faster Geomining",
             "body":"Get 3x faster exploration and recharge to speed up your earnings"
          },
          {
             "title":"More Big Geomines",
             "body":"Increases your probability of finding Big Geomines (100+ COIN) by 200%"
          },
          {
             "title":"Most Affordable",
             "body":"COIN Lite is the most affordable monthly subscription"
          }
       ]
    }
    """
    var json = JSONObject()
    var pages = JSONArray()
    /**
     * Ring order used by nextBackground. For example, "mountainsUpsell" has index 4, so 4 + 1 = 5
     * is not below 5 and the style wraps to "blueOrbsUpsell". A style missing from the list gives
     * -1 + 1 = 0, which is also the first entry.
     */
    val styles: ArrayList<String> =
        arrayListOf<String>("blueOrbsUpsell", "redOrbsUpsell", "dunesUpsell", "blueCityUpsell", "mountainsUpsell")
    var style = "redOrbsUpsell"

    private fun nextBackground() {
        val styleIndex = styles.indexOf(style) + 1
        style = if (styleIndex < styles.size) styles.get(styleIndex) else styles.get(0)
        setupBackground()
    }

    /**
     * All five backgrounds are hidden first so that exactly one is visible afterwards. Note that
     * "blueCityUpsell" maps to the blueCityBackground view.
     */
    private fun setupBackground() {
        binding.blueCityBackground.visibility = View.GONE
        binding.redOrbsUpsell.visibility = View.GONE
        binding.blueOrbsUpsell.visibility = View.GONE
        binding.dunesUpsell.visibility = View.GONE
        binding.mountainsUpsell.visibility = View.GONE
        when (style) {
            "blueCityUpsell" -> binding.blueCityBackground.visibility = View.VISIBLE
            "redOrbsUpsell" -> binding.redOrbsUpsell.visibility = View.VISIBLE
            "blueOrbsUpsell" -> binding.blueOrbsUpsell.visibility = View.VISIBLE
            "dunesUpsell" -> binding.dunesUpsell.visibility = View.VISIBLE
            "mountainsUpsell" -> binding.mountainsUpsell.visibility = View.VISIBLE
            else -> {
                // An unrecognised style falls back to the blue city background rather than leaving
                // the screen without one.
                info("unknown background style " + style)
                binding.blueCityBackground.visibility = View.VISIBLE
            }
        }
    }

    /**
     * All four dots are greyed, then the one for currentPage is whitened; an index outside 0–3
     * would leave every dot grey.
     */
    private fun showNextPage() {
        info("showNextPage " + currentPage + " of " + pages.length())
        binding.bottomDot1.setImageResource(R.drawable.bottom_dot_grey)
        binding.bottomDot2.setImageResource(R.drawable.bottom_dot_grey)
        binding.bottomDot3.setImageResource(R.drawable.bottom_dot_grey)
        binding.bottomDot4.setImageResource(R.drawable.bottom_dot_grey)
        when (currentPage) {
            0 -> binding.bottomDot1.setImageResource(R.drawable.bottom_dot_white)
            1 -> binding.bottomDot2.setImageResource(R.drawable.bottom_dot_white)
            2 -> binding.bottomDot3.setImageResource(R.drawable.bottom_dot_white)
            3 -> binding.bottomDot4.setImageResource(R.drawable.bottom_dot_white)
        }
        // getJSONObject throws if currentPage is not a valid index in pages.
        val page = pages.getJSONObject(currentPage)
        binding.textTitle.text = page.getString("title")
        binding.textBody.text = page.getString("body")
    }

    fun onCloseClick(view: View) {
        // Closing records no decline event; only acceptance is logged.
        cancel()
    }

    fun onHeaderClick(view: View) {
    }

    fun onStartClick(view: View) {
        // Only the dialog that consumed the initial-upsell flag in onStart logs the one-time
        // initial acceptance.
        if (isInitialUpsell) {
            Lumberjack.logOneTimeEvent(
                LogType.initialFullScreenUpsellAccepted,
                mapOf("campaign" to upsellReason.name)
            )
        }
        Lumberjack.log(LogType.fullScreenUpsellAccepted, mapOf("type" to style))
        Lumberjack.logOneTimeEvent(LogType.initialUpsellAccepted, mapOf("campaign" to upsellReason.name))
        // The campaign and purchase source are stored on MainApplication before the purchase event
        // is sent.
        MainApplication.lastUpsellSubSource = upsellReason.name
        // Any plan other than "lite" takes the pro branch, matching the content chosen in onStart.
        if (plan != "lite") {
            Lumberjack.log(LogType.proTrialAccepted, mapOf("campaign" to upsellReason.name))
            MainApplication.logPurchaseSource = LogType.proTrialPurchased
            sendEvent(CoinEvent.HandleProPurchase(false))
        } else {
            Lumberjack.log(LogType.liteTrialAccepted, mapOf("campaign" to upsellReason.name))
            MainApplication.logPurchaseSource = LogType.liteTrialPurchased
            sendEvent(CoinEvent.HandleLitePurchase(false))
        }
        // The dialog closes right after the purchase event is sent, whatever happens with the
        // purchase.
        cancel()
    }

    fun onPrivacyClick(view: View) {
        Lumberjack.log(LogType.requestedPrivacyPolicy)
        // Opens the privacy URL from resources through the activity, while the dialog stays open
        // underneath.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))))
    }

    fun onTermsClick(view: View) {
        Lumberjack.log(LogType.requestedTerms)
        // Same as onPrivacyClick, but opens the terms URL.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url))))
    }
}
