/*
 * STAND-IN, not the real library. Part of the plain stand-in for Google Maps
 * (play-services-maps), a renderer that cannot run here. It draws nothing and records what the
 * app asks for (markers, camera moves) for tests to read. See GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
