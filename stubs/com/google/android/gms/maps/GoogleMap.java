/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records what the
 * app asks for (markers, camera moves) for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom = 2.0f;

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("MarkerOptions must not be null.");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        apply(update);
    }

    public final void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public final void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    private void apply(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null.");
        }
        cameraUpdates.add(update);
        cameraTarget = update.getTarget();
        zoom = update.getZoom();
    }

    /** Stand-in only, for tests: the markers now on the map. */
    public List<Marker> getRecordedMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Stand-in only, for tests: every camera move and animation, in order. */
    public List<CameraUpdate> getRecordedCameraUpdates() {
        return Collections.unmodifiableList(cameraUpdates);
    }

    /** Stand-in only, for tests: where the camera looks now (null before the first move). */
    public LatLng getRecordedCameraTarget() {
        return cameraTarget;
    }

    /** Stand-in only, for tests: the zoom level now. */
    public float getRecordedZoom() {
        return zoom;
    }
}
