/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records what the
 * app asks for (markers, camera moves) for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Stand-in only: the camera target this update moves to. */
    public LatLng getTarget() {
        return target;
    }

    /** Stand-in only: the zoom level this update sets. */
    public float getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        return "CameraUpdate(" + target + ", zoom " + zoom + ")";
    }
}
