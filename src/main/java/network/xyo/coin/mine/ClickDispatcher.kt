/*
 * Routes a view click to one of several handlers chosen by the integer kind, casting four untyped
 * arguments to the types that branch expects. Kinds 0, 1 and 2 launch the matching survey through
 * a MinePresenter; any other kind accepts a golden-ticket upsell on a SubscriptionView.
 */
package network.xyo.coin.mine

import android.app.Dialog
import android.view.View
import com.inbrain.sdk.model.Survey
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainMapActivity
import network.xyo.coin.logging.LogType
import network.xyo.coin.subscriptions.SubscriptionView
import network.xyo.coin.surveys.InbrainManager

class ClickDispatcher (@JvmField val firstArg:Any, @JvmField val secondArg:Any, @JvmField val thirdArg:Any, @JvmField val fourthArg:Any, @JvmField val dialog: Dialog, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v:View?) {

            // Casts are not checked against kind, so an argument order that does not match kind
            // throws ClassCastException only when clicked; in the fallback branch the
            // Ref.ObjectRef holders are read at click time, so later changes to their element are
            // seen.
            when (kind) {
                0 -> {
                    (firstArg as MinePresenter).launchSurveyOne(secondArg as MainMapActivity, thirdArg as InbrainManager, fourthArg as Survey, dialog, v)
                }
                1 -> {
                    (firstArg as MinePresenter).launchSurveyTwo(secondArg as MainMapActivity, thirdArg as InbrainManager, fourthArg as Survey, dialog, v)
                }
                2 -> {
                    (firstArg as MinePresenter).launchSurveyThree(secondArg as MainMapActivity, thirdArg as InbrainManager, fourthArg as Survey, dialog, v)
                }
                else -> {
                    (fourthArg as SubscriptionView).acceptGoldenTicketUpsell(firstArg as CoinEvent.LastUpsellReason, (secondArg as kotlin.jvm.internal.Ref.ObjectRef<*>).element as LogType, (thirdArg as kotlin.jvm.internal.Ref.ObjectRef<*>).element as LogType, dialog)
                }
            }
    }
}
