package network.xyo.coin.nearbyUsers

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import network.xyo.coin.CoinEvent
import network.xyo.coin.databinding.DialogNearbyUsersBinding
import network.xyo.coin.util.sendEvent

/**
 * The users geomining nearby; a tap on one opens that user's profile. Pulling down refreshes the
 * list from the latest ring.
 */
class NearbyUsersDialog(private val activity: Activity) : Dialog(activity) {
    lateinit var binding: DialogNearbyUsersBinding
    /**
     * A copy of the list the rows were built from, so a tapped position maps to the user it
     * showed.
     */
    private val shown = ArrayList<NearbyUsersItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNearbyUsersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        binding.closeButton.setOnClickListener(NearbyUsersDialogClickListener(this, 2))
        binding.doneButton.setOnClickListener(NearbyUsersDialogClickListener(this, 1))
        binding.infoButton.setOnClickListener(NearbyUsersDialogClickListener(this, 0))
        binding.nearbyListview.setOnItemClickListener { parent, view, position, id -> onUserItemClick(this, parent, view, position, id) }
        // A refresh only rereads NearbyUsersModel and makes no request, so the spinner is cleared
        // straight away.
        binding.nearbyLayout.setOnRefreshListener {
            showUsers()
            binding.nearbyLayout.isRefreshing = false
        }
    }

    override fun onStart() {
        super.onStart()
        showUsers()
    }

    private fun showUsers() {
        binding.progressBar.visibility = View.GONE
        shown.clear()
        shown.addAll(NearbyUsersModel.nearbyUsers)
        binding.topText.text = "Users Nearby"
        // One user gives "1 user is", any other count gives "N users are".
        binding.nearbyText.text = if (shown.isEmpty()) "No other users are geomining near you right now."
        else "${shown.size} ${if (shown.size == 1) "user is" else "users are"} geomining near you."
        binding.nearbyListview.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
            shown.map { "${it.username}  ·  ${it.daysOld} days  ·  ${it.activeSubscription}" })
    }

    companion object {
        @JvmStatic
        fun onUserItemClick(dialog: NearbyUsersDialog, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A position outside the copy is ignored.
            val user = dialog.shown.getOrNull(position) ?: return
            // The dialog closes before the profile event is sent.
            dialog.cancel()
            sendEvent(CoinEvent.ShowOtherUserInfo(user.username, user.profileImageUrl))
        }

        /** The info button: what the list is. */
        @JvmStatic
        fun onFooterEnableClick(dialog: NearbyUsersDialog, view: View) {
            sendEvent(CoinEvent.GenericAlert("Users Nearby",
                "These users have geomined tiles near you. Tap one to see their profile.", "Got it", 0))
        }

        @JvmStatic
        fun onFooterCloseClick(dialog: NearbyUsersDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onHeaderCloseClick(dialog: NearbyUsersDialog, view: View) = dialog.cancel()
    }
}
