package att.jandlapps.refereemanager;

/**
 * Callbacks for a long press and a tap on a list row, each given as the row's position plus the
 * id of the view that was touched (-1 for the row itself).
 */
public interface ChangeListener {

    public void onItemLongClick(int position, int viewId);
    public void onItemClick(int position, int viewId);
}
