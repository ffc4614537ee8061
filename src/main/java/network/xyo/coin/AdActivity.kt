/*
 * Hosts an IronSource rewarded video behind a black overlay. On the first onResume, while
 * MainApplication.launchedAd is false, it sets the flag, restarts the timer and shows the video. A
 * later onResume, after the video closes, checks the timer and may force the reward. It then shows
 * the reward amount if one was granted and hides the overlay. The resume button finishes the
 * activity with RESULT_OK, and the IronSource lifecycle calls are forwarded in onPause and
 * onResume.
 */
package network.xyo.coin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ironsource.mediationsdk.IronSource
import network.xyo.coin.databinding.DialogAdActivityBinding
import network.xyo.coin.util.ScreenZoom
import network.xyo.coin.util.info

class AdActivity : Activity() {

    /**
     * Reset when the ad is launched, so a later onResume measures how long the ad took.
     */
    private var startTime = System.currentTimeMillis()
    private lateinit var binding: DialogAdActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogAdActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        info("onCreate")

        ScreenZoom.overrideScreenZoom(this)

        binding.blackground.visibility = View.VISIBLE
        binding.textMiddle.text = ""

        binding.resumeButton.setOnClickListener{resumeButtonClicked()}
    }

    public override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
        // Passing 0, 0 turns off the transition animation while the ad covers this screen.
        overridePendingTransition(0, 0)
    }

    public override fun onResume() {
        super.onResume()
        IronSource.onResume(this)

        info( "onResume launchedAd = ${MainApplication.launchedAd}")
        // launchedAd is shared global state: while it stays true, coming back here never shows the
        // ad again.
        if (MainApplication.launchedAd == false) {
            binding.blackground.visibility = View.VISIBLE
            info( "launching ad")
            MainApplication.launchedAd = true
            binding.textTop.text = ""
            binding.textMiddle.text = ""
            startTime = System.currentTimeMillis()
            IronSource.showRewardedVideo()
        } else {
            binding.textTop.text = ""

            // Strictly greater than 10000 ms: returning 12000 ms after launch forces the reward,
            // while returning after 8000 ms or exactly 10000 ms does not.
            if (!MainApplication.rewardIronSourceAd && System.currentTimeMillis() - startTime > 10000) { // force a reward once 10 seconds have passed without one
                info( "forcing reward after 10 seconds")
                MainApplication.adViewed = true
                MainApplication.rewardIronSourceAd = true
            }
            info( "MainApplication.rewardIronSourceAd ${MainApplication.rewardIronSourceAd}")

            if (MainApplication.rewardIronSourceAd == true) {
                // With lastAdAmount 5 this shows "+5 COIN".
                binding.textMiddle.text = "+${MainApplication.lastAdAmount} COIN"
            } else {
                binding.textMiddle.text = ""
            }
            // The overlay is hidden only on the return pass, never while the ad is being launched.
            binding.blackground.visibility = View.GONE
        }
    }

    private fun resumeButtonClicked() {
        val data = Intent()
        setResult(RESULT_OK,data);
        finish();
    }
}
