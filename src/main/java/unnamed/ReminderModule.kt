/*
 * Exposes an Expo native module named BatiReminders whose scheduling calls are forwarded to static
 * methods of a SetReminder class, found by reflection under the app's own package name and passed
 * the React context. Reminder taps arrive either as a new intent or as the current activity's
 * intent when the app returns to the foreground, and both routes meet in handleReminderIntent. The
 * time picker runs on the main queue and resolves its promise with the chosen time, or with null
 * when there is no activity or the dialog is dismissed without a choice.
 */
package unnamed

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReminderModule : Module() {

    override fun definition() = ModuleDefinition {
        Name("BatiReminders")

        // Handle reminder notification taps delivered as a new intent.
        OnNewIntent { intent ->
            handleReminderIntent(intent)
        }

        // Also check the current activity's intent when the app comes to the foreground
        OnActivityEntersForeground {
            // If the app comes to the foreground with no current activity, or with an activity
            // that has no intent, nothing happens.
            val activity = appContext.activityProvider?.currentActivity ?: return@OnActivityEntersForeground
            val intent = activity.intent ?: return@OnActivityEntersForeground
            handleReminderIntent(intent)
        }

        // --- Schedule ---

        Function("setPlan") { plan: String ->
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            // The class name is built from the runtime package name, so SetReminder has to sit in
            // the app's root package. Each function repeats this lookup on every call.
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "SetPlan",
                Context::class.java,
                String::class.java
            )
            // The receiver is null, so SetPlan has to be a static method. Any exception it throws
            // leaves this function instead of returning a value.
            method.invoke(null, context, plan)
            // The function returns true once the call completes. It returns false only when there
            // is no React context.
            true
        }

        Function("setEnabled") { enabled: Boolean ->
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "plansReminder",
                Context::class.java,
                Boolean::class.javaPrimitiveType
            )
            method.invoke(null, context, enabled)
            true
        }

        Function("pause") { date: String ->
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "pause",
                Context::class.java,
                String::class.java
            )
            method.invoke(null, context, date)
            true
        }

        Function("clearDay") { date: String ->
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "clearDay",
                Context::class.java,
                String::class.java
            )
            method.invoke(null, context, date)
            true
        }

        Function("resume") {
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "resume",
                Context::class.java
            )
            method.invoke(null, context)
            true
        }

        Function("getState") {
            // Without a React context, the state is reported as the string "none" and SetReminder
            // is not asked.
            val context = appContext.reactContext ?: return@Function "none"
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "getState",
                Context::class.java
            )
            // The cast requires getState to return a String. Any other type makes the call fail.
            method.invoke(null, context) as String
        }

        // Returns true if the device is set to use the 24-hour time format.
        Function("is24Hour") {
            val context = appContext.reactContext ?: return@Function false
            // The device setting is read on every call, so a change to the system clock format
            // shows up the next time this is called.
            DateFormat.is24HourFormat(context)
        }

        // Opens a time picker on the main thread and resolves with the chosen time
        // formatted as "h:mm a", or null if the picker was dismissed without a selection.
        AsyncFunction("pickTime") { prefill: String, promise: Promise ->
            val activity = appContext.activityProvider?.currentActivity
            // With no foreground activity there is nothing to attach the dialog to, so the promise
            // resolves with null at once.
            if (activity == null) {
                promise.resolve(null)
                return@AsyncFunction
            }

            var hour: Int
            var min: Int
            if (prefill.isNotEmpty()) {
                val cal = Calendar.getInstance()
                // The prefill is parsed as "h:mm a" in US locale, so "7:05 PM" becomes hour 19 and
                // minute 5. An empty prefill uses the current time instead.
                cal.time = SimpleDateFormat("h:mm a", Locale.US).parse(prefill)!!
                hour = cal.get(Calendar.HOUR_OF_DAY)
                min = cal.get(Calendar.MINUTE)
            } else {
                val cal = Calendar.getInstance()
                hour = cal.get(Calendar.HOUR_OF_DAY)
                min = cal.get(Calendar.MINUTE)
            }
            // The time-set callback sets this flag before resolving. The dismiss listener, which
            // runs after a selection as well as after a cancel, then leaves the promise alone.
            var settled = false
            val dialog = TimePickerDialog(
                activity,
                { _, selectedHour, selectedMinute ->
                    val formatted = SimpleDateFormat(
                        "h:mm a",
                        Locale.US
                    ).format(Date(0, 0, 0, selectedHour, selectedMinute))
                    settled = true
                    // The picker reports the hour in 24-hour form, and the format turns it back
                    // into the form pickTime parses, so hour 0 and minute 30 become "12:30 AM".
                    promise.resolve(formatted)
                },
                hour, // initial hour
                min, // initial minute
                false  // 12-hour picker
            )

            dialog.show()

            // Resolve with null if dismissed without selecting
            dialog.setOnDismissListener {
                if (!settled) promise.resolve(null)
            }
        }.runOnQueue(Queues.MAIN)

        Function("openChannelSettings") { channelId: String ->
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "openChannelSettings",
                Context::class.java,
                String::class.java
            )
            method.invoke(null, context, channelId)
            true
        }

        Function("areEnabled") {
            val context = appContext.reactContext ?: return@Function false
            val pkg = context.packageName
            val setReminderClass = Class.forName("$pkg.SetReminder")
            val method = setReminderClass.getMethod(
                "areEnabled",
                Context::class.java
            )
            // The cast requires areEnabled to return a Boolean.
            method.invoke(null, context) as Boolean
        }
    }

    /**
     * This is the application context of the current React context, or null while the module has
     * none.
     */
    val applicationContext: Context? get() = appContext.reactContext?.applicationContext

    private fun handleReminderIntent(intent: Intent) {
        // Intents without the batiReminderDate extra are not reminder taps and are ignored, as are
        // intents that arrive before a context is available.
        val date = intent.getStringExtra("batiReminderDate") ?: return
        val context = applicationContext ?: return

        // Skip intents relaunched from the recents list
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // Returning here also leaves the extra on the intent.
            return
        }

        // Mark the stored entry for this date as opened, if there is one
        val multiHolder = MultiHolder(context)
        // The entry for this date is only updated when hasEntryForDate reports one.
        if (multiHolder.hasEntryForDate(date)) {
            multiHolder.updateEntry(date) { (it as org.json.JSONObject).put("opened", true) }
        }

        // Clear the intent extra so we don't process it again on resume
        intent.removeExtra("batiReminderDate")
    }
}
