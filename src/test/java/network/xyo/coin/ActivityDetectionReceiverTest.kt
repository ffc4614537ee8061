package network.xyo.coin

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityDetectionReceiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun deliver(vararg types: Int) {
        // Every event is an ENTER transition stamped with the current elapsed-realtime clock.
        val events = types.map { ActivityTransitionEvent(it, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos()) }
        val intent = Intent(context, ActivityDetectionReceiver::class.java)
        // ActivityTransitionResult reads its result from this extra, so the intent looks like one
        // delivered by Play services.
        SafeParcelableSerializer.serializeToIntentExtra(ActivityTransitionResult(events), intent, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        ActivityDetectionReceiver().onReceive(context, intent)
    }

    @Test
    fun recognisedActivityIsStoredAsTheCurrentActivity() {
        // Of STILL and IN_VEHICLE, the stored activity ends as automotive.
        deliver(DetectedActivity.STILL, DetectedActivity.IN_VEHICLE)
        assertEquals("automotive", MainApplication.currentActivity)
        deliver(DetectedActivity.ON_FOOT)
        assertEquals("walking", MainApplication.currentActivity)
        // An intent with no transition result leaves the stored activity as it was.
        ActivityDetectionReceiver().onReceive(context, Intent())
        assertEquals("walking", MainApplication.currentActivity)
    }
}
