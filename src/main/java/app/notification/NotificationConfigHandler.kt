/*
 * Loads the notification settings from the file "cbh.json" when the handler is built and turns
 * them into a list of Trigger objects. It decides whether a Visit should produce a notification.
 * config and triggers must always change together: saveConfig replaces config, rebuilds triggers
 * and then writes the file. shouldNotify passes the stored pair to shouldNotifyFor, which checks
 * the departure rule first, then the home and work flags, then whether any trigger matches.
 */
package app.notification

import android.content.Context

import com.ixtaren.internal.api.types.NotificationConfig
import com.ixtaren.internal.util.FilePersistence
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.Trigger
import com.ixtaren.pilgrim.TriggerPlaceType
import com.ixtaren.pilgrim.Visit
import com.google.gson.reflect.TypeToken

/**
 * Keeps track of the notification configuration for CBH.
 */
class NotificationConfigHandler(context: Context) {

    /**
     * The same name is used by load and save, so a saved config is the one read the next time the
     * handler is built.
     */
    private val fileName = "cbh.json"

    private var config: NotificationConfig

    /**
     * Derived from config by rebuildTriggers and never edited directly.
     */
    private var triggers: List<Trigger> = emptyList()

    init {
        val token = TypeToken.get(NotificationConfig::class.java)
        // When load yields null, a default NotificationConfig is used, so config is never null
        // after init.
        config = FilePersistence.load(context, fileName, 0, token, false) ?: NotificationConfig()
        rebuildTriggers()
    }

    private fun rebuildTriggers() {
        // An empty trigger list in the config becomes one ALL trigger with MEDIUM minimum
        // confidence, so any venue at MEDIUM confidence or above can match.
        triggers = if (config.triggers.isEmpty()) {
            listOf(Trigger.Builder()
                    .type(TriggerPlaceType.ALL)
                    .minConfidence(Confidence.MEDIUM)
                    .build())
        } else {
            val newTriggers = mutableListOf<Trigger>()
            for (trigger in config.triggers) {
                // Each config entry adds one Trigger per listed id and shares its minimum
                // confidence across them, so an entry with two categoryIds and one venueId yields
                // three triggers.
                var builder = Trigger.Builder().minConfidence(Confidence.fromString(trigger.minConfidence))
                if (trigger.categoryIds != null) {
                    builder = builder.type(TriggerPlaceType.CATEGORY)
                    for (cat in trigger.categoryIds) {
                        newTriggers.add(builder.id(cat).build())
                    }
                }
                if (trigger.chainIds != null) {
                    builder = builder.type(TriggerPlaceType.CHAIN)
                    for (chain in trigger.chainIds) {
                        newTriggers.add(builder.id(chain).build())
                    }
                }
                if (trigger.venueIds != null) {
                    builder = builder.type(TriggerPlaceType.PLACE)
                    for (place in trigger.venueIds) {
                        newTriggers.add(builder.id(place).build())
                    }
                }
                // An entry with no id lists matches every place, at that entry's confidence.
                if (trigger.categoryIds == null && trigger.venueIds == null && trigger.chainIds == null) {
                    newTriggers.add(builder.type(TriggerPlaceType.ALL).build())
                }
            }
            newTriggers.toList()
        }
    }

    fun saveConfig(context: Context, config: NotificationConfig) {
        // config is assigned before rebuildTriggers, which reads this.config.
        this.config = config
        rebuildTriggers()
        val token = TypeToken.get(NotificationConfig::class.java)
        FilePersistence.save(context, fileName, 0, this.config, token)
    }

    fun shouldNotify(visit: Visit): Boolean {
        return shouldNotifyFor(visit, config, triggers)
    }

    fun shouldNotifyFor(visit: Visit, config: NotificationConfig, triggers: List<Trigger>): Boolean {
        // Departure is checked first, so a departed visit with notify-on-exit off returns false
        // even at home or work.
        if (!config.shouldNotifyOnExit() && visit.hasDeparted()) {
            return false
        }
        val type = visit.type
        // A home or work visit whose flag is off falls through to trigger matching instead of
        // returning false.
        if (type.isHomeOrWork()) {
            if (type == LocationType.HOME && config.shouldNotifyAtHome()) {
                return true
            } else if (type == LocationType.WORK && config.shouldNotifyAtWork()) {
                return true
            }
        }
        // Returns true if any trigger matches; once matched is true, || skips the remaining
        // matches calls, and an empty list yields false.
        return triggers.fold(false) { matched, trigger -> matched || trigger.matches(visit.venue, visit.confidence) }
    }
}
