/*
 * Drives ScreenshotConstructor under Robolectric and checks the bitmaps it hands to its callback.
 * The three cases are a window copied from its surface with the requested rectangles painted
 * black, a window with elevation copied past its shadow padding at API level N, and a hand-built
 * view tree drawn in software at level M. Every test goes through screenshot, which waits until
 * the constructor's worker thread is idle, submits one task, then pumps the main looper until the
 * callback fires. constructorOnApi fakes Build.VERSION.SDK_INT only while the constructor is
 * built, so it has an effect only if the level is read at construction.
 */
package com.cyvazo.sdk.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.cyvazo.sdk.common.utils.extensions.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScreenshotConstructorTest {

    @Test
    fun takesAWindowScreenshotWithACoveredRectangle() {
        // setup() drives the activity through its start-up, so the decor view has a real width and
        // height for the expected rectangle.
        val decor = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView

        // Rect's left and top are inclusive and its right and bottom exclusive, so this covers
        // pixels 10..29 by 20..39.
        val bitmap = screenshot(ScreenshotConstructor(), decor, Rect(10, 20, 30, 40))

        // API 35 copies the window's surface (no shadow padding) into the bitmap
        val description = shadowOf(bitmap).description
        // Robolectric's shadow bitmap records where it was copied from in its description, so the
        // source rectangle is read from that text; passing it as the message prints it on failure.
        assertTrue(description, description.contains("taken from Rect(0, 0 - ${decor.width}, ${decor.height})"))
        assertEquals(Color.BLACK, bitmap.getPixel(10, 20))
        // (29, 39) is the last pixel inside the rectangle, and (30, 40) below is the first one
        // outside it.
        assertEquals(Color.BLACK, bitmap.getPixel(29, 39))
        assertNotEquals(Color.BLACK, bitmap.getPixel(30, 40))
    }

    @Test
    fun copiesAWindowWithElevationWithoutItsShadowOnNougat() {
        val decor = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView
        // With z = 3.2, twice z is 6.4, so the expected 7 holds only if the padding is rounded up.
        decor.elevation = 3.2f

        val bitmap = screenshot(constructorOnApi(Build.VERSION_CODES.N), decor)

        // the padding is ceil(2 * z) = 7 on each side of the copied surface
        val description = shadowOf(bitmap).description
        // The copied area is shifted by the padding on both axes and keeps the decor's own size.
        assertTrue(description, description.contains("taken from Rect(7, 7 - ${decor.width + 7}, ${decor.height + 7})"))
    }

    @Test
    fun rendersALaidOutViewWithAScrolledChildAndATextureView() {
        val context = RuntimeEnvironment.getApplication()
        val texture = TextureView(context).apply { setSurfaceTexture(SurfaceTexture(0)) }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The two children stack to 150 + 50 = 200 px inside a 100 px high scroll view, so the
            // content can scroll.
            addView(View(context), 100, 150)
            addView(texture, 100, 50)
        }
        val scroll = ScrollView(context).apply { addView(content) }
        val root = FrameLayout(context).apply {
            setBackgroundColor(Color.WHITE)
            addView(scroll, 100, 100)
            // A 20 by 20 view at the bottom end of a 100 by 100 root lands at (80, 80), the place
            // asserted below.
            addView(SurfaceView(context), FrameLayout.LayoutParams(20, 20, Gravity.BOTTOM or Gravity.END))
        }
        // The root is never attached to a window, so it is measured and laid out by hand at
        // exactly 100 by 100.
        root.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        root.layout(0, 0, 100, 100)
        // Scrolling by 80 moves the texture, which starts at content y 150, to 150 - 80 = 70 on
        // screen.
        scroll.scrollTo(0, 80)

        val bitmap = screenshot(constructorOnApi(Build.VERSION_CODES.M), root)

        // At scroll 80, screen y 50 falls on content y 130, inside the first child, which has no
        // background, so the root's white shows through.
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50))
        val description = shadowOf(bitmap).description
        // the texture where the scrolled child shows it, and the surface view's copy at its place
        assertTrue(description, description.contains("at (0,70) with height=50 and width=100"))
        assertTrue(description, description.contains("at (80,80) with height=20 and width=20"))
    }

    /** The constructor that a device with this API level gets. */
    private fun constructorOnApi(api: Int): ScreenshotConstructor {
        // ReflectionHelpers writes the static final field directly, which is how the test fakes
        // the device's API level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", api)
        try {
            return ScreenshotConstructor()
        } finally {
            // finally puts the level back to 35 even if construction throws, so later tests do not
            // inherit the faked value.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    private fun screenshot(constructor: ScreenshotConstructor, root: View, vararg rects: Rect): Bitmap {
        // the worker takes a task only while it waits for one
        val thread = constructor.get("worker")!!.get("worker") as Thread
        // The wait polls every millisecond until the thread's state is WAITING, so the task is not
        // submitted while the worker is still starting.
        while (thread.state != Thread.State.WAITING) Thread.sleep(1)

        var bitmap: Bitmap? = null
        // takeScreenshot must report that it accepted the task. With no rectangles given,
        // rects.toList() passes an empty list.
        assertTrue(constructor.takeScreenshot(root, rects.toList()) { bitmap = it })
        // the software renderer draws on the main looper
        while (bitmap == null) {
            // Idling runs whatever the renderer queued on the main looper, and the sleep gives the
            // worker thread time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(1)
        }
        return bitmap!!
    }
}
