/*
 * Holds four layout resource ids as static constants, assigned in the static initializer rather
 * than written as compile-time constant expressions.
 */
package preference.ui;

public abstract class LayoutIds {
    public static final int layout0045;
    public static final int layout00b3;
    public static final int layout00bb;
    public static final int layout00bd;

    static {
        layout0045 = 2131558469;
        layout00b3 = 2131558579;
        layout00bb = 2131558587;
        layout00bd = 2131558589;
    }
}
