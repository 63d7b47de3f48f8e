/*
 * Builds three capture views in Robolectric and checks what they show and how they size
 * themselves. FaceAlignmentView's watermark takes the dark-theme colour. FeedbackLabelView places
 * its text below the oval that OvalRect computes from the parent's size. AutoFitSurfaceView keeps
 * the exact measured size until its surface is created, then follows the preview's ratio.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.app.Activity
import android.os.Looper
import android.util.Size
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoCheckViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun faceAlignmentViewShowsTheWatermarkInTheDarkTheme() {
        val watermark = FaceAlignmentView(context).requireViewById<WatermarkView>(R.id.watermark)

        assertEquals(context.getColor(R.color.ixsafen_avc_watermark_dark_theme), watermark.currentTextColor)
    }

    @Test
    fun feedbackLabelShowsItsTextUnderTheOval() {
        // The label is placed in an activity's content view so that it gets a real parent size to
        // measure against.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val label = FeedbackLabelView(activity)
        parent.addView(label)
        activity.setContentView(parent)
        label.setText("Move closer")
        // Idling lets the layout pass that setText triggers run before positions are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Move closer", label.requireViewById<TextView>(R.id.feedbackTextView).text)
        val oval = OvalRect.get(parent.width, parent.height)
        val gap = context.resources.getDimensionPixelSize(R.dimen.ixsafen_avc_padding_oval_and_text)
        // The expected top margin is the oval's bottom edge, top plus height truncated to Int,
        // plus the padding dimension between oval and text.
        assertEquals((oval.top + oval.height()).toInt() + gap, (label.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        assertTrue(label.top >= oval.bottom)
    }

    @Test
    fun autoFitSurfaceViewKeepsThePreviewRatioOnceSetUp() {
        val view = AutoFitSurfaceView(context)
        var configured = false
        // The callback passed to setup is expected to run once the surface exists.
        view.setup(Size(640, 480)) { configured = true }
        fun measure(width: Int, height: Int): Pair<Int, Int> {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            return view.measuredWidth to view.measuredHeight
        }
        // Before the surface is created, the view takes the exact size it is given.
        assertEquals(1080 to 1920, measure(1080, 1920))

        // The shadow's fake holder has no real surface, so the test calls each registered
        // callback's surfaceCreated itself.
        shadowOf(view).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(view.holder) }

        assertTrue(configured)
        // portrait takes the ratio upside down; the short side grows
        assertEquals(1440 to 1920, measure(1080, 1920))
        assertEquals(1920 to 1440, measure(1920, 1080))
    }
}
