/*
 * Shows a camera preview and emits onScan for each newly decoded QR text. On attach it takes the
 * activity as lifecycle owner and reuses or starts the shared camera initialisation future for
 * this device. When that future completes on the main thread, it binds a preview use case and an
 * analysis use case, and the analysis frames are decoded on a single-thread worker. On detach it
 * unbinds everything and shuts the worker down. Failures reach JS through onCameraError as a map
 * with a "message" key.
 */
package expo.modules.batiscanner

import android.content.Context
import android.os.Build
import android.os.Trace
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.camera.lifecycle.LifecycleCameraRepository
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.AdaptedCallback
import unnamed.AnalysisConfig
import unnamed.AnalysisUseCase
import unnamed.AsyncAdapter
import unnamed.BoundTask
import unnamed.CameraModeCoordinator
import unnamed.CameraPreviewView
import unnamed.CameraProvider
import unnamed.CameraRepositories
import unnamed.CameraRuntime
import unnamed.CameraSelection
import unnamed.CameraUseCase
import unnamed.ChainedFuture
import unnamed.ConfigOptionsBundle
import unnamed.ContextExecutors
import unnamed.DeviceContexts
import unnamed.DirectExecutors
import unnamed.FrameAnalyzer
import unnamed.FutureCallbackRunner
import unnamed.FutureOps
import unnamed.ImageFrame
import unnamed.LifecycleHost
import unnamed.LifecycleProviderCore
import unnamed.PendingFuture
import unnamed.PreviewConfig
import unnamed.PreviewImplementationMode
import unnamed.PreviewUseCase
import unnamed.ProviderInitStep
import unnamed.SessionUseCases
import unnamed.StaticLambda
import unnamed.TraceLabels
import unnamed.UseCaseConfigBuilder
import unnamed.UseCaseConfigChecks
import unnamed.ViewEventProperty
import unnamed.WrappedFunction
import zxingcpp.BarcodeReader

