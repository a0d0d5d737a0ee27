// Stand-in for Expo's AppContext and its module registry: it creates the modules by class, runs
// their lifecycle listeners, calls their functions by name with JavaScript-like arguments (numbers,
// strings, lists, maps for records) and hands their events to a listener.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.activityresult.AppContextActivityResultContract
import expo.modules.kotlin.activityresult.AppContextActivityResultLauncher
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.createType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

interface ActivityProvider {
  val currentActivity: Activity?
}

class AppContext(context: Context, moduleClasses: List<Class<out Module>>) : AppContextActivityResultCaller {
  /**
   * Here reactContext is never null, whereas Expo holds it weakly and gives null once React
   * Native's context is gone.
   */
  val reactContext: ReactApplicationContext? = ReactApplicationContext(context.applicationContext)
  var activityProvider: ActivityProvider? = null
  val currentActivity: Activity? get() = activityProvider?.currentActivity
  val backgroundCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  var eventListener: (String, Map<String, Any?>?) -> Unit = { _, _ -> }
  val pendingResults = mutableMapOf<Int, CompletableDeferred<Pair<Int, Intent?>>>()
  private val main = Handler(Looper.getMainLooper())
  val modules: Map<String, Pair<Module, ModuleDefinitionData>> = moduleClasses.associate { type ->
    val module = type.getDeclaredConstructor().newInstance().also { it.appContext = this }
    val definition = module.definition()
    definition.activityContracts.forEach { it(this) }
    definition.name to (module to definition)
  }

  init { fire("create", null) }

  fun onEvent(name: String, body: Map<String, Any?>?) = eventListener(name, body)

  fun fire(event: String, arg: Any?) = modules.values.forEach { (_, d) -> d.listeners[event]?.forEach { it(arg) } }
  fun onNewIntent(intent: Intent) = fire("newIntent", intent)
  fun onActivityEntersForeground() = fire("foreground", null)
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    pendingResults.remove(requestCode)?.complete(resultCode to data)
  fun destroy() = fire("destroy", null)

  fun createView(module: String, context: Context): View =
    modules.getValue(module).second.viewClass!!.getConstructor(Context::class.java, AppContext::class.java)
      .newInstance(context, this)

  /** Calls a function of a module by name; the future holds its result or its error. */
  fun call(module: String, function: String, vararg args: Any?): CompletableFuture<Any?> {
    val def = modules[module]?.second?.functions?.get(function) ?: throw CodedException("No function $module.$function")
    val promise = Promise()
    var next = 0
    // Missing arguments are passed as null here, whereas Expo rejects a call with fewer arguments
    // than the function requires.
    val converted = def.argTypes.map { if (it.classifier == Promise::class) promise else convert(args.getOrNull(next++), it) }.toTypedArray()
    val fail = { e: Throwable ->
      val error = if (e is InvocationTargetException) e.targetException else e
      promise.reject(error as? CodedException ?: CodedException(error.message, error))
    }
    val run = {
      try {
        val result = runBlocking { def.body(converted) }
        if (def.argTypes.none { it.classifier == Promise::class }) promise.resolve(result)
      } catch (e: Throwable) {
        fail(e)
      }
    }
    when {
      def.coroutine -> backgroundCoroutineScope.launch {
        try {
          promise.resolve(def.body(converted))
        } catch (e: Throwable) {
          fail(e)
        }
      }
      def.queue == Queues.MAIN && Looper.myLooper() != Looper.getMainLooper() -> main.post { run() }
      else -> run()
    }
    return promise.future
  }

  suspend fun <T> onMain(block: () -> T): T =
    if (Looper.myLooper() == Looper.getMainLooper()) block() else suspendCancellableCoroutine { c ->
      main.post { runCatching(block).fold({ c.resume(it) }, { c.resumeWithException(it) }) }
    }

  override fun <I, O> registerForActivityResult(contract: AppContextActivityResultContract<I, O>) =
    AppContextActivityResultLauncher(this, contract)

  companion object {
    @Suppress("UNCHECKED_CAST")
    fun convert(value: Any?, type: KType): Any? {
      val type0 = type.classifier as KClass<*>
      return when {
        // A null passes through for any parameter type here, whereas Expo fails a null given to a
        // non-optional parameter.
        value == null -> null
        type0 == Int::class -> (value as Number).toInt()
        type0 == Long::class -> (value as Number).toLong()
        type0 == Double::class -> (value as Number).toDouble()
        type0 == Float::class -> (value as Number).toFloat()
        type0 == List::class -> (value as List<*>).map { convert(it, type.arguments[0].type!!) }
        Record::class.java.isAssignableFrom(type0.java) -> {
          val record = type0.java.getDeclaredConstructor().newInstance()
          for (field in type0.java.declaredFields) {
            val map = value as Map<String, Any?>
            if (!field.isAnnotationPresent(Field::class.java) || !map.containsKey(field.name)) continue
            field.isAccessible = true
            field.set(record, convert(map[field.name], field.type.kotlin.createType()))
          }
          record
        }
        else -> value
      }
    }
  }
}
