/*
 * Holds three boolean flags and the MainActivity given at construction; each has-method returns
 * one of the flags, and only the constructor assigns any field.
 */
package att.jandlapps.refereemanager;

public class SyncFlags {
    private boolean paused;
    private boolean cancelled;
    private boolean ready;
    private MainActivity activity;

    public SyncFlags(MainActivity activity){
        this.activity = activity;
    }

    public boolean hasElite() {
        return ready;
    }

    public boolean hasPremium() {
        return cancelled;
    }

    public boolean hasLogbook() {
        return paused;
    }
}
