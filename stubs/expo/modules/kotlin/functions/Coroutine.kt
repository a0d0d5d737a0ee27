// Stand-in for Expo's Coroutine form of AsyncFunction: the body runs as a suspend function.
package expo.modules.kotlin.functions

import expo.modules.kotlin.modules.AsyncFunctionBuilder
import expo.modules.kotlin.modules.FunctionDef
import kotlin.reflect.typeOf

inline infix fun <reified R, reified P0> AsyncFunctionBuilder.Coroutine(crossinline body: suspend (P0) -> R) =
  builder.add(name, FunctionDef(listOf(typeOf<P0>()), true) { body(it[0] as P0) }.apply { coroutine = true })

inline infix fun <reified R, reified P0, reified P1> AsyncFunctionBuilder.Coroutine(crossinline body: suspend (P0, P1) -> R) =
  builder.add(name, FunctionDef(listOf(typeOf<P0>(), typeOf<P1>()), true) { body(it[0] as P0, it[1] as P1) }.apply { coroutine = true })

inline infix fun <reified R, reified P0, reified P1, reified P2> AsyncFunctionBuilder.Coroutine(crossinline body: suspend (P0, P1, P2) -> R) =
  builder.add(name, FunctionDef(listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>()), true) { body(it[0] as P0, it[1] as P1, it[2] as P2) }.apply { coroutine = true })
