// Stand-ins for the library types that unnamed.MultiHolder names under minified names: menus,
// content info, camera quirks, protobuf output, Fresco leak reports, Gson reflection and Kotlin
// standard-library helpers. Only the members MultiHolder uses; the helpers that its reminder store
// runs through (results, int ranges, equality, sorting, take, closing) do their real work.
package unnamed

import android.content.ClipData
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import java.io.Closeable
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.nio.ByteBuffer

interface PresenterCallback {
  fun dispatchToParent(menu: MenuModel?): Boolean
  fun onRemoved(menu: MenuModel?, allMenusAreClosing: Boolean)
}

interface MenuCallback {
  fun forwardToListener(menu: MenuModel?)
  fun onMenuItem(menu: MenuModel?, item: MenuItem?): Boolean
}

interface HoverListener {
  fun postAt(menu: MenuModel?, item: MenuItemModel?)
  fun cancelPending(menu: MenuModel?, item: MenuItem?)
}

interface PlaneProxy {
  fun getRowStride(): Int
  fun getPixelStride(): Int
  fun getBuffer(): ByteBuffer
}

interface LeakReporter {
  fun release()
  fun setLevel(logLevel: Int)
  fun reportLeak(reference: SharedRef, stackTrace: Throwable?)
}

interface ProgressListener {
  fun onIndexChanged(index: Int)
  fun onScroll(index: Int, positionOffset: Float)
}

interface DelegateHolder {
  fun getDelegate(): SharedDelegate
}

interface InstanceFactory {
  fun createInstance(): Any?
}

interface CancelListener {
  fun dispatchFinish()
  fun onCancel()
}

interface TranscodeStep {
  fun wrapWithResources(handle: ResourceHandle?, options: TranscodeOptions?): ResourceHandle?
}

interface ContentInfoView {
  fun getSource(): Int
  fun getFlags(): Int
  fun getClip(): ClipData
  fun getContentInfo(): ContentInfo
}

interface ContentInfoBuilderView {
  fun build(): ContentInfoHolder
  fun setFlags(flags: Int)
  fun setLinkUri(linkUri: Uri?)
  fun setExtras(extras: Bundle?)
}

open class MenuModel {
  open fun getRootMenu(): MenuModel = this
  /**
   * This close does nothing, whereas an AppCompat menu's close(boolean) closes the menu and tells
   * its presenters, so no close callback follows here.
   */
  fun close(allMenus: Boolean) {}
}

class SubMenuModel(@JvmField val parentMenu: MenuModel, @JvmField val item: MenuItemModel) : MenuModel() {
  override fun getRootMenu() = parentMenu.getRootMenu()
}

class MenuItemModel(@JvmField val itemId: Int)

class ShowingMenu(@JvmField val menu: MenuModel)

class CascadingMenu {
  @JvmField val handler = Handler(Looper.getMainLooper())
  @JvmField val showingMenus = ArrayList<ShowingMenu>()
}

class HoverRunnable(holder: MultiHolder, next: ShowingMenu?, item: MenuItemModel?, menu: MenuModel?) : Runnable {
  override fun run() {}
}

class MenuPresenterImpl {
  @JvmField var menu: MenuModel? = null
  @JvmField var openSubMenuId = 0
  @JvmField var callback: PresenterCallback? = null
}

interface ItemClickListener

class ToolbarClickBridge(@JvmField val toolbar: Toolbar) : ItemClickListener

fun interface MenuItemClickListener {
  fun onMenuItemClick(item: MenuItem?): Boolean
}

fun interface MenuProvider {
  fun handle(): Boolean
}

class ProviderEntry(@JvmField val provider: MenuProvider)

class ProviderBridge(holder: MultiHolder)

enum class BorderEdge { ALL, LEFT, RIGHT, TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL, BLOCK_START, BLOCK_END, BLOCK }

object CameraQuirks {
  @JvmStatic fun get() = this

  /**
   * Every quirk type gives null, so the calling code sees a device with no quirks at all, whereas
   * CameraX's quirk lookup returns the quirk object on devices that have it.
   */
  fun getQuirk(type: Class<*>): Any? = null
}

class TimeSource {
  companion object {
    @JvmField val SYSTEM = TimeSource()
  }
}

class TimedStore(source: TimeSource)

