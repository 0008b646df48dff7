/*
 * Broadcast receiver that, on each alarm, posts a training reminder which opens MainActivity on
 * the trainings screen. Three actions each carry a "training" extra of 1, 0 or -1 for MainActivity
 * to read. Tapping the notification body sends the base intent, which has no such extra.
 */
package att.jandlapps.refereemanager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class TrainingAlarmReceiver extends BroadcastReceiver {
    /**
     * Assigned in onReceive before showTrainingNotification dereferences it.
     */
    private NotificationManager notificationManager;

    private void showTrainingNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("premium", true);
        intent.putExtra("navItem", R.id.nav_trainings);

        // Each copy keeps the base flags and extras and differs only in its "training" value.
        Intent confirmIntent = new Intent(intent);
        confirmIntent.putExtra("training", 1);
        Intent denyIntent = new Intent(intent);
        denyIntent.putExtra("training", 0);
        Intent defaultIntent = new Intent(intent);
        defaultIntent.putExtra("training", -1);

        int defaultCode = 0;

        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // Request codes 2, 1, 0 and -1 keep the four PendingIntents apart. Extras are ignored when
        // Android compares intents, so with one shared code FLAG_CANCEL_CURRENT would cancel the
        // ones created before.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, defaultCode + 2, intent, flags);
        PendingIntent pendingConfirmIntent = PendingIntent.getActivity(context, defaultCode + 1, confirmIntent, flags);
        PendingIntent pendingDenyIntent = PendingIntent.getActivity(context, defaultCode, denyIntent, flags);
        PendingIntent pendingDefaultIntent = PendingIntent.getActivity(context, defaultCode - 1, defaultIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Trainingnotifications")
                .setSmallIcon(R.drawable.ic_event_white_24dp)
                .setContentTitle(context.getString(R.string.upcoming_training_title))
                .setContentText(context.getString(R.string.upcoming_training_message))
                .setCategory("reminder")
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_event_available_white_24dp, context.getString(R.string.attended), pendingConfirmIntent)
                .addAction(R.drawable.ic_event_busy_white_24dp, context.getString(R.string.missed), pendingDenyIntent)
                .addAction(R.drawable.ic_delete_white_24dp, context.getString(R.string.grow), pendingDefaultIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.PRIORITY_LOW);

        // Fixed id 126, so a new alarm replaces a reminder that is still showing instead of adding
        // another.
        notificationManager.notify(126, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showTrainingNotification(context);
    }
}
