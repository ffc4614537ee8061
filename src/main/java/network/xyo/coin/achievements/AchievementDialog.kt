/*
 * Shows a dialog that pages through a list of achievements, each with a title, message, image,
 * position dots and an optional NFT button. onCreate inflates the binding and wires the listeners,
 * and onStart then renders the current entry. Swipes and taps change achievementIndex cyclically,
 * update achievement and call showAchievement again. showAchievement works out mintingState from
 * the entry and app settings, and handleBottomButtonClick reads that state to choose between
 * cancelling, opening the NFT link or starting a purchase.
 */
package network.xyo.coin.achievements

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertAchievementBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.purchases.Purchases
import network.xyo.coin.util.OnSwipeTouchListener
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * achievements must not be empty, because the initializer for achievement reads index 0 when the
 * dialog is constructed.
 */
class AchievementDialog(private val activity: Activity, private val achievements: ArrayList<Achievement>, private val isNewAchievement: Boolean =false) :
    Dialog(activity) {

    /**
     * Always kept in step with achievement, and wraps at both ends of the list.
     */
    private var achievementIndex = 0

    enum class NftMintingState {
        OFF, MINTABLE, IN_PROGRESS, MINTED
    }

    private var mintingState: NftMintingState = NftMintingState.OFF;

    private lateinit var binding: AlertAchievementBinding
    private var achievement: Achievement = achievements[achievementIndex]

    /**
     * Maps 1..10 to the ten dot views, and any other number falls back to dot1, so at most ten
     * positions can be shown.
     */
    private fun getDot(num: Int): ImageView {
        return when (num) {
            1 -> binding.dot1
            2 -> binding.dot2
            3 -> binding.dot3
            4 -> binding.dot4
            5 -> binding.dot5
            6 -> binding.dot6
            7 -> binding.dot7
            8 -> binding.dot8
            9 -> binding.dot9
            10 -> binding.dot10
            else -> binding.dot1
        }
    }


    /**
     * OFF does nothing here, since showAchievement hides the button in that state.
     */
    private fun handleBottomButtonClick() {
        when(mintingState) {
            NftMintingState.IN_PROGRESS -> {
                cancel()
            }
            NftMintingState.MINTED -> {
                viewNft()
            }
            NftMintingState.MINTABLE -> {
                mintNft()
            }
            else -> {}
        }
    }

    // Shows an alert telling the user to add a wallet first
    private fun handleNoEthAddressSet() {
        sendEvent(
            CoinEvent.Alert(
                "Add ERC-20 Wallet",
                "You don't currently have an ERC-20 Wallet set on your account. Add one in Redeem Details and try again.",
                "Okay",
            )
        )
    }

    private fun mintNft() {
        // With no address set, the user gets an alert and the method returns before logging or
        // purchasing, so the dialog stays open.
        if (MainApplication.ethAddress == "") {
            handleNoEthAddressSet()
            return
        }
        Lumberjack.log(LogType.mintNftRequested, mapOf("source" to achievement.achievement))
        info("mint nft")
        Purchases.purchaseAchievementNft(activity, achievement.achievement);
        sendEvent(CoinEvent.ButtonPressed(CoinEvent.ButtonType.ACHIEVEMENT_MINT_NFT))
        cancel()
    }
    private fun showAchievement() {

        Lumberjack.log(LogType.showAchievement, mapOf("source" to achievement.achievement))

        // Reset first, so a state derived for the previous entry never carries over to this one.
        mintingState = NftMintingState.OFF

        binding.title.text = achievement.title

        // The announcement replaces the description only for the first entry of a new-achievement
        // dialog; wrapping back to index 0 shows it again.
        if(achievementIndex == 0 && isNewAchievement && achievement.announcement != "") {
            binding.message.text = achievement.announcement
        } else {
            binding.message.text = achievement.description
        }

        Glide.with(activity)
            .load(achievement.imageUrl)
            .into(binding.image)


        info("achievement ${achievement}")

        // A minted entry with an empty nftUrl counts as still minting, and a non-empty URL counts
        // as minted. An unminted entry is mintable only when both the global setting and
        // nftAvailable are true.
        if (achievement.nftMinted) {
            if (achievement.nftUrl == "") {
                mintingState = NftMintingState.IN_PROGRESS
            } else {
                mintingState = NftMintingState.MINTED
            }
        } else if (MainApplication.settings.allowNftMinting && achievement.nftAvailable){
            mintingState = NftMintingState.MINTABLE
        }

        when(mintingState) {
            NftMintingState.OFF -> {
                binding.bottomButton.visibility = View.GONE
            }
            NftMintingState.IN_PROGRESS -> {
                binding.bottomButton.visibility = View.VISIBLE
                binding.bottomButton.text = "Minting in Progress"
                binding.bottomButton.setBackgroundResource(R.drawable.button_white)
                binding.bottomButton.setTextColor(activity.resources.getColor(R.color.colorType2))

            }
            NftMintingState.MINTED -> {
                binding.bottomButton.visibility = View.VISIBLE
                binding.bottomButton.text = "View as NFT"
                binding.bottomButton.setBackgroundResource(R.drawable.button_white)
                binding.bottomButton.setTextColor(activity.resources.getColor(R.color.colorType2))

            }
            NftMintingState.MINTABLE -> {
                binding.bottomButton.visibility = View.VISIBLE
                binding.bottomButton.text = "Mint as NFT"

            }
            else -> {}
        }

        updateSwipeDots()

    }

    private fun showNextAchievement() {
        // Wraps forward: with 3 entries, index 2 becomes 0.
        achievementIndex += 1
        if (achievementIndex >= achievements.size) {
            achievementIndex = 0
        }
        achievement = achievements[achievementIndex]
        showAchievement()
    }

    private fun showPreviousAchievement() {
        // Wraps backward: index 0 becomes size - 1.
        achievementIndex -= 1
        if (achievementIndex < 0) {
            achievementIndex = achievements.size - 1
        }
        achievement = achievements[achievementIndex]
        showAchievement()
    }

    private fun updateSwipeDots() {
        val numAchievements = achievements.size

        // With zero or one entry the whole dot row is hidden, because there is nothing to page
        // through.
        if (numAchievements < 2) {
            binding.dots.visibility = View.GONE
            return
        }
        // Dot i stands for index i - 1, so at index 2 dot3 is red. With more than ten entries,
        // indexes 10 and above have no dot, so none is shown red.
        for(i in 1..10) {
            val dot = getDot(i)
            if (i <= numAchievements) {
                dot.visibility = View.VISIBLE
                if (i-1 == achievementIndex) {
                    dot.setImageResource(R.drawable.bottom_dot_red)
                } else {
                    dot.setImageResource(R.drawable.bottom_dot_grey)
                }
            } else {
                // Dots past the list size are hidden, so 4 entries show dot1 to dot4.
                dot.visibility = View.GONE
            }
        }

    }

    /**
     * Reached only in the MINTED state, so nftUrl is non-empty when it is parsed and opened with
     * ACTION_VIEW.
     */
    private fun viewNft() {
        Lumberjack.log(LogType.viewMintendNft, mapOf("source" to achievement.achievement))
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(achievement.nftUrl)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // binding must be assigned here, because onStart calls showAchievement right after this
        // and reads it.
        binding = AlertAchievementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCancelable(true)

        binding.done.setOnClickListener { cancel() }

        // The share text is built once, when the dialog is created.
        val share = "Check out my badge! ${MainApplication.settings.shareUrl}"

        binding.share.setOnClickListener{
            shareScreenShot(activity, binding.shareLayout, share)
        }

        binding.bottomButton.setOnClickListener {
            handleBottomButtonClick()
        }



        // A right swipe goes back and a left swipe goes forward, and both wrap around the list.
        binding.shareLayout.setOnTouchListener(object : OnSwipeTouchListener() {
            override fun onSwipeRight() {
                showPreviousAchievement()
            }

            override fun onSwipeLeft() {
                showNextAchievement()
            }
        })
        // Tapping the image, message, title or dot row always advances to the next entry.
        binding.image.setOnClickListener {
            showNextAchievement()
        }

        binding.message.setOnClickListener {
            showNextAchievement()
        }
        binding.title.setOnClickListener {
            showNextAchievement()
        }
        binding.dots.setOnClickListener {
            showNextAchievement()
        }


    }

    override fun onStart() {
        super.onStart()
        // Renders whatever entry is current, so the dialog shows the same achievement again if it
        // is started again.
        showAchievement()
    }

    fun shareScreenShot(
        activity: Activity,
        view: View,
        message: String
    ) {
        // Logs the achievement on screen at the time of sharing, then captures the given view and
        // shares it together with the message.
        Lumberjack.log(LogType.shareAchievement, mapOf("source" to achievement.achievement))
        Sharing.takeScreenShotAndShare(activity, view, 1F, message)
    }

}
