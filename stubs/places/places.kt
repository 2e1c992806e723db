// Stand-in for the places plugin's map helpers.
package places

import com.google.android.libraries.places.api.model.LatLng
import com.google.android.libraries.places.api.model.TimeOfWeek

object PlacesPlugin {
    fun latLngToMap(latLng: LatLng?) = latLng?.let { mapOf("latitude" to it.latitude, "longitude" to it.longitude) }

    fun timeOfWeekToMap(time: TimeOfWeek?) = time?.let { mapOf("day" to it.day, "hours" to it.hours, "minutes" to it.minutes) }
}
