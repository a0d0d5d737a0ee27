/*
 * Picks its work from the updateFlags value fixed at construction, so each instance always takes
 * the same branch on every invoke. The collecting branches stay suspended while the flow keeps
 * emitting. The last branch reads shared fields under session.lock and then waits on the target's
 * handler.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies run for a [CaptureConfig]: variants 0 and 1 collect its front and back
 * dispatcher flows, any other variant hands the pending state to the target's handler.
 */
class CoroutineBody(
    private val owner: CaptureConfig,
    private val updateFlags: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (updateFlags) {
            0 -> {
                val session = owner
                session.dispatchers
                    .frontDispatcher
                    .flow
                    .collect(CaptureCollector(session, 0))
            }

            1 -> {
                val session = owner
                session.dispatchers
                    .backDispatcher
                    .flow
                    .collect(CaptureCollector(session, 1))
            }

            else -> {
                val session = owner
                val holder = ValueHolder(0)
                val target =
                    synchronized(session.lock) {
                        session.target.also {
                            holder.currentState = session.pendingState
                        }
                    }
                val pending = holder.currentState
                // When either value is null, invoke returns without waiting on the handler.
                if (target != null && pending != null) {
                    target.handler.await(HandlerCallback(1, holder, session))
                }
            }
        }
    }
}
