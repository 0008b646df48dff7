/*
 * Forwards marker, camera and clear calls to a w1.b_2 delegate fixed at construction and rethrows
 * each RemoteException wrapped in the unchecked x1.f_2. The camera calls take a CameraUpdateHolder
 * built by CameraUpdates.
 */
package app.map;

import android.os.RemoteException;

import f1.p_2;

import java.util.HashMap;
import java.util.Map;

public class MapController
{
    private final w1.b_2 delegate;
    private final Map markerIndex = new HashMap();
    private final Map overlayIndex = new HashMap();


    public MapController(w1.b_2 delegate) {
        this.delegate = (w1.b_2)p_2.l(delegate);
    }

    public final x1.d_2 addMarker(x1.e_2 options) {
        try {
            p_2.m(options, "MarkerOptions must not be null.");
            s1.d_2 marker = this.delegate.a0(options);
            // A null result from the delegate gives null; otherwise options.r() equal to 1 selects
            // the x1.a_2 wrapper, and any other value selects x1.d_2.
            return marker != null ? (options.r() == 1 ? new x1.a_2(marker) : new x1.d_2(marker)) : null;
        }
        catch (RemoteException e) {
            throw new x1.f_2(e);
        }
    }

    public final void moveCamera(CameraUpdateHolder update) {
        try {
            p_2.m(update, "CameraUpdate must not be null.");
            // moveCamera sends the update to delegate.T, while animateCamera below sends it to
            // delegate.K.
            this.delegate.T(update.getCameraUpdate());
        }
        catch (RemoteException e) {
            throw new x1.f_2(e);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException ex) {
            throw new x1.f_2(ex);
        }
    }

    public final void animateCamera(CameraUpdateHolder update) {
        try {
            p_2.m(update, "CameraUpdate must not be null.");
            this.delegate.K(update.getCameraUpdate());
        }
        catch (RemoteException e) {
            throw new x1.f_2(e);
        }
    }
}
