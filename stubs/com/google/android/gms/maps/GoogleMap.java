/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records the
 * markers the app adds, for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
    }

    public final void animateCamera(CameraUpdate update) {
    }

    public final void clear() {
        markers.clear();
    }

    /** Stand-in only, for tests: the markers now on the map. */
    public List<Marker> getRecordedMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
