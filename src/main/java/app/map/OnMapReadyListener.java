/*
 * Single-method callback that hands a MapController to its implementer.
 */
package app.map;

public interface OnMapReadyListener {
   void onMapReady(MapController map);
}
