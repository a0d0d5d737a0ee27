/*
 * Tests the BatiReminders module through its alarms, notifications, state log and time picker. The
 * plan is JSON with a 12-hour time, a channel, a title and text variants. Scheduled alarms are
 * read from the AlarmManager shadow, and each alarm's PendingIntent carries its day as
 * batiReminderDate. getState returns JSON whose log holds one entry per day, with flags such as
 * opened and paused.
 */
package unnamed

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import app.Host
import com.guiforge.bati.SetReminder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReminderModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val host = Host(ReminderModule::class.java)
  private val plan = """{"time":"7:00 PM","channel":"daily","channelName":"Daily","title":"Walk","variants":["Time to walk"]}"""
  private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
  private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

  /**
   * Gives the day of the next scheduled alarm, or null when none is set. Days are compared as
   * strings, which orders them correctly in the zero-padded year-month-day form used here.
   */
  private fun alarmDate() = alarms.peekNextScheduledAlarm()?.let { shadowOf(it.operation).savedIntent.getStringExtra("batiReminderDate") }

  private fun log() = JSONObject(host.call("BatiReminders", "getState") as String).getJSONArray("log")

  /**
   * Finds the log entry for a day, or null when there is none.
   */
  private fun entry(date: String) = (0 until log().length()).map { log().getJSONObject(it) }.firstOrNull { it.getString("date") == date }

  @Test
  fun dailyReminderRunsEndToEnd() {
    assertEquals(true, host.call("BatiReminders", "setPlan", plan))
    val date = alarmDate()!!
    // Sending the alarm's PendingIntent runs its receiver as when the alarm goes off.
    alarms.peekNextScheduledAlarm()!!.operation!!.send()
    host.idle()

    val posted = notifications.allNotifications.single()
    assertEquals("daily", posted.channelId)
    assertEquals("Time to walk", posted.extras.getCharSequence("android.text").toString())
    // The first variant, index 0, is posted and recorded in the day's entry, and the next alarm
    // moves to a later day.
    assertEquals(0, entry(date)!!.getInt("variant"))
    assertTrue(alarmDate()!! > date)

    // Delivering the notification's content intent to the activity marks the day as opened,
    // through ReactActivity.onNewIntent and the module's newIntent listener.
    host.controller.newIntent(shadowOf(posted.contentIntent).savedIntent)
    assertEquals(true, entry(date)!!.getBoolean("opened"))

    host.call("BatiReminders", "pause", date)
    assertEquals(true, entry(date)!!.getBoolean("paused"))
    host.call("BatiReminders", "resume")
    assertEquals(false, entry(date)!!.getBoolean("paused"))
    host.call("BatiReminders", "clearDay", date)
    assertNull(entry(date))
    // Once the day is cleared, the next alarm is back on that day.
    assertEquals(date, alarmDate())
  }

  @Test
  fun pausedOrDisabledDaysGetNoReminder() {
    host.call("BatiReminders", "setPlan", plan)
    val date = alarmDate()!!
    // Pausing the scheduled day moves the next alarm to a later day, and a broadcast for the
    // paused day posts nothing.
    host.call("BatiReminders", "pause", date)
    assertTrue(alarmDate()!! > date)
    app.sendBroadcast(Intent(app, SetReminder.AlarmReceiver::class.java).putExtra("batiReminderDate", date))
    host.idle()
    assertEquals(0, notifications.allNotifications.size)

    host.call("BatiReminders", "setEnabled", false)
    assertNull(alarms.peekNextScheduledAlarm())
  }

  @Test
  fun logKeepsTheTenNewestDaysNewestFirst() {
    (1..12).forEach { host.call("BatiReminders", "pause", "2026-01-%02d".format(it)) }
    val dates = (0 until log().length()).map { log().getJSONObject(it).getString("date") }
    assertEquals((12 downTo 3).map { "2026-01-%02d".format(it) }, dates)
  }

  @Test
  fun tapsRelaunchedFromHistoryOrWithoutEntryAreIgnored() {
    host.call("BatiReminders", "pause", "2026-01-01")
    // A tap replayed from recents carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and must not mark
    // the day opened; a tap for a day without an entry must not create one.
    host.controller.newIntent(Intent().putExtra("batiReminderDate", "2026-01-01").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
    host.controller.newIntent(Intent().putExtra("batiReminderDate", "2026-01-02"))
    assertEquals(false, entry("2026-01-01")!!.getBoolean("opened"))
    assertNull(entry("2026-01-02"))
  }

  @Test
  fun pickTimeResolvesTheChosenTimeOrNull() {
    // Under these test settings is24Hour is false, so times use the h:mm AM/PM form.
    assertEquals(false, host.call("BatiReminders", "is24Hour"))
    val picked = host.appContext.call("BatiReminders", "pickTime", "7:05 PM")
    host.idle()
    val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
    // Pressing OK keeps the preset 7:05 PM, and the later dismiss must not change the result
    // already given.
    dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
    dialog.dismiss()
    assertEquals("7:05 PM", host.await(picked))

    // Dismissing without pressing OK must resolve to null; an empty preset is accepted.
    val dismissed = host.appContext.call("BatiReminders", "pickTime", "")
    host.idle()
    ShadowDialog.getLatestDialog().dismiss()
    assertNull(host.await(dismissed))
  }
}
