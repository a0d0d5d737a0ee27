// Stand-in for the camera library (CameraX, under minified names) that the scanner view drives:
// its provider start-up chain of futures, use-case configs, preview and image analysis. No device
// is opened: binding needs a camera listed by the platform CameraManager, and the frames that
// feed() is given go to the bound analyzers on their executors.
package unnamed

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.widget.FrameLayout
import androidx.camera.lifecycle.LifecycleCameraRepository
import java.io.Closeable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** A camera frame: its luminance plane, one byte a pixel, row after row. */
class ImageFrame(val width: Int, val height: Int, val luminance: ByteArray) : Closeable {
  /** A frame made from a byte array holds nothing to release. */
  override fun close() {}
}

fun interface FrameAnalyzer {
  fun analyze(image: ImageFrame)
}

open class PendingFuture(val result: CompletableFuture<Any?>) {
  fun get(): Any? = result.get()

  fun addListener(listener: Runnable, executor: Executor) {
    result.whenComplete { _, _ -> executor.execute(listener) }
  }
}

class ChainedFuture(source: PendingFuture) : PendingFuture(source.result)

object FutureOps {
  fun immediate(value: Any?) = PendingFuture(CompletableFuture.completedFuture(value))

  /** When the input succeeds, the step runs on the executor, and its future's outcome is the result. */
  fun transformAsync(input: PendingFuture, step: AsyncAdapter, executor: Executor): ChainedFuture {
    val out = CompletableFuture<Any?>()
    input.result.whenComplete { value, error ->
      if (error != null) out.completeExceptionally(error) else executor.execute {
        try {
          step.apply(value).result.whenComplete { next, failure -> if (failure != null) out.completeExceptionally(failure) else out.complete(next) }
        } catch (e: Throwable) {
          out.completeExceptionally(e)
        }
      }
    }
    return ChainedFuture(PendingFuture(out))
  }

  fun nonCancelling(future: PendingFuture) = ChainedFuture(future)
}

/** Kind 2 makes a function an async step, kind 18 runs a task; kind 21 is the provider's start callback. */
open class AsyncAdapter(val kind: Int, val target: Any) {
  @Suppress("UNCHECKED_CAST")
  fun apply(input: Any?): PendingFuture =
    if (target is BoundTask) target.call() else FutureOps.immediate((target as (Any?) -> Any?)(input))

  fun onSuccess(value: Any?) {}

  /** A failed start is forgotten, so that the next attach starts again. */
  fun onFailure(error: Throwable) {
    (target as LifecycleProviderCore).initializeFuture = null
  }
}

/** Kind 19 forwards a function call, kind 13 an analyzed frame, to its target. */
class AdaptedCallback(kind: Int, target: Any) : AsyncAdapter(kind, target), (Any?) -> Any?, FrameAnalyzer {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(input: Any?) = (target as (Any?) -> Any?)(input)

  override fun analyze(image: ImageFrame) = (target as FrameAnalyzer).analyze(image)
}

class WrappedFunction(kind: Int, private val function: (Any?) -> Any?) : (Any?) -> Any? {
  override fun invoke(input: Any?) = function(input)
}

/** Kind 3 answers the shared camera provider. */
class StaticLambda(kind: Int) : (Any?) -> Any? {
  override fun invoke(input: Any?) = CameraProvider.instance
}

/** Starts the runtime. */
class BoundTask(kind: Int, private val runtime: CameraRuntime) {
  fun call() = runtime.initialize()
}

/** Attaches the started runtime to the provider. */
class ProviderInitStep(private val core: LifecycleProviderCore, private val runtime: CameraRuntime, context: Context, kind: Int) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    core.runtime = runtime
    return null
  }
}

/** Reports the future's outcome to the callback. */
class FutureCallbackRunner(kind: Int, private val future: PendingFuture, private val callback: AsyncAdapter) : Runnable {
  override fun run() {
    try {
      callback.onSuccess(future.get())
    } catch (e: Exception) {
      callback.onFailure(e.cause ?: e)
    }
  }
}

object DirectExecutors {
  fun direct() = Executor { it.run() }
}

object ContextExecutors {
  fun mainExecutor(context: Context): Executor = context.mainExecutor
}

object DeviceContexts {
  fun deviceIdOf(context: Context) = context.deviceId
}

object CameraRepositories {
  val byDeviceId = HashMap<Int, LifecycleCameraRepository>()
}

