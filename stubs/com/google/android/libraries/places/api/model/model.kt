// Stand-in for the Places model: a place and the parts of it that are read.
package com.google.android.libraries.places.api.model

import android.net.Uri

class Place(
    val id: String? = null, val name: String? = null, val address: String? = null,
    val addressComponents: AddressComponents? = null, val businessStatus: BusinessStatus? = null,
    val attributions: List<String>? = null, val latLng: LatLng? = null, val openingHours: OpeningHours? = null,
    val phoneNumber: String? = null, val photoMetadatas: List<PhotoMetadata>? = null, val plusCode: PlusCode? = null,
    val priceLevel: Int? = null, val rating: Double? = null, val types: List<Type>? = null,
    val userRatingsTotal: Int? = null, val utcOffsetMinutes: Int? = null, val viewport: LatLngBounds? = null,
    val websiteUri: Uri? = null,
) {
    enum class BusinessStatus { OPERATIONAL, CLOSED_TEMPORARILY, CLOSED_PERMANENTLY }

    /**
     * Only three place types exist in this stub, while the Places enum has many more.
     */
    enum class Type { RESTAURANT, CAFE, STORE }
}

class AddressComponent(val name: String, val shortName: String?, val types: List<String>)

class AddressComponents(private val components: List<AddressComponent>) { fun asList() = components }

/**
 * Coordinates stay as given here, while the Maps LatLng clamps latitude and wraps longitude.
 */
class LatLng(val latitude: Double, val longitude: Double)

/**
 * Nothing is checked here, while the Maps LatLngBounds throws when southwest lies north of
 * northeast.
 */
class LatLngBounds(val southwest: LatLng, val northeast: LatLng)

class TimeOfWeek(val day: String, val hours: Int, val minutes: Int)

class Period(val open: TimeOfWeek?, val close: TimeOfWeek?)

class OpeningHours(val periods: List<Period>, val weekdayText: List<String>)

/** The photo reference has no getter: it is kept in the field `zzb`. */
class PhotoMetadata(val width: Int, val height: Int, val attributions: String, private val zzb: String?)

class PlusCode(val compoundCode: String?, val globalCode: String?)
