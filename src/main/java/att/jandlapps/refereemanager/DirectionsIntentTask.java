/*
 * Builds, on a background thread, the Intent that opens the next screen for an Entry. An entry
 * that is not a match and whose address is empty or equal to the stored home address gets a
 * zero-distance route and an Intent for MainActivity, opened at the budget, trainings or logbook
 * section. Any other entry gets a Google Directions lookup from home to its address and an Intent
 * for MapsActivity. When the entry's tripId is -3 and an earlier entry exists, a second lookup
 * starts from that earlier entry's address, and its wait time and odometer are chained to this
 * one. Null is returned when a lookup yields null or throws IOException.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import app.search.RemoteFetcher;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public abstract class DirectionsIntentTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] objects) {
        // Arrays.copyOf turns the untyped AsyncTask parameters into an Entry[]; a parameter that
        // is not an Entry makes it throw ArrayStoreException.
        return buildNavigationIntent(java.util.Arrays.copyOf(objects, objects.length, Entry[].class));
    }

    protected Intent buildNavigationIntent(Entry... entries){
        String apiKey = App.getAppContext().getString(R.string.google_places_key);
        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        String home = sharedPreferences.getString("home_address", "");
        // True only for a non-null, non-empty address that differs from the stored home address;
        // an address of "" or one equal to home gives false.
        boolean roundtripEnabled = entries[0].getAddress() != null && !entries[0].getAddress().equals(sharedPreferences.getString("home_address", "")) && entries[0].getAddress().length() != 0;
        String trainingAddress = sharedPreferences.getString("training_address","");
        boolean mustSittings = trainingAddress.equals(entries[0].getAddress());
        RemoteFetcher remoteFetcher = new RemoteFetcher();

        Intent intent = new Intent();
        Entry entry = entries[0];
        EntryRoomDatabase db =  EntryRoomDatabase.getDatabase(App.getAppContext());
        // Only the first element of the list is kept as linkedEntry, and it is used only in the
        // chained branch below.
        List<Entry> ent = db.getRecurrentEntryDao().getLatestBefore(entry.getDate(), entry.getId());
        Entry linkedEntry = null;
        if (ent.size()>0){
            linkedEntry = ent.get(0);
        }
        try {
            String result;
            // Destination is home or empty: no route lookup, the entry gets a zero-length route
            if (!roundtripEnabled&& !entry.isMatch()) {
                intent = new Intent(App.getAppContext(), MainActivity.class);
                // Recurrent entries with a mode other than 0 open the budget section; other
                // entries open trainings or the logbook.
                if (entry instanceof RecurrentEntry && ((RecurrentEntry) entry).getMode()!=0){
                    intent.putExtra("navItem", R.id.nav_budget);
                }else if (entry.isTraining()){
                    intent.putExtra("navItem", R.id.nav_trainings);
                }else{
                    intent.putExtra("navItem", R.id.nav_logbook);
                }
                // A response with the same routes/legs/distance/duration shape as a real
                // Directions reply, with both values 0, so updateMeWithNew reads it like a real
                // route.
                String response = "{ \"routes\" : [ { \"legs\" : [{ \"distance\" : { \"value\" : 0 }, \"duration\" : { \"value\" : 0 } }]}]}";
                entry.updateMeWithNew(response,response);
                intent.putExtra("entry", entry);
                return intent;
            } else{
                // Umlauts are replaced and the addresses are URL-encoded before they go into the
                // query string.
                String url = "https://maps.googleapis.com/maps/api/directions/json?origin="+ URLEncoder.encode(App.replaceUmlauts(home), "UTF-8")+"&destination="+URLEncoder.encode(App.replaceUmlauts(entries[0].getAddress()), "UTF-8")+"&key=" + apiKey;

                result = remoteFetcher.fetch(url);
            }
            if (result != null) {
                intent = new Intent(App.getAppContext(), MapsActivity.class);
                // Keeps the home-based response, because in the chained branch result is replaced
                // by the second lookup and updateMeWithNew is given both.
                String resultFirst = result;
                boolean chained = false;
                // Chaining happens only when tripId is -3 and an earlier entry was found; in every
                // other case the home route is used.
                if (entry.tripId !=-3||linkedEntry == null) {
                    intent.putExtra("input", entries[0].getAddress());
                    intent.putExtra("latLng", Entry.getLatLng(result));
                    entry.updateMeWithNew(result,resultFirst);
                } else{
                    // Route from the linked previous entry instead of from home
                    chained = true;
                    String previousAddress = linkedEntry.getAddress();
                    // The linked entry's second leg is cleared, its end odometer is set from its
                    // destination reading, and this entry joins its trip.
                    linkedEntry.setDrivingDuration2(0);
                    linkedEntry.setOdometerEnd(linkedEntry.getOdometerDestination());
                    entry.tripId = linkedEntry.tripId;
                    String url = "https://maps.googleapis.com/maps/api/directions/json?origin="+ URLEncoder.encode(App.replaceUmlauts(previousAddress), "UTF-8")+"&destination="+URLEncoder.encode(App.replaceUmlauts(entries[0].getAddress()), "UTF-8")+"&key=" + apiKey;
                    result = remoteFetcher.fetch(url);
                    intent.putExtra("input", entries[0].getAddress());
                    intent.putExtra("latLng", Entry.getLatLng(result));
                    intent.putExtra("linkedEntry",linkedEntry);
                    entry.updateMeWithNew(result,resultFirst);

                }
                if (chained){
                    // Minutes from the linked entry's start until this entry's start minus its
                    // driving duration. For example, linked at 10:00, entry at 14:00 and 60
                    // minutes of driving gives 13:00, so 180.
                    int waitTime = (int) (linkedEntry.getLocalDateTime().until(entry.getLocalDateTime().minusMinutes(entry.getDrivingDuration()), ChronoUnit.MINUTES));

                    linkedEntry.setWorkTime(Math.max(waitTime, 0));
                    // For a negative wait (say 300 minutes of driving gives -60), work time was
                    // set to 0, so the entry is moved to the linked start plus its driving time:
                    // 10:00 + 0 + 300 = 15:00.
                    if (waitTime<0){
                        entry.setDate(Entry.convertToLong(linkedEntry.getLocalDateTime().plusMinutes(linkedEntry.getWorkTime()+entry.getDrivingDuration())));
                    }
                    // The odometer reading is carried over only when the linked entry has a
                    // positive start reading.
                    if (linkedEntry.getOdometerStart()>0){
                        entry.setOdometerStart(linkedEntry.getOdometerEnd());
                    }
                }
                intent.putExtra("entry", entries[0]);
                // A second parameter, if given, is passed through unchanged as "editEntry".
                if (entries.length>1){
                    intent.putExtra("editEntry", entries[1]);
                }
                return intent;
            }
        } catch (IOException ex) {
        }
        // Reached when the home lookup returned null or a lookup threw IOException.
        return null;
    }
}
