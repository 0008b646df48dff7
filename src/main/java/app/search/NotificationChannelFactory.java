package app.search;

import android.app.NotificationChannel;

/**
 * Builds notification channels; the caller sets the description and registers the channel.
 */
public class NotificationChannelFactory
{
    public static NotificationChannel createChannel(String id, CharSequence name, int importance)
    {
        return new NotificationChannel(id, name, importance);
    }
}
