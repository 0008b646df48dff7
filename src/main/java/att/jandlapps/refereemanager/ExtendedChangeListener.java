/*
 * Extends ChangeListener with a callback for a row's position, checked state and an int type.
 */
package att.jandlapps.refereemanager;

interface ExtendedChangeListener extends ChangeListener{
    void onItemChanged(int position, boolean checked, int type);
}
