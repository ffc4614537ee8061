/*
 * Mutable record of one geofence event: id, name, venue, event and geofence types, timestamp and
 * location, every field except timestamp nullable.
 */
package app.pilgrim.model

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.geofence.GeofenceEventType
import com.ixtaren.api.types.geofence.GeofenceType

data class GeofenceEventDB(var id: String?, var name: String?, var venueId: String?, var eventType: GeofenceEventType?, var geofenceType: GeofenceType?, var timestamp: Long, var location: FoursquareLocation?) {

}
