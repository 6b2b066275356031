/*
 * Checks the ImageView loading extensions under Robolectric, using a 40 by 30 PNG written to the
 * cache directory. load shows the image or a placeholder, and resize yields the requested size.
 * circle and resizeCrop both yield bitmaps the size of the 16 by 16 placeholder. Glide is torn
 * down after each test.
 */
package im.arena.commons

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageViewExtensionsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val placeholder = ShapeDrawable().apply { intrinsicWidth = 16; intrinsicHeight = 16 }
    private val url = File(context.cacheDir, "image.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.toURI().toString()

    @After
    fun tearDown() = Glide.tearDown()

    private fun view() = ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(40, 30) }

    /**
     * Glide decodes off the main thread, so this polls up to 100 times. Each pass idles the main
     * looper and sleeps 50 ms, and it gives null after about five seconds without a bitmap
     * drawable.
     */
    private fun ImageView.loadedBitmap(): Bitmap? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            (drawable as? BitmapDrawable)?.let { return it.bitmap }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun loadShowsImageOrPlaceholder() {
        assertEquals(40, view().apply { load(url) }.loadedBitmap()!!.width)
        val fallback = view()
        // load returns what it shows at once: the placeholder when the url is null, or null when a
        // url is loading and no placeholder is given.
        assertSame(placeholder, fallback.load(null, placeholder))
        assertSame(placeholder, fallback.drawable)
        val empty = view()
        assertNull(empty.load(url, null))
        assertNull(empty.drawable)
    }

    @Test
    fun resizedImagesTakeTheGivenSize() {
        val resized = view().apply { resize(url, placeholder, 20, 15) }.loadedBitmap()!!
        assertEquals(listOf(20, 15), listOf(resized.width, resized.height))
        listOf<ImageView.() -> Unit>({ circle(url, placeholder) }, { resizeCrop(url, placeholder) }).forEach {
            val bitmap = view().apply(it).loadedBitmap()!!
            assertEquals(listOf(16, 16), listOf(bitmap.width, bitmap.height))
        }
    }
}
