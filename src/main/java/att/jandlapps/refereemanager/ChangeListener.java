package att.jandlapps.refereemanager;

/**
 * Callbacks for the start and end of a range, each given as a day count plus a type.
 */
public interface ChangeListener {

    public void onRangeStart(int days, int type);
    public void onRangeEnd(int days, int type);
}
