/*
 * Handles the alarm for a recurring entry. A background task loads the entry named by the intent's
 * id, moves its stored date to the next occurrence and returns a copy taken before that move. Back
 * on the main thread, premium users get a notification whose actions open MainActivity to add the
 * due entry, skip it, or open the budget section.
 */
package att.jandlapps.refereemanager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import att.jandlapps.App;

public class RecurringAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Database work stays off the main thread, and onReceive returns right away.
        new RecurrentEntryTask().execute(new Intent[]{intent});
    }

    private static void showRecurrentNotification(Context context, Entry entry) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Without the premium flag set by PremiumListWorker nothing is shown, even though the
        // stored date has already been advanced.
        if (!preferences.getBoolean("premium", false))
            return;

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The original id goes out as the id extra, while the parcelled entry carries id 0.
        int id = entry.getId();
        entry.setId(0);

        // Display notification:
        Intent addRecurrentAction = new Intent(context, MainActivity.class);
        addRecurrentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        addRecurrentAction.putExtra("premium", true);

        if (!entry.isTraining())
            addRecurrentAction.putExtra("navItem", R.id.nav_logbook);
        else
            addRecurrentAction.putExtra("navItem", R.id.nav_trainings);

        addRecurrentAction.putExtra("addRecurrent", 1);
        addRecurrentAction.putExtra("id", id);
        addRecurrentAction.putExtra("insertMe", entry);

        // Skip is the same intent with addRecurrent set to 0.
        Intent skipAction = new Intent(addRecurrentAction);
        skipAction.putExtra("addRecurrent", 0);

        Intent viewRecurrent = new Intent(context, MainActivity.class);
        viewRecurrent.putExtra("navItem", R.id.nav_budget);
        viewRecurrent.putExtra("addRecurrent", 0);

        // Request codes id*3+2, id*3+1 and id*3 keep the three intents of one entry apart and
        // never overlap with another entry's: id 5 uses 17, 16 and 15, and id 6 uses 20, 19 and
        // 18. FLAG_CANCEL_CURRENT replaces an older intent with the same code.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, id * 3 + 2, addRecurrentAction,
                        PendingIntent.FLAG_CANCEL_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent2 =
                PendingIntent.getActivity(context, id * 3 + 1, skipAction,
                        PendingIntent.FLAG_CANCEL_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);

        PendingIntent pendingIntent3 =
                PendingIntent.getActivity(context, id * 3, viewRecurrent,
                        PendingIntent.FLAG_CANCEL_CURRENT |
                                PendingIntent.FLAG_IMMUTABLE);

        // Posted on the channel Trainingnotifications; tapping the body does the same as the
        // preview action, and auto-cancel removes the notification on tap.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Trainingnotifications")
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setContentText("Eintrag \"" + entry.getDescription() + "\" ist fällig.")
                .setContentTitle(context.getString(R.string.app_name))
                .setCategory("reminder")
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_stat_accept, context.getString(R.string.preview), pendingIntent)
                .addAction(R.drawable.ic_content_copy_white, context.getString(R.string.skip), pendingIntent2)
                .addAction(R.drawable.ic_notify_recurrent, context.getString(R.string.goToRecurrentTitle), pendingIntent3)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setColor(Color.WHITE);

        if (entry.isTraining()) {
            notificationBuilder.setSmallIcon(R.drawable.ic_sports_white)
                    .setContentTitle(context.getString(R.string.menuTraining));
        }

        // Uses the entry id as the notification id, so a later alarm for the same entry replaces
        // this one.
        notificationManager.notify(id, notificationBuilder.build());
    }

    private static class RecurrentEntryTask extends AsyncTask {

        @Override
        protected Entry doInBackground(Object[] objects) {

            Intent intent = (Intent) objects[0];

            EntryRoomDatabase db = EntryRoomDatabase.getDatabase(App.getAppContext());

            int id = intent.getIntExtra("id", 0);
            // An intent without an id yields no entry and no notification.
            if (id == 0)
                return null;

            RecurrentEntry entry = db.getTaxFieldsDao().getById(id);
            if (entry == null)
                return null;

            // Copy for posting to main activity:
            RecurrentEntry entryCopy = entry.copy();

            // Update entry date:
            entry.setDate(RecurrentEntry.getNextEntryDate(entry).getTime());

            // Update entry in database:
            db.getTaxFieldsDao().update(entry);

            // The copy keeps the date that was due and is used for the notification, while the
            // database now holds the next date.
            return entryCopy;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            Entry entry = (Entry) o;

            // A null from either early return means nothing is shown.
            if (entry != null)
                showRecurrentNotification(App.getAppContext(), entry);
        }
    }
}
