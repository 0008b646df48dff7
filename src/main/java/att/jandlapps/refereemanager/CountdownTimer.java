/*
 * Counts down from a given duration with pause and resume, sending onTick at each interval and
 * onFinish at the end. A positive pausedRemaining means paused. start loads the duration into it
 * and, if autoStart is set, resume sets the end time against elapsedRealtime and posts the first
 * message. Each handler message then reads the time left and either finishes, waits out a last
 * short stretch, or ticks and schedules the next tick. A subclass supplies onTick and onFinish.
 */
package att.jandlapps.refereemanager;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private final long initialDuration;
    private final long interval;
    private long pausedRemaining;
    private boolean autoStart;
    private long duration;
    private long endRealtime;
    /**
     * Created with the no-argument Handler constructor, so the timer must be built on a thread
     * that has a Looper, and the callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized(CountdownTimer.this) {
                final long millisLeft = getMillisRemaining();

                // Removes any queued message before onFinish, so no further tick can follow.
                if (millisLeft <= 0) {
                    cancel();
                    onFinish();
                } else if (millisLeft < interval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Records when the tick began so that time spent in onTick can be subtracted
                    // from the next delay. For example, with an interval of 1000, an onTick of
                    // 1300 gives -300, which the loop raises to 700.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += interval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * When start is false, start only loads the duration, and the countdown begins at the first
     * resume.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval, boolean start) {
        duration = millisInFuture;
        this.initialDuration = duration;
        this.interval = countDownInterval;
        autoStart = start;
    }

    public final void cancel() {
        handler.removeMessages(MSG);
    }

    public final synchronized CountdownTimer start() {
        // A zero or negative duration finishes at once and leaves pausedRemaining at 0, so resume
        // then does nothing.
        if (duration <= 0) {
            onFinish();
        } else {
            pausedRemaining = duration;
        }
        if (autoStart) resume();
        return this;
    }

    public boolean isPaused() {
        // Zero also counts as not paused, so a timer that was never started reports that it is
        // running.
        return pausedRemaining > 0;
    }

    public boolean isRunning() {
        return !isPaused();
    }

    public void pause() {
        if (isRunning()) {
            // Saves the time left before the queued message is removed, so resume continues from
            // the same point.
            pausedRemaining = getMillisRemaining();
            cancel();
        }
    }

    public void resume() {
        if (isPaused()) {
            duration = pausedRemaining;
            // The end time is set before the message is posted, so the handler reads the right
            // time left.
            endRealtime = SystemClock.elapsedRealtime() + duration;
            handler.sendMessage(handler.obtainMessage(MSG));
            pausedRemaining = 0;
        }
    }

    public long getMillisRemaining() {
        if (isPaused()) {
            return pausedRemaining;
        } else {
            long millisLeft = endRealtime - SystemClock.elapsedRealtime();
            if (millisLeft < 0) millisLeft = 0;
            return millisLeft;
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private static final int MSG = 1;

}
