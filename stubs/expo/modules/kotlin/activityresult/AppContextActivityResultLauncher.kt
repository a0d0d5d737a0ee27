// Stand-in for Expo's activity result API: launch starts the contract's intent from the current
// activity for a result, and resumes when the host activity hands that result back.
package expo.modules.kotlin.activityresult

import android.content.Context
import android.content.Intent
import expo.modules.kotlin.AppContext
import kotlinx.coroutines.CompletableDeferred

interface AppContextActivityResultContract<I, O> {
  fun createIntent(context: Context, input: I): Intent
  fun parseResult(input: I, resultCode: Int, intent: Intent?): O
}

interface AppContextActivityResultCaller {
  fun <I, O> registerForActivityResult(contract: AppContextActivityResultContract<I, O>): AppContextActivityResultLauncher<I, O>
}

class AppContextActivityResultLauncher<I, O>(
  private val appContext: AppContext,
  private val contract: AppContextActivityResultContract<I, O>,
) {
  suspend fun launch(input: I): O {
    val activity = appContext.currentActivity ?: throw IllegalStateException("No current activity")
    val result = CompletableDeferred<Pair<Int, Intent?>>()
    val requestCode = synchronized(appContext.pendingResults) {
      (appContext.pendingResults.keys.maxOrNull() ?: 0).plus(1).also { appContext.pendingResults[it] = result }
    }
    try {
      appContext.onMain { activity.startActivityForResult(contract.createIntent(activity, input), requestCode) }
    } catch (e: Exception) {
      appContext.pendingResults.remove(requestCode)
      throw e
    }
    val (resultCode, data) = result.await()
    return contract.parseResult(input, resultCode, data)
  }
}
