/*
 * Holds one style resource value as a static constant set in the static initializer.
 */
package preference.ui;

public abstract class StyleRes {
    public static final int styleRes;

    static {
        styleRes = 2132017525;
    }
}