class BatiScannerView(
  context: Context,
  appContext: AppContext,
) : ExpoView(context, appContext) {
  override val shouldUseAndroidLayout = true

  private val onScan by ViewEventProperty(this)
  private val onCameraError by ViewEventProperty(this)

  private val preview = CameraPreviewView(context)

  init {
    preview.implementationMode = PreviewImplementationMode.COMPATIBLE
    // The preview fills the whole view.
    addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
  }

  /**
   * Only QR codes are decoded, so other barcode formats never produce onScan.
   */
  private val reader = BarcodeReader(
    BarcodeReader.Options(formats = setOf(BarcodeReader.Format.QR_CODE)),
  )
  private var provider: CameraProvider? = null
  private var worker: ExecutorService? = null
  private var attached = false
  /**
   * Last emitted text, read and written only on the worker thread. It is not cleared on detach, so
   * the same code is not reported twice while this view lives.
   */
  private var lastText: String? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    attached = true
    // Without a LifecycleHost activity there is no owner to bind to, so an error is sent and setup
    // stops.
    val owner = appContext.currentActivity as? LifecycleHost
      ?: run {
        onCameraError(mapOf("message" to "no activity"))
        return
      }
    val core = CameraProvider.instance.lifecycleProvider
    // Reuse the running camera initialisation, or start one for this device.
    val initialized = synchronized(core.lock) {
      // Below API 34 every context maps to device id 0 and shares one repository.
      val deviceId = if (Build.VERSION.SDK_INT >= 34) DeviceContexts.deviceIdOf(context) else 0
      val repositories = CameraRepositories.byDeviceId
      val repository = synchronized(repositories) {
        repositories.getOrPut(deviceId) { LifecycleCameraRepository() }
      }
      core.cameraRepository = repository
      // An existing initialisation is reused. Otherwise a new chain waits for the previous
      // shutdown, starts the runtime, and attaches it to the core.
      core.initializeFuture as ChainedFuture? ?: run {
        val runtime = CameraRuntime(context, null)
        val shutdown = core.shutdownFuture as PendingFuture
        val chain = if (shutdown is ChainedFuture) shutdown else ChainedFuture(shutdown)
        val started = FutureOps.transformAsync(chain, AdaptedCallback(18, BoundTask(8, runtime)), DirectExecutors.direct())
        val attachRuntime = AdaptedCallback(19, ProviderInitStep(core, runtime, context, 1))
        val ready = FutureOps.transformAsync(started, AsyncAdapter(2, attachRuntime), DirectExecutors.direct())
        // Stored before the lock is released, so a later attach sees this future instead of
        // starting a second chain.
        core.initializeFuture = ready
        val onReady = AsyncAdapter(21, core)
        ready.addListener(FutureCallbackRunner(0, ready, onReady), DirectExecutors.direct())
        FutureOps.nonCancelling(ready)
      }
    }
    val available = FutureOps.transformAsync(
      initialized,
      AsyncAdapter(2, WrappedFunction(16, StaticLambda(3))),
      DirectExecutors.direct(),
    )
    // Runs handleCameraProvider on the main thread once the provider future has finished.
    available.addListener({ handleCameraProvider(available, owner) }, ContextExecutors.mainExecutor(context))
  }

  override fun onDetachedFromWindow() {
    // Cleared first, so a provider future that completes after detach does not bind.
    attached = false
    provider?.lifecycleProvider?.unbindAll()
    provider = null
    // shutdown lets frames already queued finish but accepts no new tasks.
    worker?.shutdown()
    worker = null
    super.onDetachedFromWindow()
  }

  private fun bind(camera: CameraProvider, owner: LifecycleHost) {
    // A new worker is made per bind, and the one of an earlier bind is shut down. Having one thread
    // means frames are decoded one at a time and lastText is never touched concurrently.
    val pool = Executors.newSingleThreadExecutor()
    worker?.shutdown()
    worker = pool
    provider = camera

    val previewBuilder = UseCaseConfigBuilder(5)
    val previewConfig = PreviewConfig(ConfigOptionsBundle.from(previewBuilder.options))
    UseCaseConfigChecks.validate(previewConfig)
    val previewCase = PreviewUseCase(previewConfig)
    previewCase.surfaceExecutor = PreviewUseCase.defaultSurfaceExecutor
    previewCase.setSurfaceProvider(preview.surfaceProvider)

    val analyzeBuilder = UseCaseConfigBuilder(3)
    analyzeBuilder.options.insertOption(AnalysisConfig.strategyOption, 0)
    val analyzeConfig = AnalysisConfig(ConfigOptionsBundle.from(analyzeBuilder.options))
    UseCaseConfigChecks.validate(analyzeConfig)
    val analyze = AnalysisUseCase(analyzeConfig)

    // Install the frame analyzer on the analysis use case, running on the worker thread.
    val analyzer = FrameAnalyzer { image -> dispatchScanFrame(image) }
    // Under the analyzer lock, any existing host gets the forwarder and worker. The use case is
    // activated only when no analyzer was set before, and then receives the new analyzer and
    // executor.
    synchronized(analyze.analyzerLock) {
      val host = analyze.analyzerHost
      if (host != null) {
        val forwarder = AdaptedCallback(13, analyzer)
        synchronized(host.lock) {
          host.analyzer = forwarder
          host.executor = pool
        }
      }
      if (analyze.analyzer == null) {
        analyze.activate()
      }
      analyze.analyzerExecutor = pool
      analyze.analyzer = analyzer
    }

    // Removes any earlier use cases so only this preview and analysis pair stays bound.
    camera.lifecycleProvider.unbindAll()
    val selector = CameraSelection.defaultCamera
    val useCases = arrayOf<CameraUseCase>(previewCase, analyze)
    val core = camera.lifecycleProvider
    Trace.beginSection(TraceLabels.truncate("CX:bindToLifecycle"))
    try {
      // This stays 0 when no runtime exists yet, and then binding goes ahead.
      var operatingMode = 0
      val runtime = core.runtime as CameraRuntime?
      if (runtime != null) {
        val factory = runtime.cameraFactory
          ?: throw IllegalStateException("CameraX not initialized yet.")
        val coordinator = factory.coordinator as CameraModeCoordinator
        synchronized(coordinator.lock) {
          operatingMode = coordinator.operatingMode
        }
      }
      // Mode 2 is concurrent-camera mode, which a single-camera binding can't join.
      if (operatingMode == 2) {
        throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
      }
      LifecycleProviderCore.setOperatingMode(core, 1)
      LifecycleProviderCore.bindToLifecycle(core, owner, selector, SessionUseCases(useCases.toList(), emptyList()))
    } finally {
      Trace.endSection()
    }
  }

  private fun handleCameraProvider(available: PendingFuture, owner: LifecycleHost) {
    try {
      // Listeners run after completion, so get returns without waiting, or throws the
      // initialisation failure.
      if (attached) bind(available.get() as CameraProvider, owner)
    } catch (error: Exception) {
      // Errors from get, the cast or bind are all reported, using the class name when there is no
      // message.
      onCameraError(mapOf("message" to (error.message ?: error.javaClass.name)))
    }
  }

  /**
   * The frame is closed after reading. Only the first result's text is used, and a frame with no
   * code dispatches nothing.
   */
  private fun dispatchScanFrame(image: ImageFrame) =
    image.use { reader.read(it).firstOrNull()?.text }?.let(::dispatchScanResult)

  private fun dispatchScanResult(text: String?) {
    // Skips empty text and repeats, so frames reading A, A, B, A emit A, B, A. The event is posted
    // to the main thread.
    if (text.isNullOrEmpty() || text == lastText) return
    lastText = text
    post { onScan(mapOf("text" to text)) }
  }
}
