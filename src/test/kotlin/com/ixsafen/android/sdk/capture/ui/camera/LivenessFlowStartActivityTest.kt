package com.ixsafen.android.sdk.capture.ui.camera

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentLivenessFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.options.document.DocumentCaptureVariant
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.api.client.data.DocSide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.Assert.assertTrue
import android.content.pm.PackageManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// instrumented so that Rx schedulers read the looper's virtual time
@Config(instrumentedPackages = ["io.reactivex.rxjava3.core"])
class LivenessFlowStartActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start()

    @Before
    fun setUp() {
        // timers on the main looper, whose clock the test moves; requests in line
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        backend.sdkTokens["token"] = Long.MAX_VALUE
        SdkController.getInstance().baseUrl = backend.baseUrl
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        backend.stop()
    }

    private fun launch(documentType: DocumentType): LivenessFlowStartActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return start(documentType).setup().get().also { advance(100) }
    }

    private fun start(documentType: DocumentType): ActivityController<LivenessFlowStartActivity> {
        val bundle = CaptureStepDataBundle(CaptureType.DOCUMENT, documentType, CountryCode.GB, DocumentCaptureVariant.VIDEO, DocSide.FRONT)
        val intent = LivenessFlowStartActivity.createDocumentIntent(app, IxsafenConfig("token"), bundle)
        return Robolectric.buildActivity(LivenessFlowStartActivity::class.java, intent)
    }

    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun LivenessFlowStartActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        advance(100)
    }

    private fun LivenessFlowStartActivity.screen() = supportFragmentManager.fragments.single().tag

    @Test
    fun passportSessionRecordsAndUploads() {
        val activity = launch(DocumentType.PASSPORT)
        assertEquals(DocumentFlowConstant.FLOW_INFO_SCREEN_TAG, activity.screen())
        activity.click(R.id.btnAction)
        assertEquals(DocumentFlowConstant.VIDEO_CAPTURE_START_SCREEN_TAG, activity.screen())
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        assertEquals(DocumentFlowConstant.VIDEO_ONE_SIDED_DOC_PROGRESS_TAG, activity.screen())
        advance(6500)
        assertEquals(DocumentFlowConstant.VIDEO_STOP_CHECK_TAG, activity.screen())
        advance(2000)
        assertEquals(DocumentFlowConstant.VIDEO_CAPTURED_CONFIRMATION_TAG, activity.screen())
        activity.click(R.id.btnConfirm)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val response = shadowOf(activity).resultIntent
            .getParcelableExtra<DocumentLivenessResponse>(DocumentLivenessFlow.DOCUMENT_LIVENESS_RESPONSE)!!
        assertEquals(listOf("DOCUMENT_PHOTO", "DOCUMENT_PHOTO", "DOCUMENT_LIVENESS_VIDEO"),
            listOf(response.frontSide, response.backSide, response.video).map { backend.media[it]!!.fields["media_type"] })
        assertEquals(setOf(response.frontSide, response.backSide, response.video), backend.documents.values.single().toSet())
    }

    @Test
    fun twoSidedSessionRecordsBothSidesPreviewsAndUploads() {
        val activity = launch(DocumentType.NATIONAL_IDENTITY_CARD)
        activity.click(R.id.btnAction)
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        assertEquals(DocumentFlowConstant.VIDEO_STARTED_CHECK_TAG, activity.screen())
        advance(2000)
        assertEquals(DocumentFlowConstant.VIDEO_CAPTURE_BACK_SCREEN_TAG, activity.screen())
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        advance(2000)
        val video = activity.filesDir.listFiles()!!.single { it.name.startsWith(DocumentFlowConstant.DOC_LIVENESS_VIDEO_PREFIX) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        activity.click(R.id.btnDiscard)
        assertEquals(DocumentFlowConstant.VIDEO_PREVIEW_TAG, activity.screen())
        activity.click(R.id.btnFirstAction)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val response = shadowOf(activity).resultIntent
            .getParcelableExtra<DocumentLivenessResponse>(DocumentLivenessFlow.DOCUMENT_LIVENESS_RESPONSE)!!
        assertEquals(listOf("FRONT", "BACK", null), listOf(response.frontSide, response.backSide, response.video).map { backend.media[it]!!.fields["side"] })
    }

    @Test
    fun backOnACameraStepStartsAgainAndBackOnTheIntroCancels() {
        val activity = launch(DocumentType.PASSPORT)
        activity.click(R.id.btnAction)
        advance(3000)
        activity.onBackPressed()
        advance(100)
        assertEquals(DocumentFlowConstant.FLOW_INFO_SCREEN_TAG, activity.screen())
        assertEquals(0, activity.filesDir.list()!!.size)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun deniedCameraPermissionEndsWithResultZero() {
        val activity = start(DocumentType.PASSPORT).setup().get()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).resultCode)
    }
}
