/*
 * Checks PlatformAdapter, an object built from a kind whose methods each answer one platform
 * lookup or factory request. Every test makes a fresh adapter, mostly kind 0, and compares the
 * answer with state set through Robolectric. That state is the global settings, the shadow package
 * manager's metadata and features, or a registrar object. The kind is varied only in the device
 * name, listener and reply tests.
 */
package app.util.platform

import android.database.MatrixCursor
import android.os.Bundle
import android.provider.Settings
import com.google.firebase.components.ComponentRegistrar
import com.it_nomads.fluttersecurestorage.ciphers.e_2
import io.flutter.plugins.camerax.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun deviceNameIsTheGlobalSettingOrNull() {
        // The setting is unset in a fresh Robolectric application, so the first expectation is
        // null.
        assertNull(PlatformAdapter(21).a(context))
        Settings.Global.putString(context.contentResolver, "device_name", "Pixel")
        assertEquals("Pixel", PlatformAdapter(21).a(context))
    }

    @Test
    fun otherKindsGiveTheApplicationInfoWithMetaData() {
        val meta = Bundle().apply { putString("key", "value") }
        // The metadata is put on the shadow package info, so the returned ApplicationInfo must
        // carry the key set here.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData = meta
        val info = PlatformAdapter(0).a(context) as android.content.pm.ApplicationInfo
        assertEquals(context.packageName, info.packageName)
        assertEquals("value", info.metaData.getString("key"))
    }

    @Test
    fun cursorWithRowsIsTrue() {
        val cursor = MatrixCursor(arrayOf("a"))
        // An empty cursor is expected to give false, and one added row flips it to true.
        assertEquals(false, PlatformAdapter(0).apply(cursor))
        cursor.addRow(arrayOf(1))
        assertEquals(true, PlatformAdapter(0).apply(cursor))
    }

    @Test
    fun flacExtractorConstructorTakesFlags() {
        assertTrue(PlatformAdapter(0).b()!!.newInstance(0) is h4.n_2)
    }

    @Test
    fun componentsComeFromTheRegistrar() {
        val components = listOf("messaging")
        // assertSame requires the very list from getComponents to come back.
        assertSame(components, PlatformAdapter(0).c(object : ComponentRegistrar { override fun getComponents() = components }))
    }

    @Test
    fun formFactorFollowsFeaturesInOrder() {
        val features = shadowOf(context.packageManager)
        assertEquals("", PlatformAdapter(0).d(context))
        // Features are only switched on, never off, so each step expects the newest feature's
        // factor to win over all set before it.
        for ((feature, factor) in listOf("embedded" to "embedded", "automotive" to "auto", "watch" to "watch", "television" to "tv")) {
            features.setSystemFeature("android.hardware.type.$feature", true)
            assertEquals(factor, PlatformAdapter(0).d(context))
        }
    }

    @Test
    fun keyIsMadeOnlyForItsParameters() {
        assertTrue(PlatformAdapter(0).e(eb.a_2()) is fb.a_2)
        // A parameter of another type is expected to fail with ClassCastException.
        assertThrows(ClassCastException::class.java) { PlatformAdapter(0).e(android.support.v4.media.a_2()) }
    }

    @Test
    fun keyCipherIsMadeForTheContext() {
        assertSame(context, (PlatformAdapter(0).f(context) as e_2).context)
    }

    @Test
    fun scopeIsCleared() {
        var cleared = false
        PlatformAdapter(0).h { cleared = true }
        assertTrue(cleared)
    }

    @Test
    fun listenerIsChecked() {
        PlatformAdapter(0).invoke(object : b_2 {})
        // Kind 0 accepts a plain listener, while kind 1 with null throws NullPointerException.
        assertThrows(NullPointerException::class.java) { PlatformAdapter(1).invoke(null) }
    }

    @Test
    fun replyRoutesToTheAcknowledgementOfItsKind() {
        val expected = listOf(AnalyzerHostApiImpl.AnalyzerImpl, CameraInfoHostApiImpl, ImageProxyHostApiImpl,
            PendingRecordingHostApiImpl, ProcessCameraProviderHostApiImpl)
        // zip pairs each kind with its expected acknowledgement, and after each reply the newest
        // entry of acks must be that object.
        for ((kind, ack) in listOf(15, 16, 17, 18, 99).zip(expected)) {
            PlatformAdapter(kind).reply(null)
            assertSame(ack, acks.last())
        }
    }
}
