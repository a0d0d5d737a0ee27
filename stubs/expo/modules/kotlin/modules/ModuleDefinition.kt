// Stand-in for Expo's module definition DSL: it records names, events, functions, lifecycle
// listeners, activity contracts and the view class, which AppContext then runs.
package expo.modules.kotlin.modules

import android.content.Intent
import android.view.View
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.functions.Queues
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class FunctionDef(val argTypes: List<KType>, val async: Boolean, val body: suspend (Array<Any?>) -> Any?) {
  var queue = Queues.DEFAULT
  var coroutine = false

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }
}

class ModuleDefinitionData(
  val name: String,
  val events: List<String>,
  val functions: Map<String, FunctionDef>,
  val listeners: Map<String, List<(Any?) -> Unit>>,
  val activityContracts: List<AppContextActivityResultCaller.() -> Unit>,
  val viewClass: Class<out View>?,
)

class ModuleDefinitionBuilder {
  var name = ""
  val events = mutableListOf<String>()
  val functions = mutableMapOf<String, FunctionDef>()
  val listeners = mutableMapOf<String, MutableList<(Any?) -> Unit>>()
  val activityContracts = mutableListOf<AppContextActivityResultCaller.() -> Unit>()
  var viewClass: Class<out View>? = null

  fun Name(name: String) { this.name = name }
  fun Events(vararg names: String) { events += names }
  fun OnCreate(body: () -> Unit) = on("create") { body() }
  fun OnDestroy(body: () -> Unit) = on("destroy") { body() }
  fun OnNewIntent(body: (Intent) -> Unit) = on("newIntent") { body(it as Intent) }
  fun OnActivityEntersForeground(body: () -> Unit) = on("foreground") { body() }
  fun RegisterActivityContracts(body: AppContextActivityResultCaller.() -> Unit) { activityContracts += body }
  /**
   * The body runs against this module builder, so Events or functions declared inside it join the
   * module's own lists, unlike Expo, whose View block fills a separate view definition.
   */
  fun View(type: KClass<out View>, body: ModuleDefinitionBuilder.() -> Unit) { viewClass = type.java; body() }

  fun on(event: String, listener: (Any?) -> Unit) { listeners.getOrPut(event) { mutableListOf() } += listener }
  fun add(name: String, def: FunctionDef) = def.also { functions[name] = it }

  inline fun <reified R> Function(name: String, crossinline body: () -> R) =
    add(name, FunctionDef(emptyList(), false) { body() })

  inline fun <reified R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) =
    add(name, FunctionDef(listOf(typeOf<P0>()), true) { body(it[0] as P0) })
  inline fun <reified R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
    add(name, FunctionDef(listOf(typeOf<P0>(), typeOf<P1>()), true) { body(it[0] as P0, it[1] as P1) })

  fun AsyncFunction(name: String) = AsyncFunctionBuilder(this, name)
}

class AsyncFunctionBuilder(val builder: ModuleDefinitionBuilder, val name: String)

@Suppress("FunctionName")
inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().run {
    block()
    ModuleDefinitionData(name, events, functions, listeners, activityContracts, viewClass)
  }
