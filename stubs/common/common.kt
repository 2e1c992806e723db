// Stand-in for the player's common types: device info, player listener and timelines.
package common

class DeviceInfo

interface Player {
    fun interface Listener { fun onDeviceInfoChanged(deviceInfo: DeviceInfo) }
}

/** A timeline of periods, each with its offset in its window in microseconds. */
open class Timeline(val periodOffsetsUs: Map<Any, Long> = mapOf()) {
    fun isEmpty() = periodOffsetsUs.isEmpty()

    fun getPeriodByUid(uid: Any, period: Period) = period.also { it.positionInWindowUs = periodOffsetsUs.getValue(uid) }

    class Period { var positionInWindowUs = 0L }
}
