/*
 * Shows a one-time referrer poll as a dialog over the map screen. Each call inflates a fresh
 * layout and dialog, so no state is kept between calls. All seven answer buttons share one handler
 * pattern: log the button's label as a referrer-poll response, reveal the activity's geomine
 * tooltip, then close the dialog.
 */
package network.xyo.coin.surveys

import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.view.View
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.DialogIntroSurveyBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import org.jetbrains.anko.sdk27.coroutines.onClick

class IntroSurvey {

    fun showIntroSurvey(activity: MainMapActivity) {
        val dialogBinding = DialogIntroSurveyBinding.inflate(activity.layoutInflater)
        val introSurveyDialog = Dialog(activity)
        introSurveyDialog.setContentView(dialogBinding.root)

        val window = introSurveyDialog.window
        // A color of 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))

        // Back presses and outside taps cannot dismiss the poll, so the tooltip only appears after
        // an answer is chosen.
        introSurveyDialog.setCancelable(false)

        // The label is read when the button is clicked, so the log records the text as it was
        // displayed.
        dialogBinding.buttonSurvey1.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey1.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            // cancel() still works from code even though the dialog is not cancelable by the user.
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey2.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey2.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey3.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey3.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey4.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey4.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey5.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey5.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey6.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey6.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        dialogBinding.buttonSurvey7.onClick {
            Lumberjack.log(LogType.respondedToReferrerPoll, mapOf("source" to dialogBinding.buttonSurvey7.text))
            activity.binding.tooltipGeomineLayout.visibility = View.VISIBLE
            introSurveyDialog.cancel()
        }

        introSurveyDialog.show()
    }

}
