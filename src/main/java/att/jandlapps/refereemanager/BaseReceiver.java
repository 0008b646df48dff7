/*
 * Abstract BroadcastReceiver subclass that adds no members of its own.
 */
package att.jandlapps.refereemanager;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}
