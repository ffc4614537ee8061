package app.notification

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Venue
import com.ixtaren.internal.api.types.NotificationConfig
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.Visit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationConfigHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun visit(venue: Venue?, confidence: Confidence, type: LocationType = LocationType.VENUE) =
            Visit("v1", venue, type, 1000L, confidence, FoursquareLocation(1.0, 2.0), "gps",
                    emptyList(), null, emptyList(), null)

    private val cafe = Venue("venue-1", "Cafe",
            listOf(Venue.Category("coffee")), listOf(Venue.VenueChain("chain-9")),
            listOf(Venue.VenueParent("mall", "Mall", listOf(Venue.Category("shopping")))))

    @Test
    fun withoutConfigAnyPlaceAtMediumConfidenceNotifies() {
        // With no saved config any visit at MEDIUM confidence or above notifies, with or without a
        // venue.
        val handler = NotificationConfigHandler(context)
        assertTrue(handler.shouldNotify(visit(cafe, Confidence.MEDIUM)))
        assertTrue(handler.shouldNotify(visit(null, Confidence.HIGH)))
        assertFalse(handler.shouldNotify(visit(cafe, Confidence.LOW)))
    }

    @Test
    fun savedTriggersSurviveANewHandlerAndMatchCategoryHierarchyChainAndVenue() {
        // Saved through one handler and checked through a new one, so the config must be stored,
        // not just held in memory.
        NotificationConfigHandler(context).saveConfig(context, NotificationConfig(triggerList = listOf(
                NotificationConfig.TriggerConfig("high", categoryIds = listOf("shopping")),
                NotificationConfig.TriggerConfig("low", chainIds = listOf("chain-7"), venueIds = listOf("venue-2")))))
        val handler = NotificationConfigHandler(context)
        // The parent venue's category matches, but only at HIGH.
        assertTrue(handler.shouldNotify(visit(cafe, Confidence.HIGH)))
        assertFalse(handler.shouldNotify(visit(cafe, Confidence.MEDIUM)))
        // A venue id match notifies even at LOW because that trigger's level is low.
        assertTrue(handler.shouldNotify(visit(Venue("venue-2", "Shop"), Confidence.LOW)))
        assertTrue(handler.shouldNotify(visit(Venue("x", "Shop", venueChains = listOf(Venue.VenueChain("chain-7"))), Confidence.LOW)))
        // A venue matching no trigger does not notify even at HIGH.
        assertFalse(handler.shouldNotify(visit(Venue("x", "Shop"), Confidence.HIGH)))
    }

    @Test
    fun homeWorkAndDepartureFlags() {
        val handler = NotificationConfigHandler(context)
        val none = NotificationConfig(triggerList = listOf(NotificationConfig.TriggerConfig("high", venueIds = emptyList())))
        val home = visit(null, Confidence.NONE, LocationType.HOME)
        // A HOME visit at NONE confidence does not notify under a config without notifyAtHome.
        assertFalse(handler.shouldNotifyFor(home, none, emptyList()))
        // notifyAtHome lets HOME visits notify even at NONE confidence, but not WORK visits.
        assertTrue(handler.shouldNotifyFor(home, NotificationConfig(notifyAtHome = true), emptyList()))
        assertFalse(handler.shouldNotifyFor(visit(null, Confidence.NONE, LocationType.WORK), NotificationConfig(notifyAtHome = true), emptyList()))

        val departed = visit(cafe, Confidence.HIGH).also { it.setDeparture(5000L) }
        // A departed visit notifies only after notifyOnExit is saved.
        assertFalse(handler.shouldNotify(departed))
        handler.saveConfig(context, NotificationConfig(notifyOnExit = true))
        assertTrue(handler.shouldNotify(departed))
    }
}
