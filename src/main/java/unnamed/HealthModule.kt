/*
 * Exposes Health Connect to JavaScript as an Expo module named "BatiHealth". The synchronous
 * functions query the SDK status for the provider package or open the Health Connect settings
 * screen. The async functions run through launchInScope, which settles the JS promise from a
 * coroutine. Each async call gets a client from getHealthClient, which checks SDK status first, so
 * an unavailable provider shows up as a promise rejection. Session upserts and deletions are
 * handed to FlavorHealthModule.
 */
package unnamed

import android.content.Intent
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.launch

class HealthModule : Module() {
    /**
     * Evaluated on every access, so each function that reads it throws CodedException when the
     * chain yields null.
     */
    val context: ReactApplicationContext
        get() =
            appContext.reactContext
                ?: throw CodedException("no context")

    /**
     * Returns right after launching; the promise is settled later from the coroutine with f's
     * result, or rejected when f throws.
     */
    private fun <T> launchInScope(
        promise: Promise,
        f: suspend () -> T,
    ) {
        appContext.backgroundCoroutineScope.launch {
            try {
                promise.resolve(f())
            } catch (e: Exception) {
                // Any Exception from f, including those getHealthClient throws, becomes a
                // rejection that keeps the original message and cause instead of escaping the
                // coroutine.
                promise.reject(CodedException(e.message, e))
            }
        }
    }

    // Creates a Health Connect client, failing when the provider is unavailable or needs an update.
    private fun getHealthClient(): HealthConnectClient {
        val reactContext = context
        val status =
            HealthConnectClient.getSdkStatus(
                reactContext,
                "com.google.android.apps.healthdata",
            )
        // Any status other than these two, such as SDK_AVAILABLE, falls through to client
        // creation.
        when (status) {
            HealthConnectClient.SDK_UNAVAILABLE -> throw UnsupportedOperationException(
                "SDK version too low or running in a profile",
            )
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> throw IllegalStateException(
                "Service not available",
            )
            else -> {
                // API level 34 and above creates the client from the context alone; older versions
                // also pass the provider package.
                return if (Build.VERSION.SDK_INT >= 34) {
                    HealthConnectClient.getOrCreate(reactContext)
                } else {
                    HealthConnectClient.getOrCreate(
                        reactContext,
                        "com.google.android.apps.healthdata",
                    )
                }
            }
        }
    }

    override fun definition() =
        ModuleDefinition {
            Name("BatiHealth")

            Function<Any>("sdkStatus") {
                HealthConnectClient.getSdkStatus(
                    context,
                    "com.google.android.apps.healthdata",
                )
            }

            // Resolves with the client itself once the availability check passes; a failed check
            // rejects the promise.
            AsyncFunction("hasWritePermission") { promise: Promise ->
                launchInScope(
                    promise,
                ) {
                    getHealthClient()
                }
            }

            AsyncFunction("hasRoutePermission") { promise: Promise ->
                launchInScope(
                    promise,
                ) {
                    getHealthClient()
                }
            }

            // Resolves synchronously to whether the SDK status equals SDK_AVAILABLE.
            Function("launchPermissionRequest") { _: Boolean ->
                HealthConnectClient.getSdkStatus(
                    context,
                    "com.google.android.apps.healthdata",
                ) == HealthConnectClient.SDK_AVAILABLE
            }

            AsyncFunction("upsertSessions") { workouts: String, promise: Promise ->
                launchInScope(promise) {
                    // Each call builds a new FlavorHealthModule around a freshly checked client.
                    FlavorHealthModule(
                        getHealthClient(),
                    ).upsertSessions(workouts)
                }
            }

            AsyncFunction("deleteSessions") { workoutIds: List<String>, promise: Promise ->
                launchInScope(promise) {
                    FlavorHealthModule(
                        getHealthClient(),
                    ).deleteSessions(workoutIds)
                }
            }

            Function<Any>("openSettings") {
                context.startActivity(
                    Intent(
                        HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS,
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
}
