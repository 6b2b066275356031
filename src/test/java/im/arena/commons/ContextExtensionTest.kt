/*
 * Checks two Context extensions under Robolectric: the permission check reports only what the
 * shadow application granted, and color strings parse to color ints, with white as the fallback.
 */
package im.arena.commons

import android.Manifest
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextExtensionTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun hasPermissionOnlyForGranted() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(context.hasPermission(Manifest.permission.CAMERA))
        assertFalse(context.hasPermission(Manifest.permission.RECORD_AUDIO))
        assertFalse(context.hasPermission(null))
    }

    @Test
    fun formatColorParsesOrGivesWhite() {
        assertEquals(Color.RED, context.formatColor("#FF0000"))
        // With eight hex digits the alpha comes first, so this is half-transparent blue; toInt
        // wraps the Long literal into the negative Int that a color holds.
        assertEquals(0x800000FF.toInt(), context.formatColor("#800000FF"))
        val white = context.getColor(android.R.color.white)
        listOf(null, "", "Transparent").forEach { assertEquals(white, context.formatColor(it)) }
    }
}
