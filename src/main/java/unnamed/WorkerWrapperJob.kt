/*
 * Runs a worker through a runner and hands the resulting WorkResolution to the runner's store. A
 * caller with a nonzero tag therefore gets the store's answer rather than the worker's raw return
 * value.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

// Tag 0 runs the worker itself; any other tag runs tag 0 on the runner's worker
// context, maps failures to a resolution and hands that resolution to the store.
class WorkerWrapperJob(private val runner: WorkRunner, private val tag: Int) {

    suspend fun invoke(): Any? = when (tag) {
        0 -> runner.runWorker()
        else -> {
            val resolution: WorkResolution = try {
                // The cast requires runWorker to return a WorkResolution. A mismatch is caught
                // below and logged as a failure.
                withContext(runner.workerContext) { WorkerWrapperJob(runner, 0).invoke() } as WorkResolution
            } catch (e: StopWorkException) {
                StoppedResolution(e.stopReason)
            } catch (e: CancellationException) {
                // Cancellation is turned into a resolution instead of being rethrown, so the store
                // still receives it.
                CancelledResolution()
            } catch (e: Throwable) {
                WorkLogger.get().error(WorkerWrapperTags.TAG, "Unexpected error in WorkerWrapper", e)
                FailedResolution(false)
            }
            val holder = ResultHolder()
            runner.store.runSync(IndexedTask(resolution, holder, runner, 10))
            holder.value
        }
    }
}
