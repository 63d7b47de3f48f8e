package examples

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvazo.sdk.screenshot.ScreenshotConstructor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Takes a screenshot of a small window, covers the text's place and writes target/screenshot.png. */
@RunWith(RobolectricTestRunner::class)
class ScreenshotExample {

    @Test
    fun writeScreenshot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply {
            setBackgroundColor(Color.YELLOW)
            addView(TextView(activity).apply { text = "Secret" }, 200, 60)
        })
        // Runs the main looper's pending work so the views are laid out and drawn before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView

        val constructor = ScreenshotConstructor()
        var screenshot: Bitmap? = null
        // the worker drops a screenshot asked for while it is busy or still starting: ask until one comes
        while (screenshot == null) {
            // The rect is 200 by 60, the size the TextView was added with.
            constructor.takeScreenshot(root, listOf(Rect(0, 0, 200, 60))) { screenshot = it }
            Thread.sleep(10)
        }

        val file = File("target/screenshot.png")
        // The loop leaves screenshot set, but a var written inside a lambda cannot be smart cast,
        // hence the !!. The target folder must already exist, or opening the stream fails.
        file.outputStream().use { screenshot!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}; drawn: ${shadowOf(screenshot).description}")
    }
}
