/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records the
 * markers the app adds, for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
