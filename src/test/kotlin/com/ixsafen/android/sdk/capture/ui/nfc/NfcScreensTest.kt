/*
 * Robolectric tests for the NFC intro screen as shown by NfcHostFragment, plus parcelling of
 * NfcSelectScreen and binding of NfcPagerItemHolder. setUp makes the RxJava io scheduler
 * trampoline and points the SDK at a BackendServer; tearDown undoes both. showIntro also returns
 * the activity controller so a test can drive the lifecycle after the screen is shown. The tests
 * check the passport wording against the card wording used for any other type or none, the choices
 * sent to the host's ViewModel, and the analytics events.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import android.os.Looper
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.ui.TestHostActivity
import com.ixsafen.android.sdk.capture.ui.nfc.scan.NfcPagerItemHolder
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NfcScreensTest {

    private val server = BackendServer().start()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        SdkController.getInstance().baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    /**
     * Idles the main looper after commitNow so the intro's views and its first analytics event
     * exist before the caller inspects them.
     */
    private fun showIntro(documentType: DocumentType?): Pair<ActivityController<TestHostActivity>, NfcHostFragment> {
        val controller = Robolectric.buildActivity(TestHostActivity::class.java).setup()
        val host = NfcHostFragment.createInstance(NfcSelectScreen(documentType))
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return controller to host
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads, through the Robolectric shadow, the resource id the drawable was made from, so it can
     * be compared with an R.drawable constant.
     */
    private fun View.imageResource(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun passportIntroReportsScanAndSkipToTheHostAndIsTrackedOnEveryStart() {
        val (controller, host) = showIntro(DocumentType.PASSPORT)
        val view = host.requireView()
        // Using the host as owner yields the ViewModel the host itself uses; subscribing before
        // the clicks lets both choices be recorded.
        val choices = ViewModelProvider(host)[NfcHostViewModel::class.java].choices.test()

        view.findViewById<View>(R.id.primaryAction).performClick()
        view.findViewById<View>(R.id.secondaryAction).performClick()
        // The restart passes through start again, which is why two NFC_INTRO events are expected:
        // one when shown and one after restart.
        controller.pause().stop().restart()

        assertEquals(host.getString(R.string.ixsafen_nfc_select_title_passport), view.text(R.id.title))
        assertEquals(host.getString(R.string.ixsafen_nfc_select_button_primary_passport), view.text(R.id.primaryAction))
        assertEquals(R.drawable.ixsafen_ic_nfc_passport, view.imageResource(R.id.docTypeImage))
        choices.assertValues(NfcHostViewModel.Choice.SCAN, NfcHostViewModel.Choice.SKIP)
        assertEquals(listOf("NFC_INTRO", "NFC_INTRO"), server.analyticsEvents.map { it["event"].asString })
    }

    @Test
    fun anyOtherTypeOrNoTypeGetsTheCardWording() {
        // Each pass builds a new activity and host; lookups go through host.requireView so they
        // stay within that pass's fragment.
        for (documentType in listOf(DocumentType.DRIVING_LICENCE, null)) {
            val (_, host) = showIntro(documentType)
            val view = host.requireView()

            assertEquals(host.getString(R.string.ixsafen_nfc_select_title_card), view.text(R.id.title))
            assertEquals(host.getString(R.string.ixsafen_nfc_select_button_secondary_card), view.text(R.id.secondaryAction))
            assertEquals(R.drawable.ixsafen_ic_nfc_card, view.imageResource(R.id.docTypeImage))
        }
    }

    @Test
    fun introScreenSurvivesAParcelRoundTripWithAndWithoutAType() {
        for (screen in listOf(NfcSelectScreen(DocumentType.PASSPORT), NfcSelectScreen(null))) {
            val parcel = Parcel.obtain()
            screen.writeToParcel(parcel, 0)
            // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
            parcel.setDataPosition(0)

            // Compares by NfcSelectScreen's equals; the null-type case checks that a missing type
            // comes back as null.
            assertEquals(screen, NfcSelectScreen.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    @Test
    fun pagerItemShowsTheGivenImageAndText() {
        val context = RuntimeEnvironment.getApplication()
        // Inflated without a parent, so the holder is tested without any pager or adapter.
        val view = LayoutInflater.from(context).inflate(R.layout.ixsafen_nfc_pager_item, null)

        NfcPagerItemHolder(view).bind(R.drawable.ixsafen_ic_nfc_card, R.string.ixsafen_nfc_select_body_card)

        assertEquals(context.getString(R.string.ixsafen_nfc_select_body_card), view.text(R.id.nfcPagerItemText))
        assertEquals(R.drawable.ixsafen_ic_nfc_card, view.imageResource(R.id.nfcPagerItemImageView))
    }
}
