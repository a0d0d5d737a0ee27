/*
 * The daily reminder behind the BatiReminders module, which calls these static methods by
 * reflection. The plan JSON from JavaScript ({"time": "h:mm a", "channel", "channelName", "title",
 * "variants": [texts]}) and the day log live in the "bati_reminders" preferences that MultiHolder
 * reads and writes. One alarm is kept set for the next reminder time on a day that is neither
 * paused nor reminded yet; when it fires, AlarmReceiver posts the day's notification on the plan's
 * channel, logs the variant it showed, and sets the alarm for the next day. Tapping the
 * notification opens the app with the batiReminderDate extra.
 */
package com.guiforge.bati;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MultiHolder;

public final class SetReminder {
    static final String EXTRA_DATE = "batiReminderDate";

    private SetReminder() {}

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("bati_reminders", 0);
    }

    private static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void SetPlan(Context context, String plan) throws JSONException {
        JSONObject parsed = new JSONObject(plan);
        prefs(context).edit().putString("plan", parsed.toString()).commit();
        String channel = parsed.optString("channel", "reminders");
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(channel, parsed.optString("channelName", channel), NotificationManager.IMPORTANCE_DEFAULT));
        schedule(context);
    }

    public static void plansReminder(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).commit();
        schedule(context);
    }

    public static void pause(Context context, String date) {
        new MultiHolder(context).updateEntry(date, entry -> put((JSONObject) entry, "paused", true));
        schedule(context);
    }

    /** Forgets what the log holds for the day, so its reminder is due again. */
    public static void clearDay(Context context, String date) {
        synchronized (MultiHolder.sLogLock) {
            List<?> log = new MultiHolder(context).loadLog();
            log.removeIf(entry -> date.equals(((JSONObject) entry).optString("date")));
            saveLog(context, log);
        }
        schedule(context);
    }

    /** Ends every pause in the log. */
    public static void resume(Context context) {
        synchronized (MultiHolder.sLogLock) {
            List<?> log = new MultiHolder(context).loadLog();
            for (Object entry : log) {
                if (((JSONObject) entry).optBoolean("paused")) put((JSONObject) entry, "paused", false);
            }
            saveLog(context, log);
        }
        schedule(context);
    }

    public static String getState(Context context) throws JSONException {
        MultiHolder holder = new MultiHolder(context);
        JSONObject plan = holder.loadPlan();
        return new JSONObject()
                .put("enabled", isEnabled(context))
                .put("plan", plan == null ? JSONObject.NULL : plan)
                .put("log", new JSONArray(holder.loadLog()))
                .toString();
    }

    public static void openChannelSettings(Context context, String channelId) {
        context.startActivity(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean areEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    private static void saveLog(Context context, List<?> log) {
        prefs(context).edit().putString("log", new JSONArray(log).toString()).commit();
    }

    private static Object put(JSONObject entry, String key, Object value) {
        try {
            return entry.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String isoDate(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** A day is skipped once it is paused or its reminder was shown. */
    private static boolean skips(List<?> log, String date) {
        for (Object entry : log) {
            JSONObject day = (JSONObject) entry;
            if (date.equals(day.optString("date")) && (day.optBoolean("paused") || !day.isNull("variant"))) return true;
        }
        return false;
    }

    /** Sets the alarm for the plan's next time on a day that is not skipped, or cancels it. */
    static void schedule(Context context) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        MultiHolder holder = new MultiHolder(context);
        JSONObject plan = holder.loadPlan();
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(plan == null ? "" : plan.optString("time")));
        } catch (ParseException e) {
            plan = null;
        }
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        List<?> log = holder.loadLog();
        while (!next.after(now) || skips(log, isoDate(next))) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_DATE, isoDate(next));
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (plan == null || !isEnabled(context)) {
            alarms.cancel(operation);
        } else {
            alarms.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
        }
    }

    /** Posts the reminder of the day the alarm was set for, then sets the next alarm. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra(EXTRA_DATE);
            MultiHolder holder = new MultiHolder(context);
            JSONObject plan = holder.loadPlan();
            if (date != null && plan != null && isEnabled(context) && !skips(holder.loadLog(), date)) {
                JSONArray variants = plan.optJSONArray("variants");
                int variant = variants == null ? 0 : Math.floorMod(date.hashCode(), Math.max(1, variants.length()));
                holder.updateEntry(date, e -> put((JSONObject) e, "variant", variant));
                Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).putExtra(EXTRA_DATE, date);
                Notification notification = new Notification.Builder(context, plan.optString("channel", "reminders"))
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle(plan.optString("title"))
                        .setContentText(variants == null ? "" : variants.optString(variant))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, date.hashCode(), open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                        .build();
                context.getSystemService(NotificationManager.class).notify(date.hashCode(), notification);
            }
            schedule(context);
        }
    }
}
