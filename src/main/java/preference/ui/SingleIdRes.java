/*
 * Holds one id resource value as a static constant set in the static initializer.
 */
package preference.ui;

public abstract class SingleIdRes {
    public static final int idRes;

    static {
        idRes = 2131230898;
    }
}
