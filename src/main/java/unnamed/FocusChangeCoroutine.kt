/*
 * Runs a suspend lambda that waits on the host's lifecycle dispatcher, then reports the window
 * focus change to the host's focus listener. invoke starts a fresh instance through create, and
 * the label field resumes invokeSuspend at the right step after await.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class FocusChangeCoroutine(
  private val host: ReactActivityHost,
  private val hasFocus: Boolean,
  completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
  var label: Int = 0

  // Waits for the host's dispatcher, then forwards the focus change.
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (this@FocusChangeCoroutine.label) {
        0 -> {
            result.getOrThrow()
            val lifecycleDispatcher: LifecycleDispatcher = host.dispatcher
            this@FocusChangeCoroutine.label = 1
            // Label is set before awaiting so a later resume enters branch 1; if await finishes at
            // once, control falls through to the listener.
            if (lifecycleDispatcher.await(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // Rethrows any failure from await, so the listener is skipped.
        1 -> result.getOrThrow()
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }

    host.focusListener.onWindowFocusChanged(hasFocus)
    return Unit
  }

  @Suppress("UNCHECKED_CAST")
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
    FocusChangeCoroutine(host, hasFocus, completion as Continuation<Any?>)

  override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
    // Each call runs on a new instance with its own label.
    return (create(p1, p2) as FocusChangeCoroutine).invokeSuspend(Result.success(Unit))
  }
}
