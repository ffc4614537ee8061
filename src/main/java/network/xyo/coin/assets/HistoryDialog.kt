/*
 * Shows the user's top geomines in a dialog. The list can be switched between a 24-hour view and
 * an all-time view, shared as a screenshot, and shown with an icon for the account plan. onCreate
 * builds the adapter over a shared backing list and wires the buttons. onStart refreshes the label
 * and the plan icon, then fetches data. The toggle flips the app-wide
 * MainApplication.myStatsTopGeomineDays and fetches again. The query callback refills the adapter
 * with up to ten rows, so onCreate must run before either path touches the adapter.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.databinding.DialogHistoryBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.query.IQuery
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class HistoryDialog(val activity: Activity, val presenter: AssetsPresenter, val accountPresenter: AccountPresenter) : Dialog(activity),
    KoinComponent {

    /**
     * Assigned only in onCreate, so onStart and showTopGeomines rely on the Dialog lifecycle
     * calling onCreate first.
     */
    private lateinit var topGeomineAdapter: TopGeomineAdapter
    private val query: IQuery by inject()
    /**
     * Backing list handed to the adapter, so the adapter's clear and add calls change this same
     * list.
     */
    private val topGeomines = ArrayList<TopGeomine>()
    private lateinit var binding:DialogHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DialogHistoryBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // transparent window background
        window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        binding.closeButton.setOnClickListener { v: View? ->
            cancel()
        }
        topGeomineAdapter = TopGeomineAdapter(
            this.context,
            topGeomines
        )
        binding.topGeomines.adapter = topGeomineAdapter

        binding.topGeomineSelectionButton.setOnClickListener {
            handleDateSelectionClick()
        }

        binding.shareTopGeomines.setOnClickListener {
            handleShareTopGeomines()
        }

        binding.historyButton.setOnClickListener {
            MainApplication.openGeominesUrl(context, "history")
        }
    }

    private fun handleDateSelectionClick() {
        // Flips between 0 (all-time) and 1 (24 hours), and any other stored value becomes 0. The
        // setting lives on MainApplication, so it outlasts this dialog instance.
        MainApplication.myStatsTopGeomineDays = if (MainApplication.myStatsTopGeomineDays == 0) {
            1
        } else {
            0
        }
        binding.topGeomineSelectionButton.text = if (MainApplication.myStatsTopGeomineDays == 0) "All-time" else "24 Hours"
        showTopGeomines()
    }


    private fun handleShareTopGeomines() {
        Lumberjack.log(LogType.shareTopGeomines)
        //take screenshot and share
        val name = BrandingUtil.coinName
        val url = MainApplication.settings.shareUrl
        val message = "Check out my top $name geomines! $url"
        Sharing.takeScreenShotAndShare(
            activity,
            binding.topGeominesSection,
            1f,
            message
        )
    }

    private fun showTopGeomines() {
        // Clears at once so old rows don't stay under the spinner while the request is pending.
        // The callback clears again before it fills the list.
        topGeomineAdapter.clear()
        binding.settingsProgress.visibility = View.VISIBLE
        // true = day, false = all time
        val useDay = MainApplication.myStatsTopGeomineDays == 1

        val limit = 10
        // The callback hides the progress indicator first, so it goes away on an exception, on
        // missing results and on success alike.
        query.getTopGeomines(MainApplication.myStatsTopGeomineDays, 10 ) { response ->
            binding.settingsProgress.visibility = View.GONE
            if (response.hadException) {
                info("getTopGeomines exception " + response.toString() + ".exception")
            } else if (response.json.has("results")) {
                topGeomineAdapter.clear()
                val results = response.json.getJSONArray("results")
                for (i in 0 until results.length()) {
                    // Caps the rows at limit. With 15 results, only indices 0 through 9 are added.
                    if (i < limit) {
                        val rJsonRow = results[i] as JSONObject
                        // Used directly as milliseconds for Date.
                        val timestamp = rJsonRow.getLong("epoch")
                        val xyo = rJsonRow.getDouble("amount")
                        val g = TopGeomine(Date(timestamp), xyo, useDay)
                        topGeomineAdapter.add(g)
                    }
                }
            } else {
                info("getTopGeomines no results in response")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Lumberjack.log(LogType.viewTopGeomines)
        topGeomineAdapter.clear()
        binding.topGeomineSelectionButton.text = if (MainApplication.myStatsTopGeomineDays == 0) "All-time" else "24 Hours"
        // A plan string that matches none of the cases, including null, falls back to the basic
        // icon.
        when (accountPresenter.currentPlan) {
            "lite" -> binding.planIcon.setImageResource(R.drawable.fire_grey)
            "plus" -> binding.planIcon.setImageResource(R.drawable.account_icon_plus)
            "pro" -> binding.planIcon.setImageResource(R.drawable.account_icon_pro)
            "master" -> binding.planIcon.setImageResource(R.drawable.account_icon_master)
            else -> binding.planIcon.setImageResource(R.drawable.account_icon_basic)
        }
        // Fetches again each time the dialog is shown, using the current day setting.
        showTopGeomines()
    }
}
