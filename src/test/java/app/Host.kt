/*
 * Runs Expo modules in tests under Robolectric. It builds and resumes a host activity, then
 * creates the AppContext for the given module classes. The context's activity provider is pointed
 * at that activity, and each event passed to the context's listener is appended to events under a
 * lock. Calls and waits spin the main looper, because MAIN-queue functions and posted callbacks
 * only run when the looper is idled; await and until give up after ten seconds.
 */
package app

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import com.facebook.react.ReactActivity
import expo.modules.kotlin.ActivityProvider
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import org.robolectric.Robolectric
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import unnamed.ImageFrame
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/** Starts the modules in a host activity, as the Expo runtime does, and records their events. */
class Host(vararg modules: Class<out Module>) {
  /**
   * setup() creates, starts and resumes the activity, so modules see a foreground activity from
   * the first call.
   */
  val controller = Robolectric.buildActivity(ReactActivity::class.java).setup()
  val activity: ReactActivity = controller.get()
  val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
  val appContext = AppContext(RuntimeEnvironment.getApplication(), modules.toList()).also {
    it.activityProvider = object : ActivityProvider { override val currentActivity get() = activity }
    it.eventListener = { name, body -> synchronized(events) { events += name to body } }
    // Linking the activity back to this context lets its new intents, foreground entries and
    // activity results reach the modules' listeners.
    activity.appContext = it
  }

  fun call(module: String, function: String, vararg args: Any?): Any? = await(appContext.call(module, function, *args))

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  fun <T> await(future: CompletableFuture<T>): T {
    val end = System.currentTimeMillis() + 10_000
    while (!future.isDone && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
    // If ten seconds pass without completion, getNow(null) returns null rather than failing. A
    // failed future rethrows its original cause, so tests see the module's own exception.
    return try { future.getNow(null) } catch (e: CompletionException) { throw e.cause!! }
  }

  fun <T> until(get: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    // Polls until get returns non-null; waitFor, for example, returns as soon as a matching event
    // is in the list.
    while (System.currentTimeMillis() < end) { idle(); get()?.let { return it }; Thread.sleep(5) }
    throw AssertionError("timed out")
  }

  /** Lists a back camera in the platform CameraManager, so that the scanner can bind to it. */
  fun addBackCamera() {
    val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
    shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
    shadowOf(activity.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
  }

  /** A camera frame that shows the QR code of the text, or nothing when it is null. */
  fun qrFrame(text: String?): ImageFrame {
    val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }
    // Each byte is one pixel in row-major order: index it is x = it % 240, y = it / 240. Dark code
    // modules become 0 and all else -1 (0xFF), so a null text gives a frame with no code.
    return ImageFrame(240, 240, ByteArray(240 * 240) { if (code?.get(it % 240, it / 240) == true) 0 else -1 })
  }

  /**
   * Returns the body of the first matching event, even one an earlier wait already returned.
   */
  fun waitFor(event: String): Map<String, Any?>? =
    until { synchronized(events) { events.firstOrNull { it.first == event } } }.second
}
