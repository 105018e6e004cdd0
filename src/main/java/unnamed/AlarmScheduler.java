package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;

/**
 * Keeps one system alarm id per WorkSpec in the work database and sets or cancels exact alarms
 * under that id.
 */
public class AlarmScheduler {
    public static final String TAG = Logger2.formatTag("Alarms");

    /**
     * Schedules an alarm that will fire at a specified timestamp, for a specific WorkSpec id.
     *
     * @param context The {@link Context}
     * @param workManager The {@link WorkManagerRequest}
     * @param workSpecId The WorkSpec id to schedule an alarm for
     * @param triggerAt The time (in milliseconds) the alarm should go off
     */
    public static void scheduleAlarm(
            @NonNull Context context,
            @NonNull WorkManagerRequest workManager,
            @NonNull String workSpecId,
            long triggerAt) {

        WorkDatabase workDatabase = workManager.workDatabase;
        SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao) workDatabase.systemIdInfoDao();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            // Cancel before creating the alarm in case there is an existing pending intent
            // that's waiting to fire at the specified alarm
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);
            // Reusing the stored id keeps a single alarm per WorkSpec instead of adding a second
            // one.
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAt);
        } else {
            // Create a unique alarm id and save it to database
            int alarmId;
            // The class lock and the transaction together make reading and bumping the counter one
            // step, so two callers in this process never get the same id.
            synchronized (IdGenerator.class) {
                workDatabase.beginTransaction();
                try {
                    Long nextAlarmManagerId =
                            ((PreferenceDaoImpl) workDatabase.preferenceDao()).getLongValue("next_alarm_manager_id");

                    // With no stored counter the first id is 0.
                    alarmId = nextAlarmManagerId != null ? nextAlarmManagerId.intValue() : 0;
                    // Wraps around instead of overflowing: 5 gives next 6, and 2147483647 gives
                    // next 0.
                    int nextId = alarmId == Integer.MAX_VALUE ? 0 : alarmId + 1;
                    PreferenceDao preferenceDao = workDatabase.preferenceDao();
                    ((PreferenceDaoImpl) preferenceDao).insertPreference(
                            new Preference("next_alarm_manager_id", nextId));
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
            }
            // Save the mapping of workSpecId to alarmId
            systemIdInfo = new SystemIdInfo(workSpecId, alarmId);
            // The mapping is saved before the alarm is set, so a later call finds it and cancels
            // this alarm first.
            systemIdInfoDao.insertSystemIdInfo(systemIdInfo);
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    public static void setExactAlarm(@NonNull Context context,
            @NonNull String workSeepId,
            int alarmId,
            long triggerAt) {

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT makes a matching pending intent take the new extras instead of a new
        // one being created. FLAG_IMMUTABLE exists only from API 23.
        int flag =PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }

        // The alarm id is the request code, so each id gets its own pending intent.
        PendingIntent pendingIntent =
                PendingIntent.getService(context, alarmId, PendingIntentFactory.createIntent(context, workSeepId), flag);
        // When no AlarmManager is returned, no alarm is set and nothing is reported.
        if (alarmManager != null) {
            // RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the
            // device when it fires.
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    triggerAt,
                    pendingIntent);
        }
    }

    /**
     * Cancels an existing alarm with the same id and description.
     *
     * @param context The application {@link Context}
     * @param workSpecId        The WorkSpec Id for which the alarm has been registered.
     * @param alarmId    The id of the existing alarm so it can be cancelled prior to rescheduling.
     */
    public static void cancelAlarm(
            @NonNull Context context,
            @NonNull String workSpecId,
            int alarmId) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE returns null instead of creating a pending intent, so nothing is
        // cancelled when no matching alarm exists.
        int flags = PendingIntent.FLAG_NO_CREATE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent =
                PendingIntent.getService(context, alarmId, PendingIntentFactory.createIntent(context, workSpecId), flags);
        if (pendingIntent != null && alarmManager != null) {
            Logger2.getInstance().debug(TAG,
                    String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                            workSpecId,
                            alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }
}
