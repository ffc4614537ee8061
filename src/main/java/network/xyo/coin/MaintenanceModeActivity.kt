package network.xyo.coin

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import network.xyo.coin.databinding.DialogMaintenanceModeBinding
import network.xyo.coin.util.info

/**
 * Opened (for a result) when the backend answers 555: says the service is under maintenance.
 * Resume hands back to the opener, which loads the remote config again when it starts.
 */
class MaintenanceModeActivity : AppCompatActivity() {
    private lateinit var binding: DialogMaintenanceModeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMaintenanceModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        info("MaintenanceModeActivity onCreate")
        binding.textTop.text = "Down for Maintenance"
        binding.textMiddle.text = "COIN is being updated right now. Please try again in a few minutes."
        // Only the message and the button show; the progress bar and stars of the shared layout
        // stay hidden.
        binding.progressBar.visibility = View.GONE
        binding.threeStars.visibility = View.GONE
        binding.resumeButton.text = "Try Again"
        binding.resumeButton.setOnClickListener {
            // RESULT_OK is set only here; leaving with back gives the platform's default cancelled
            // result instead.
            setResult(RESULT_OK)
            finish()
        }
    }
}
