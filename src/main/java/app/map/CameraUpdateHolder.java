/*
 * Immutable wrapper for one m1.b_2 value, built by CameraUpdates and read back by MapController.
 */
package app.map;

import f1.p_2;

public final class CameraUpdateHolder
{
    private final m1.b_2 cameraUpdate;

    CameraUpdateHolder(m1.b_2 cameraUpdate) {
        this.cameraUpdate = (m1.b_2)p_2.l(cameraUpdate);
    }

    public final m1.b_2 getCameraUpdate() {
        return this.cameraUpdate;
    }
}
