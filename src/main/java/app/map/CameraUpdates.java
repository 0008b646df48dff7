/*
 * Static entry point that turns a LatLng and zoom into a CameraUpdateHolder through a w1.a_2
 * factory kept in a static field, which setFactory must set before newLatLngZoom runs.
 */
package app.map;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import f1.p_2;

public abstract class CameraUpdates
{
    private static w1.a_2 factory;

    public static CameraUpdateHolder newLatLngZoom(LatLng latLng, float zoom) {
        p_2.m(latLng, "latLng must not be null");
        try {
            return new CameraUpdateHolder(getFactory().c0(latLng, zoom));
        } catch (RemoteException e) {
            throw new x1.f_2(e);
        }
    }

    public static void setFactory(w1.a_2 factory) {
        CameraUpdates.factory = (w1.a_2)p_2.l(factory);
    }

    private static w1.a_2 getFactory() {
        return (w1.a_2)p_2.m(factory, "CameraUpdateFactory is not initialized");
    }
}
