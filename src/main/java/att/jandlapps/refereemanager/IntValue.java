/*
 * Wraps one public, mutable int so that several holders can share one value.
 */
package att.jandlapps.refereemanager;

public class IntValue {
    public int value;

    IntValue(int value) {
        this.value = value;
    }
}
