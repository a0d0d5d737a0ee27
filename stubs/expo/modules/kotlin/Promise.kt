// Stand-in for Expo's Promise: settles a future that the host hands back to the JavaScript caller.
package expo.modules.kotlin

import expo.modules.kotlin.exception.CodedException
import java.util.concurrent.CompletableFuture

class Promise(val future: CompletableFuture<Any?> = CompletableFuture()) {
  fun resolve(value: Any?) { future.complete(if (value == Unit) null else value) }
  fun reject(error: CodedException) { future.completeExceptionally(error) }
}
