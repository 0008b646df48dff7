/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records what the
 * app asks for (markers, camera moves) for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
    }

    /** Stand-in only: whether remove() or GoogleMap.clear() took it off the map. */
    public boolean isRemoved() {
        return removed;
    }
}
