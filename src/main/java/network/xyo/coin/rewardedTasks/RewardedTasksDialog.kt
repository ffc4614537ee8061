/*
 * Shows a list of rewarded task types, lets the user select one row, and then either sends a
 * LaunchDialog event for that task or shows a GenericAlert explaining why it is locked. onCreate
 * inflates the layout and wires the listeners. onStart rebuilds the list every time the dialog is
 * shown, writes the count of items with their indicator on into the header, and selects row 0.
 * Click handlers use adapter positions to index rewardedTasksItems, so they rely on the adapter
 * adding to and clearing that same list. Tapping the header three times in a row while "Engaging
 * Surveys" is selected launches TAP_RESEARCH if the user is eligible.
 */
package network.xyo.coin.rewardedTasks

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.CoinEvent.DialogType.BIG_EARNS
import network.xyo.coin.CoinEvent.DialogType.BUSINESS_ENTRIES
import network.xyo.coin.CoinEvent.DialogType.DRIVING_ANALYSIS
import network.xyo.coin.CoinEvent.DialogType.LOCATION_FEEDBACK
import network.xyo.coin.CoinEvent.DialogType.REWARDED_PLAY_SELECTION
import network.xyo.coin.CoinEvent.DialogType.REWARDED_SCANS
import network.xyo.coin.CoinEvent.DialogType.REWARDED_VISITS
import network.xyo.coin.CoinEvent.DialogType.SPECIAL_OFFERS
import network.xyo.coin.CoinEvent.DialogType.SURVEYS
import network.xyo.coin.CoinEvent.DialogType.TAP_RESEARCH
import network.xyo.coin.Eligibility
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.businessEntries.BusinessEntriesPresenter
import network.xyo.coin.databinding.DialogRewardedTasksBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardedTasksDialog(val activity: Activity, val presenter: RewardedTasksPresenter): Dialog(activity), KoinComponent {
    private lateinit var binding: DialogRewardedTasksBinding
    /**
     * Backing list handed to the adapter in onCreate; the handlers read items from it by row
     * position.
     */
    private var rewardedTasksItems = arrayListOf<RewardedTasksItem>()
    private lateinit var rewardedTasksAdapter: RewardedTasksAdapter
    /**
     * Counts consecutive header taps made while the surveys row is selected. It resets in onStart,
     * when another row is selected, and after reaching three.
     */
    private var topTextTaps = 0
    /**
     * Resolved through Koin; onStart only uses it to check whether the current postal code is in a
     * nearby business-entries area.
     */
    private val businessEntriesPresenter: BusinessEntriesPresenter by inject()

    /**
     * Records the selection and enables the open button only when the item allows opening. onStart
     * always adds several items before calling this with 0, so that index exists.
     */
    private fun handleRowClick(pos: Int) {
        rewardedTasksAdapter.selectedPosition = pos
        val item = rewardedTasksItems[pos]
        binding.openButton.active = item.allowOpen
    }

    /**
     * Items whose closeOnOpen is false keep this dialog open beneath the launched one.
     */
    private fun handleOpen(pos: Int) {
        val item = rewardedTasksItems[pos]
        info("clicked ${item.title}")
        sendEvent(CoinEvent.LaunchDialog(item.launchEvent))
        if (item.closeOnOpen) {
            this@RewardedTasksDialog.cancel()
        }
    }

    private fun handleOpenButtonClick() {
        val pos = rewardedTasksAdapter.selectedPosition
        rewardedTasksAdapter.selectedPosition = pos
        val item = rewardedTasksItems[pos]
        // The button's active flag mirrors the selected item's allowOpen, as set by
        // handleRowClick.
        val active = binding.openButton.active
        if (active) {
            handleOpen(pos)
        } else {
            // Explain why the selected task cannot be opened yet.
            when (item.launchEvent) {
                // "Not Available" is checked before "Not Unlocked". If the feature is allowed and
                // the mine count reaches the threshold, no alert appears. For example, with a
                // threshold of 5 and lastMineCount 3, the alert names 5.
                SURVEYS -> {
                    if (MainApplication.isRewardedSurveysAllowed() == false) {
                        sendEvent(CoinEvent.GenericAlert("Not Available", "Engaging Surveys are not currently available, but check back soon!", "Okay, thanks", 0))
                    } else if (MainApplication.lastMineCount < MainApplication.settings.minesToIntroSurveys) {
                        sendEvent(CoinEvent.GenericAlert("Not Unlocked", "Engaging Surveys are unlocked after you have Geomined ${MainApplication.settings.minesToIntroSurveys} times. Keep on Geomining!", "Sounds good", 0))
                    }
                }
                REWARDED_SCANS -> {
                    if (MainApplication.isRewardedScansAllowed() == false) {
                        sendEvent(CoinEvent.GenericAlert("Not Available", "Rewarded Product Scans are currently unavailable either because there are no opportunities nearby or the requirements have not been met. Check app settings to make sure the feature is enabled and the required permissions are accepted.", "Okay, thanks", 0))
                    } else if (MainApplication.lastMineCount < MainApplication.settings.minesToIntroRewardedVisits) {
                        sendEvent(CoinEvent.GenericAlert("Not Unlocked", "Rewarded Product Scans are unlocked after you have Geomined ${MainApplication.settings.minesToIntroRewardedVisits} times. Keep on Geomining!", "Sounds good", 0))
                    }
                }
                REWARDED_VISITS -> {
                    if (MainApplication.isRewardedVisitsAllowed() == false) {
                        sendEvent(CoinEvent.GenericAlert("Not Available", "Rewarded Store Visits are currently unavailable either because there are no opportunities nearby or the requirements have not been met. Check app settings to make sure the feature is enabled and the required permissions are accepted.", "Okay, thanks", 0))
                    } else if (MainApplication.lastMineCount < MainApplication.settings.minesToIntroRewardedVisits) {
                        sendEvent(CoinEvent.GenericAlert("Not Unlocked", "Rewarded Store Visits are unlocked after you have Geomined ${MainApplication.settings.minesToIntroRewardedVisits} times. Keep on Geomining!", "Sounds good", 0))
                    }
                }
                // Availability here comes from the allowRewardedInstalls setting rather than from
                // isRewardedInstallsEnabled, which the row itself uses.
                REWARDED_PLAY_SELECTION -> {
                    if (MainApplication.settings.allowRewardedInstalls == false) {
                        sendEvent(CoinEvent.GenericAlert("Not Available", "Rewarded Play is currently unavailable. Check back soon!", "Okay, thanks", 0))
                    } else if (MainApplication.lastMineCount < MainApplication.settings.minesToIntroRewardedInstalls) {
                        sendEvent(CoinEvent.GenericAlert("Not Unlocked", "Rewarded Play Visits are unlocked after you have Geomined ${MainApplication.settings.minesToIntroRewardedInstalls} times. Keep on Geomining!", "Sounds good", 0))
                    }
                }
                else -> info("handleOpenButtonClick unknown launchEvent ${item.launchEvent}")
            }
        }
    }

    /**
     * Trace with surveys selected: taps one and two raise the count to 1 and 2; the third resets
     * it to 0 and sets the launch flag. Any other selection resets the count instead.
     */
    private fun handleTopTextClick() {
        val pos = rewardedTasksAdapter.selectedPosition
        var launchTapResearch = false
        // Guards against a selected position that is not a valid index in the list.
        if (pos in rewardedTasksItems.indices) {
            val item = rewardedTasksItems[pos]
            if (item.title == "Engaging Surveys") {
                topTextTaps++
                if (topTextTaps >= 3) {
                    topTextTaps = 0
                    launchTapResearch = true
                }
            } else
                topTextTaps = 0
        } else
            topTextTaps = 0
        if (launchTapResearch) {
            val dialog = TAP_RESEARCH
            // When eligibility fails, the counter has already been reset, so three more taps are
            // needed to try again.
            if (Eligibility.isEligibleForScreen(dialog))
                sendEvent(CoinEvent.LaunchDialog(dialog))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRewardedTasksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The dialog's window can be null, so it is checked before the background is replaced.
        val window = window
        if (window != null) {
            // Clear the window's default background.
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        binding.closeButton.setOnClickListener { this@RewardedTasksDialog.cancel() }

        binding.openButton.setOnClickListener { handleOpenButtonClick() }
        binding.infoButton.setOnClickListener {
            // The URL comes from settings and is opened through an ACTION_VIEW intent started on
            // the owning activity.
            val info = MainApplication.settings.urlRewardedTasksInfo
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info)))
        }

        rewardedTasksAdapter = RewardedTasksAdapter(context, rewardedTasksItems)
        binding.rewardedTasksListview.adapter = rewardedTasksAdapter

        // Resets the background of each child the ListView currently holds, then highlights the
        // tapped row, so only one row appears selected.
        binding.rewardedTasksListview.setOnItemClickListener { parent, view, p, _ ->
            val last = parent.childCount
            for (i in 0 until last) {
                val child = parent.getChildAt(i)
                child.setBackgroundColor(rewardedTasksAdapter.rowColor)
            }
            view.setBackgroundColor(rewardedTasksAdapter.rowColorSelected)
            handleRowClick(p)
        }

        binding.topText.setOnClickListener { handleTopTextClick() }

        binding.bigEarnsButton.setOnClickListener {
            sendEvent(CoinEvent.LaunchDialog(BIG_EARNS))
            cancel()
        }
    }

    /**
     * Runs on every show, so the rows reflect the current settings and eligibility each time.
     */
    override fun onStart() {
        super.onStart()
        binding.progressBar.visibility = View.GONE
        val active = MainApplication.settings.allowBigEarnsButton
        binding.bigEarnsButton.visibility = if (active) View.VISIBLE else View.GONE
        topTextTaps = 0
        // Both the setting and the postal-code area check must pass; the result drives both flags
        // of the Business Entries row.
        val nearbyBusinessEntriesAvailable = MainApplication.settings.allowBusinessEntries && businessEntriesPresenter.isInNearbyArea(MainApplication.postalCode)
        // Clearing first prevents rows from piling up when the dialog is shown more than once.
        rewardedTasksAdapter.clear()
        rewardedTasksAdapter.add(RewardedTasksItem("Engaging Surveys", MainApplication.isRewardedSurveysAllowed(), MainApplication.isRewardedSurveysAllowed(), false, R.drawable.survey_circle, "Make your voice heard", SURVEYS))
        rewardedTasksAdapter.add(RewardedTasksItem("Rewarded Play", MainApplication.settings.allowRewardedInstalls, MainApplication.isRewardedInstallsEnabled(), true, R.drawable.installs_circle, "Earn while having fun", REWARDED_PLAY_SELECTION))
        rewardedTasksAdapter.add(RewardedTasksItem("Special Offers", MainApplication.isSpecialOffersEnabled(), MainApplication.isSpecialOffersEnabled(), true, R.drawable.special_offers_circle, "Sign up and earn big", SPECIAL_OFFERS))
        // Driving Analysis is added only when allowed, which shifts the positions of every later
        // row by one. The handlers work by position, except the header-tap check, which matches on
        // the title.
        if (Eligibility.isGallevoAllowed()) {
            rewardedTasksAdapter.add(RewardedTasksItem("Driving Analysis", Eligibility.isGallevoAllowed(), Eligibility.isGallevoAllowed(), true, R.drawable.drive_test_circle, "Earn rewards, save on insurance", DRIVING_ANALYSIS))
        }
        rewardedTasksAdapter.add(RewardedTasksItem("Product Scans", MainApplication.isRewardedScansAllowed(), MainApplication.isRewardedScansAllowed(), true, R.drawable.scans_circle, "In-store scavenger hunts", REWARDED_SCANS))
        rewardedTasksAdapter.add(RewardedTasksItem("Store Visits", MainApplication.isRewardedScansAllowed(), MainApplication.isRewardedVisitsAllowed(), false, R.drawable.visits_circle, "See deals when shopping", REWARDED_VISITS))
        rewardedTasksAdapter.add(RewardedTasksItem("Location Feedback", MainApplication.isLocationFeedbackEnabled(), true, false, R.drawable.feedback_circle, "Share your valuable thoughts", LOCATION_FEEDBACK))
        rewardedTasksAdapter.add(RewardedTasksItem("Business Entries", nearbyBusinessEntriesAvailable, nearbyBusinessEntriesAvailable, true, R.drawable.verifications_circle, "Help keep local data accurate", BUSINESS_ENTRIES))

        // For example, three items with their indicator on give "3 opportunities currently
        // available:". Exactly one gives "opportunity", and zero gives "0 opportunities".
        val indicatorsAvailable = rewardedTasksItems.count { it.indicatorOn }
        val plural = if (indicatorsAvailable == 1) "opportunity" else "opportunities"
        binding.topText.text = "$indicatorsAvailable $plural currently available:"

        // Selects the first row, Engaging Surveys, so the open button's state matches it right
        // away.
        handleRowClick(0)
    }
}