object TraceLabels {
  fun truncate(label: String) = label.take(127)
}

class CameraModeCoordinator {
  val lock = Any()
  var operatingMode = 0
}

class CameraRuntime(val context: Context, config: Any?) {
  class Factory {
    val coordinator = CameraModeCoordinator()
  }

  var cameraFactory: Factory? = null

  fun initialize(): PendingFuture {
    cameraFactory = Factory()
    return FutureOps.immediate(null)
  }
}

class CameraProvider private constructor() {
  val lifecycleProvider = LifecycleProviderCore()

  companion object {
    val instance = CameraProvider()
  }
}

class LifecycleProviderCore {
  val lock = Any()
  var cameraRepository: LifecycleCameraRepository? = null
  var initializeFuture: PendingFuture? = null
  var shutdownFuture: PendingFuture = FutureOps.immediate(null)
  var runtime: CameraRuntime? = null
  private var bound = emptyList<CameraUseCase>()

  fun unbindAll() {
    bound = emptyList()
  }

  /** Hands the frame to each bound analysis use case's analyzer, on its executor. */
  fun feed(frame: ImageFrame) {
    bound.filterIsInstance<AnalysisUseCase>().forEach { analysis ->
      val analyzer = analysis.analyzer ?: return@forEach
      analysis.analyzerExecutor?.execute { analyzer.analyze(frame) }
    }
  }

  companion object {
    fun setOperatingMode(core: LifecycleProviderCore, mode: Int) {
      core.runtime?.cameraFactory?.coordinator?.let { synchronized(it.lock) { it.operatingMode = mode } }
    }

    /** Binds the use cases to the owner's camera; without one on the device, binding fails. */
    fun bindToLifecycle(core: LifecycleProviderCore, owner: LifecycleHost, selector: Int, useCases: SessionUseCases) {
      val cameras = (owner as Context).getSystemService(CameraManager::class.java)!!
      require(cameras.cameraIdList.any { cameras.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == selector }) {
        "No available camera can be found"
      }
      core.bound = useCases.useCases
    }
  }
}

object CameraSelection {
  val defaultCamera = CameraCharacteristics.LENS_FACING_BACK
}

class SessionUseCases(val useCases: List<CameraUseCase>, val effects: List<Any>)

class ConfigOptionsBundle(val values: MutableMap<String, Any?> = mutableMapOf()) {
  fun insertOption(key: String, value: Any?) {
    values[key] = value
  }

  companion object {
    fun from(options: ConfigOptionsBundle) = ConfigOptionsBundle(options.values.toMutableMap())
  }
}

class UseCaseConfigBuilder(kind: Int) {
  val options = ConfigOptionsBundle()
}

class PreviewConfig(val options: ConfigOptionsBundle)

class AnalysisConfig(val options: ConfigOptionsBundle) {
  companion object {
    const val strategyOption = "camerax.core.imageAnalysis.backpressureStrategy"
  }
}

object UseCaseConfigChecks {
  fun validate(config: Any) {}
}

open class CameraUseCase

class PreviewUseCase(val config: PreviewConfig) : CameraUseCase() {
  var surfaceExecutor: Executor? = null
  private var surfaceProvider: Any? = null

  fun setSurfaceProvider(provider: Any?) {
    surfaceProvider = provider
  }

  companion object {
    val defaultSurfaceExecutor = DirectExecutors.direct()
  }
}

class AnalysisUseCase(val config: AnalysisConfig) : CameraUseCase() {
  class Host {
    val lock = Any()
    var analyzer: FrameAnalyzer? = null
    var executor: Executor? = null
  }

  val analyzerLock = Any()
  var analyzerHost: Host? = null
  var analyzer: FrameAnalyzer? = null
  var analyzerExecutor: Executor? = null
  var active = false

  fun activate() {
    active = true
  }
}

enum class PreviewImplementationMode { PERFORMANCE, COMPATIBLE }

/** The preview view; it shows no picture here. */
class CameraPreviewView(context: Context) : FrameLayout(context) {
  var implementationMode = PreviewImplementationMode.PERFORMANCE
  val surfaceProvider = Any()
}

/** Hands a view's events, named after the property, to its module's host. */
class ViewEventProperty(private val view: expo.modules.kotlin.views.ExpoView) {
  operator fun getValue(thisRef: Any, property: kotlin.reflect.KProperty<*>): (Map<String, Any?>) -> Unit =
    { body -> view.appContext.onEvent(property.name, body) }
}
