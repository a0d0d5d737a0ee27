// Stand-in for Expo's Module: the host sets appContext, reads the definition and delivers events.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import kotlin.reflect.typeOf

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  // Functions with parameters sit here, a scope further out than the builder's own Function, so
  // that a lambda without parameters picks the builder's.
  inline fun <reified R, reified P0> ModuleDefinitionBuilder.Function(name: String, crossinline body: (P0) -> R) =
    add(name, FunctionDef(listOf(typeOf<P0>()), false) { body(it[0] as P0) })
  inline fun <reified R, reified P0, reified P1> ModuleDefinitionBuilder.Function(name: String, crossinline body: (P0, P1) -> R) =
    add(name, FunctionDef(listOf(typeOf<P0>(), typeOf<P1>()), false) { body(it[0] as P0, it[1] as P1) })

  fun sendEvent(name: String, body: Map<String, Any?>? = null) = appContext.onEvent(name, body)
}
