package app.util.platform

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlatformAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deviceNameIsTheGlobalSettingOrNull() {
        assertNull(PlatformAdapter(21).a(context))
        Settings.Global.putString(context.contentResolver, "device_name", "Pixel")
        assertEquals("Pixel", PlatformAdapter(21).a(context))
    }
}
