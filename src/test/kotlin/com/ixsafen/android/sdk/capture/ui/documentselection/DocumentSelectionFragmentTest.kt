/*
 * Robolectric tests for DocumentSelectionFragment, hosted in TestHostActivity and backed by a
 * BackendServer. setUp swaps the RxJava io and computation schedulers for trampoline so background
 * work runs synchronously, and tearDown resets them. show adds the fragment with the result key
 * "selection" and country FR, then idles the main looper so pending work lands before any
 * assertion. The tests check which buttons are visible, the action-bar title, the analytics event
 * and the result handed back on a tap.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection

import android.os.Looper
import android.view.View
import backend.BackendServer
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.ui.TestHostActivity
import com.ixsafen.android.sdk.capture.utils.CountryCode
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentSelectionFragmentTest {

    private val server = BackendServer().start()
    /**
     * shownButtons keeps this order, so expected lists follow it rather than the order in which
     * the types were given.
     */
    private val buttons = listOf(R.id.passport, R.id.drivingLicence, R.id.identityCard, R.id.residencePermit)

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        SdkController.getInstance().baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun show(types: List<DocumentType>): TestHostActivity {
        val activity = Robolectric.buildActivity(TestHostActivity::class.java).setup().get()
        val fragment = DocumentSelectionFragment.createInstance("selection", CountryCode.FR, types)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs pending main-looper tasks so the views, title and analytics call are in place when
        // show returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun TestHostActivity.shownButtons() =
        buttons.filter { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun showsTheGivenTypesTracksTheScreenAndHandsBackTheTappedType() {
        val activity = show(listOf(DocumentType.PASSPORT, DocumentType.RESIDENCE_PERMIT))
        var result: DocumentSelectionFragment.DocumentSelectionResult? = null
        // Registered after show but before the click, under the same key passed to createInstance,
        // so the tap's result reaches it.
        activity.supportFragmentManager.setFragmentResultListener("selection", activity) { _, bundle ->
            result = DocumentSelectionFragment.getResult(bundle)
        }

        activity.findViewById<View>(R.id.residencePermit).performClick()

        assertEquals(listOf(R.id.passport, R.id.residencePermit), activity.shownButtons())
        assertEquals(activity.getString(R.string.ixsafen_app_title_doc_select), activity.supportActionBar!!.title)
        // Exactly one tracked event is expected, which is the screen view.
        assertEquals("DOCUMENT_TYPE_SELECTION", server.analyticsEvents.single()["event"].asString)
        assertEquals(DocumentType.RESIDENCE_PERMIT, result!!.documentType)
        assertEquals(CountryCode.FR, result!!.countryCode)
    }

    @Test
    fun anEmptyListShowsTheTypesTheRepositoryHoldsForTheCountry() {
        // The repository has an entry for FR and one for GB. With an empty list, only FR's types
        // appear and GB's passport stays hidden.
        SdkController.getInstance().getSdkComponent().supportedDocumentsRepository.supportedDocuments = mapOf(
            CountryCode.FR to listOf(DocumentType.NATIONAL_IDENTITY_CARD, DocumentType.DRIVING_LICENCE),
            CountryCode.GB to listOf(DocumentType.PASSPORT)
        )

        // The repository lists the identity card first, but the expected list follows the order of
        // buttons: drivingLicence, then identityCard.
        assertEquals(listOf(R.id.drivingLicence, R.id.identityCard), show(emptyList()).shownButtons())
    }
}
