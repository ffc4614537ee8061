package network.xyo.coin.leaderboard

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogLeaderboardBinding
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The geomining leaderboard, for the area around the user's tile (local) or for everyone
 * (global), as the backend's getLeaderboard ranks them, with the user's own place. A tap on a
 * leader opens that user's profile when the settings allow it.
 */
class LeaderboardDialog(private val activity: Activity) : Dialog(activity) {
    lateinit var binding: DialogLeaderboardBinding
    /**
     * Kept across shows: onStart reloads whichever board was last picked.
     */
    var scope = SCOPE_LOCAL
        private set
    private val leaders = ArrayList<JSONObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        binding.closeButton.setOnClickListener(LeaderboardDialogClickListener(this, 0))
        binding.leaderboardScopeLocal.setOnClickListener(LeaderboardDialogClickListener(this, 1))
        binding.leaderboardScopeGlobal.setOnClickListener(LeaderboardDialogClickListener(this, 2))
        binding.infoButton.setOnClickListener(LeaderboardDialogClickListener(this, 3))
        binding.myStatsButton.setOnClickListener(LeaderboardDialogClickListener(this, 4))
        // Pull to refresh reloads the board currently picked.
        binding.leaderboardLayout.setOnRefreshListener { load() }
        binding.leaderboardListview.setOnItemClickListener { _, _, position, _ ->
            val leader = leaders.getOrNull(position) ?: return@setOnItemClickListener
            if (!MainApplication.settings.allowLeaderboardProfileInspection) return@setOnItemClickListener
            sendEvent(CoinEvent.ShowOtherUserInfo(leader.optString("username"), leader.optString("profileImageUrl")))
        }
    }

    override fun onStart() {
        super.onStart()
        selectScope(scope)
    }

    fun selectScope(newScope: String) {
        scope = newScope
        // The button of the board not picked is dimmed to half.
        binding.leaderboardScopeLocal.alpha = if (scope == SCOPE_LOCAL) 1f else 0.5f
        binding.leaderboardScopeGlobal.alpha = if (scope == SCOPE_GLOBAL) 1f else 0.5f
        binding.topText.text = if (scope == SCOPE_LOCAL) "Top Geominers Near You" else "Top Geominers"
        load()
    }

    private fun load() {
        binding.progressBar.visibility = View.VISIBLE
        val request = JSONObject()
        request.put("command", "getLeaderboard")
        // The quadkey goes out for both scopes; one shorter than LOCAL_PRECISION is sent whole.
        request.put("scope", scope)
        // The local board is the area around the user's tile: its first LOCAL_PRECISION digits.
        request.put("quadkey", MainApplication.currentQuadkeyForLeaderboard.take(LOCAL_PRECISION))
        // The scope at request time, to tell a stale reply from a current one.
        val requestedScope = scope
        BackendManager.backendRequest("LeaderboardDialogGetLeaderboard", request) { ex, response ->
            activity.runOnUiThread {
                // A reply for a board no longer picked is dropped, leaving the spinner to the
                // newer request.
                if (requestedScope != scope) return@runOnUiThread
                binding.progressBar.visibility = View.GONE
                binding.leaderboardLayout.isRefreshing = false
                if (ex != null || response == null || !response.optBoolean("success")) {
                    info("getLeaderboard failed $ex ${response?.optString("message")}")
                    // Shows the backend's message when it gave one, and the fallback when the
                    // reply is missing or has no message.
                    binding.collectedText.text = response?.optString("message", "Leaderboard not available, try again later")
                        ?: "Leaderboard not available, try again later"
                    // The old rows are cleared, so a failure never leaves the previous board on
                    // screen.
                    show(emptyList())
                    return@runOnUiThread
                }
                val list = ArrayList<JSONObject>()
                val array = response.optJSONArray("leaders")
                // A missing leaders array gives no iterations, so the !! is never reached on null.
                for (i in 0 until (array?.length() ?: 0)) list.add(array!!.getJSONObject(i))
                show(list)
                val rank = response.optInt("userRank", 0)
                // A rank of 0, or none at all, means the user is not ranked.
                binding.collectedText.text = if (rank > 0)
                    "You are #$rank with ${FormattingUtil.format(response.optDouble("userAmount", 0.0))} collected"
                else "Geomine to join the leaderboard"
            }
        }
    }

    private fun show(list: List<JSONObject>) {
        leaders.clear()
        leaders.addAll(list)
        // Each row reads "#rank  username  amount", with the amount formatted by FormattingUtil.
        binding.leaderboardListview.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
            leaders.map { "#${it.optInt("rank")}  ${it.optString("username")}  ${FormattingUtil.format(it.optDouble("amount", 0.0))}" })
        // Gray marks an empty board.
        binding.collectedIcon.setColorFilter(if (list.isEmpty()) Color.GRAY else Color.rgb(0xF8, 0x9D, 0x42))
    }

    companion object {
        const val SCOPE_LOCAL = "local"
        const val SCOPE_GLOBAL = "global"
        const val LOCAL_PRECISION = 12

        /** Close. */
        @JvmStatic
        fun onFirstClick(dialog: LeaderboardDialog, view: View) = dialog.cancel()

        /** The local board. */
        @JvmStatic
        fun onSecondClick(dialog: LeaderboardDialog, view: View) = dialog.selectScope(SCOPE_LOCAL)

        /** The global board. */
        @JvmStatic
        fun onThirdClick(dialog: LeaderboardDialog, view: View) = dialog.selectScope(SCOPE_GLOBAL)

        /** How the leaderboard works, on the web. */
        @JvmStatic
        fun onFourthClick(dialog: LeaderboardDialog, view: View) {
            try {
                dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlLeaderboardInfo)))
            } catch (e: Exception) {
                info("leaderboard info link failed $e")
            }
        }

        /** The user's own geomining history. */
        @JvmStatic
        fun onFifthClick(dialog: LeaderboardDialog, view: View) {
            // The board closes before the history opens.
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.GEOMINE_HISTORY))
        }
    }
}