class StateHolder

class SectionInfo

class RunScope

fun interface PendingAction {
  fun bind(scope: RunScope): Runnable
}

interface InfoFactory

class BasicInfoFactory(kind: Int) : InfoFactory {
  companion object {
    @JvmField val shared = BasicInfoFactory(0)
  }
}

class CompositeInfoFactory : InfoFactory {
  @JvmField var factories: Array<InfoFactory>? = null
}

class OutputException : Exception()

abstract class ProtoOutput {
  @JvmField var writer: MultiHolder? = null

  abstract fun writeTag(fieldNumber: Int, wireType: Int)

  abstract fun writeUInt32(value: Int)
}

interface ProtoMessage {
  fun getSerializedSize(schema: ProtoSchema): Int
}

interface ProtoSchema {
  fun writeTo(message: Any?, writer: MultiHolder?)
}

class LeakConfig

class SharedRef(private val value: Any?) {
  fun get() = value
}

object LogHelper {
  @JvmStatic fun log(tag: String, format: String, vararg args: Any?) {
    Log.w(tag, String.format(format, *args))
  }
}

interface ResourceHandle

class TranscodeOptions

class DrawableResource(resources: Resources, handle: ResourceHandle) : ResourceHandle

class ContentInfoHolder(holder: MultiHolder)

object ContentInfoApi {
  @JvmStatic fun newBuilder(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)

  @JvmStatic fun setFlags(builder: ContentInfo.Builder, flags: Int) { builder.setFlags(flags) }

  @JvmStatic fun setLinkUri(builder: ContentInfo.Builder, linkUri: Uri?) { builder.setLinkUri(linkUri) }

  @JvmStatic fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) { builder.setExtras(extras) }
}

class CancellableTask {
  companion object {
    @JvmStatic fun complete(task: CancellableTask, cancelled: Boolean) {}
  }
}

class SharedDelegate

object ReflectionUtil {
  @JvmStatic fun describe(constructor: Constructor<*>) = constructor.toString()
}

object rm4 {
  @JvmStatic fun j(message: String, cause: Throwable?): Unit = throw RuntimeException(message, cause)

  @JvmStatic fun e(name: String): Unit = throw NullPointerException("$name must not be null")
}

object Checks {
  @JvmStatic fun fail(message: String): Unit = throw AssertionError(message)
}

/** A failed result: the thrown error in place of a value. */
class FailureResult(@JvmField val exception: Throwable)

class IntSpan(private val first: Int, private val endExclusive: Int) : Iterable<Int> {
  override fun iterator() = IntSpanIterator(first, endExclusive)
}

class IntSpanIterator(private var next: Int, private val endExclusive: Int) : Iterator<Int> {
  @JvmField var hasMore = next < endExclusive

  override fun hasNext() = hasMore

  override fun next() = nextInt()

  fun nextInt(): Int {
    if (!hasMore) throw NoSuchElementException()
    val value = next++
    hasMore = next < endExclusive
    return value
  }
}

object StdHelpers {
  @JvmStatic fun until(from: Int, to: Int) = IntSpan(from, to)

  /** Closes the stream; a failure while closing is added to the cause that is already leaving. */
  @JvmStatic fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable == null) return
    if (cause == null) return closeable.close()
    try { closeable.close() } catch (e: Throwable) { cause.addSuppressed(e) }
  }
}

object ObjectsHelper {
  @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b
}

object ListHelper {
  @JvmStatic fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}

object CollectionHelper {
  @JvmStatic fun <T> take(items: Iterable<T>, count: Int) = items.take(count)
}

object StringHelper {
  @JvmStatic fun concat(a: String?, b: String?) = a + b
}

object ArrayHelper {
  @JvmStatic fun copyOfRange(bytes: ByteArray, from: Int, to: Int) = bytes.copyOfRange(from, to)
}

class ByteCounter {
  @JvmField var count = 0L
}

/** Passes every byte on to the stream and adds it to the counter. */
class MeteredOutputStream(private val out: OutputStream, private val counter: ByteCounter) : OutputStream() {
  override fun write(b: Int) {
    out.write(b)
    counter.count++
  }

  override fun write(b: ByteArray, off: Int, len: Int) {
    out.write(b, off, len)
    counter.count += len
  }
}
