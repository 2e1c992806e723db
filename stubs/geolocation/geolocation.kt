// Stand-in for the geolocation plugin: a position callback and the map a location is sent as.
package geolocation

import android.location.Location

fun interface PositionChangedCallback { fun onPositionChanged(location: Location) }

object LocationMapper {
    fun toHashMap(location: Location) = hashMapOf<String, Any>(
        "latitude" to location.latitude, "longitude" to location.longitude,
        "accuracy" to location.accuracy.toDouble(), "altitude" to location.altitude,
        "speed" to location.speed.toDouble(), "heading" to location.bearing.toDouble(),
        "timestamp" to location.time,
    )
}
