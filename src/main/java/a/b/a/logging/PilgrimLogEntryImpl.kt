/*
 * Collects the data for one log entry: accumulated notes, a location's coordinates and time, and
 * trigger and motion strings that the getters return.
 */
package a.b.a.logging

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.pilgrim.v
import com.ixtaren.pilgrim.PilgrimLogEntry

class PilgrimLogEntryImpl(private val settings: v) : PilgrimLogEntry {

    private var time: Long = 0
    private var notes: String? = null
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var trigger: String? = null
    private var motion: String? = null

    override fun addNote(note: String?) {
        // The first non-empty note replaces the field; later notes are appended after a newline
        // and a space, so "a" then "b" gives "a\n b".
        if (notes == null || notes!!.isEmpty()) {
            notes = note
        } else {
            notes += "\n $note"
        }
    }

    override fun setLocationInfo(location: FoursquareLocation?) {
        // A null location leaves the previous coordinates and time in place.
        location?.let {
            val accuracy = location.accuracy?.toDouble()
            latitude = location.lat
            longitude = location.lng
            time = location.time
        }
    }

    /**
     * Of the arguments, only state (kept as the trigger) and validation (kept as the motion) are
     * stored.
     */
    override fun setMotionStatus(state: String?, speed: Double, validation: String?, payload: String?) {
        settings.d()

        val lowThres = settings.g()?.lowThres
        val highThres = settings.g()?.highThres
        this.trigger = state
        this.motion = validation
    }

    override fun setBatteryLevel(percent: Int) {
    }

    override fun setDidPingServer(success: Boolean) {
    }

    /**
     * Rebuilds a location from the stored fields; before setLocationInfo it is 0.0, 0.0 at time 0.
     */
    override fun getLocation(): FoursquareLocation {
        return FoursquareLocation(latitude, longitude).time(time.toLong())
    }

    override fun getMotion(): String? {
        return motion
    }

    override fun getTrigger(): String? {
        return trigger
    }

    /**
     * The builder is empty, so this always returns "".
     */
    override fun toString(): String {
        return StringBuilder().apply {

        }.toString()
    }

}
