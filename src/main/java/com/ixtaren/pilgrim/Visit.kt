package com.ixtaren.pilgrim

import android.content.Context
import android.os.Parcelable
import app.pilgrim.model.ConnectedWifiInfo
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Segment
import com.ixtaren.api.types.Venue
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.util.FilePersistence
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A stay at a place: where and when it began, what the server matched and, once the user leaves,
 * when it ended. The current visit is kept in a file between location updates.
 */
@Parcelize
class Visit(
    @SerializedName("pilgrimVisitId") val pilgrimVisitId: String?,
    @SerializedName("venue") val venue: Venue?,
    @SerializedName("type") val type: LocationType,
    @SerializedName("arrival") val arrival: Long,
    @SerializedName("confidence") val confidence: Confidence,
    @SerializedName("location") val location: FoursquareLocation?,
    @SerializedName("stateProvider") var stateProvider: String?,
    @SerializedName("otherPossibleVenues") val otherPossibleVenues: List<Venue>?,
    @SerializedName("algorithm") val algorithm: StopDetectionAlgorithm?,
    @SerializedName("segments") val segments: List<Segment>?,
    @SerializedName("wifi") val wifi: @RawValue ConnectedWifiInfo?
) : Parcelable {

    @SerializedName("departure")
    var departure: Long = 0L
        /**
         * Changed only through setDeparture.
         */
        private set

    /**
     * Stays false until set. It is saved with the visit, so it lasts between location updates.
     */
    @SerializedName("sentArrivalTrigger")
    var sentArrivalTrigger: Boolean = false

    fun setDeparture(time: Long) {
        departure = time
    }

    fun hasDeparted(): Boolean = departure > 0L

    companion object {
        /**
         * One file holds the single current visit; clearVisit deletes it.
         */
        private const val FILE = "current_visit.json"
        private val token = TypeToken.get(Visit::class.java)

        @JvmStatic
        fun getCurrentVisit(context: Context): Visit? = FilePersistence.load(context, FILE, 0, token, true)

        @JvmStatic
        fun saveCurrentVisit(context: Context, visit: Visit) {
            FilePersistence.save(context, FILE, 0, visit, token)
        }

        @JvmStatic
        fun clearVisit(context: Context) {
            FilePersistence.delete(context, FILE)
        }
    }
}
