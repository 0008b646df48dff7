/*
 * Shows one entry's destination on a map with its route figures, lets the user look up another
 * destination, and then stores the entry or passes it on. onCreate reads the entry, an optional
 * linked entry and the input text from the starting intent and fills the views. onMapReady places
 * the marker once the map fragment delivers the map. onFind starts a RouteTask: its background
 * step queries the Directions web service and the local database, and its main-thread step writes
 * the route into the entry and refreshes the views and the marker. onOk then opens the income
 * screen, stores a recurrent entry, or creates, saves or duplicates a normal entry.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import app.search.RemoteFetcher;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import att.jandlapps.App;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback {
    private GoogleMap map;
    /**
     * Marker position. onMapReady takes it from the intent, and a successful RouteTask lookup
     * replaces it from the route response.
     */
    private LatLng latLng;
    private Intent intent;
    private Button routeButton;
    private ProgressBar progressBar;
    private ImageButton navButton;
    private TextView inputView;
    private TextView addressView;
    private TextView statsView;
    private SharedPreferences prefs;
    /**
     * Destination text from the intent. onOk compares it with the training address to decide
     * whether the allowance is dropped.
     */
    private String inputText;
    private EntryViewModel viewModel;
    private boolean isPremium;
    private boolean isElite;
    private Entry entry;
    /**
     * Optional earlier entry whose address becomes the route start instead of home. It stays null
     * when the intent carries no "linkedEntry" extra.
     */
    Entry linkedEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isPremium = prefs.getBoolean("premium", false);
        isElite = prefs.getBoolean("elite", false);
        intent = getIntent();
        entry = intent.getParcelableExtra("entry");
        inputText = intent.getStringExtra("input");
        linkedEntry = getIntent().getParcelableExtra("linkedEntry");
        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);
        navButton = findViewById(R.id.navButton);
        // A signed entry keeps a working navigation button only for elite users. Everyone else
        // gets the button disabled and a toast explaining why.
        if(entry.getSignature() != null && entry.getSignature().length() > 0 && !isElite) {
            navButton.setEnabled(false);
            Toast.makeText(this, R.string.nav_button_disabled, Toast.LENGTH_LONG).show();
        }
        // An empty address hides the navigation button. A null address leaves it visible.
        if (entry.getAddress() != null && entry.getAddress().equals("")) {
            navButton.setVisibility(View.INVISIBLE);
        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so the marker cannot be placed here.
        mapFragment.getMapAsync(this);

        TextView countdownTextView = findViewById(R.id.countdownTextView);
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        // WindowInsets.getInsets(int) exists only from API 30, so older versions keep the layout's
        // default margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            constraintLayout.setOnApplyWindowInsetsListener((v, insets) -> {
                Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                mlp.topMargin = barInsets.top;
                mlp.leftMargin = barInsets.left;
                mlp.rightMargin = barInsets.right;
                mlp.bottomMargin = barInsets.bottom;
                v.setLayoutParams(mlp);
                // Returning consumed insets stops them from being passed on to child views, so the
                // margin is applied once.
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            });
        }

        // The fallback "Zuhause" is used only for the title. It is replaced by the linked entry's
        // address when there is one.
        String homeAddress = prefs.getString("home_address", "Zuhause");
        String verbindung = "";
        if (linkedEntry != null) {
            // The title prefix is the quoted description, a separator, the date and time in the
            // pattern "dd.MM.yyyy, HH:mm", then a newline.
            verbindung = ("\"" + linkedEntry.getDescription() + getString(R.string.date_and_time_separator) + linkedEntry.getLocalDateTime().format(DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm")) + "\n");
            homeAddress = linkedEntry.getAddress();
            // The entry's start location follows the linked entry, so the route and the title both
            // start there.
            entry.setStartLocation(homeAddress);
            findViewById(R.id.linkedEntryInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.imageViewerLink).setVisibility(View.VISIBLE);
        }
        // Without a linked entry and with no saved home address, the title is the route_from text,
        // a space and "Zuhause".
        String titleText = verbindung + getString(R.string.route_from) + " " + homeAddress;
        countdownTextView.setText(titleText);

        inputView = findViewById(R.id.inputView);
        inputView.setText(inputText);
        addressView = findViewById(R.id.addressView);
        // Passes a null check only because an empty address stands for "to be announced" and shows
        // the tba text.
        if (entry.getAddress().equals("")) {
            addressView.setText(getString(R.string.tba));
        }
        else {
            addressView.setText(entry.getAddress());
        }
        statsView = findViewById(R.id.statsView);
        // The distance is the destination odometer minus the start odometer. For example, 1250 and
        // 1200 give "50 km / …".
        statsView.setText(entry.getOdometerDestination() - entry.getOdometerStart() + " km / " + entry.getDrivingDuration() + " min, davon " + entry.getDrivingPause() + " min Pause, " + entry.getJamPuffer() + " min Puffer");

        if (intent.getBooleanExtra("notificationPressed", false)) {
            // Opening from a notification lowers the stored notification count by one, for example
            // from 3 to 2.
            int number = prefs.getInt("notifications", 0) - 1;
            prefs.edit().putInt("notifications", number).apply();
        }

        FragmentContainerView d = findViewById(R.id.map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Unlike the layout's listener, this one leaves the map container's top margin
            // unchanged.
            d.setOnApplyWindowInsetsListener((v, insets) -> {
                Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                mlp.bottomMargin = barInsets.bottom;
                mlp.leftMargin = barInsets.left;
                mlp.rightMargin = barInsets.right;
                v.setLayoutParams(mlp);
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            });
        }
    }

    /**
     * Reads the typed address and runs the lookup off the main thread. The outcome comes back
     * through RouteTask.showResult.
     */
    public void onFind(View view) {
        EditText addressBox = findViewById(R.id.addressField);
        String sBox = addressBox.getText().toString();
        new RouteTask().execute(sBox);
    }

    public void onOk(View view) {
        if (linkedEntry != null) {
            // Before the linked entry is passed on or saved, its end location is set to its own
            // address.
            linkedEntry.setEndLocation(linkedEntry.getAddress());
        }
        if (entry.isMatch()) {
            // An account of 0 is replaced by 1 before the income screen receives the entry.
            if (entry.getAccount() == 0) {
                entry.setAccount(1);
            }
            intent = new Intent(this, IncomeActivity.class);
            intent.putExtra("entry", entry);
            intent.putExtra("linkedEntry", linkedEntry);
            intent.putExtra("editEntry", (Entry) getIntent().getParcelableExtra("editEntry"));
            startActivity(intent);
        } else if (entry instanceof RecurrentEntry && (((RecurrentEntry) entry).getMode() != 0)) {
            // Reads the recurrent entry again from the "entry" extra of the current intent rather
            // than using the entry field.
            RecurrentEntry recurrentEntry = intent.getParcelableExtra("entry");
            if (recurrentEntry.isTrainingTogether()) {
                recurrentEntry.setWithAllowance(false);
            }
            RecurrentEntry editEntry = intent.getParcelableExtra("editEntry");
            RecurrentEntryViewModel recurrentEntryViewModel = new ViewModelProvider(this).get(RecurrentEntryViewModel.class);
            // Without an edit entry, the recurrent entry is updated and, only if its time is still
            // in the future, also created as a normal entry. With an edit entry it is written back and
            // nothing is created.
            if (editEntry == null) {
                recurrentEntryViewModel.updateEntry(recurrentEntry);
            }
            else {
                recurrentEntryViewModel.updateEntryAndAlarms(recurrentEntry);
            }
            // A new normal entry is created only for a fresh recurrent entry whose time lies
            // ahead. For example, next week's training is created, but yesterday's is only
            // updated.
            if (recurrentEntry.getLocalDateTime().isAfter(LocalDateTime.now()) && editEntry == null) {
                viewModel.createEntry(recurrentEntry);
            }
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("navItem", R.id.nav_budget);
            // Clearing the task with finishAffinity means the back key does not return to this
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        } else {
            Entry editEntry = getIntent().getParcelableExtra("editEntry");
            if (linkedEntry != null) {
                // An editable linked entry is saved in place. Otherwise a duplicate is stored.
                if (linkedEntry.shouldBeEditable()) {
                    viewModel.saveEntry(linkedEntry);
                }
                else {
                    viewModel.duplicateEntry(linkedEntry);
                }
            }
            String trainingAddress = prefs.getString("training_address", "Wien Eibesbrunnergasse");
            // If the destination text equals the training address (preference or default), the
            // entry gets no allowance.
            if (inputText.equals(trainingAddress)) {
                entry.setWithAllowance(false);
            }
            if (editEntry != null) {
                //an existing entry has been edited
                Entry.copyCarpoolData(editEntry, entry);
                // A non-editable edited entry is kept, and the new version is stored as a
                // duplicate. This path opens the logbook without the clear-top flags.
                if (!editEntry.shouldBeEditable()) {
                    viewModel.duplicateEntry(entry);
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("navItem", R.id.nav_logbook);
                    startActivity(intent);
                    finishAffinity();
                    return;
                }
                viewModel.saveEntry(entry);
            }
            else {
                //a new entry has been created
                viewModel.createEntry(entry);
            }
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("navItem", R.id.nav_logbook);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finishAffinity();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // A null or non-empty address shows the marker at zoom 10. An empty address, which stands
        // for "to be announced", leaves the map without a marker.
        if (entry.getAddress() == null || !entry.getAddress().equals("")) {
            latLng = intent.getParcelableExtra("latLng");
            map.addMarker(new MarkerOptions().position(latLng)
                    .title(entry.getAddress())).showInfoWindow();
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0F));
        }
    }

    /**
     * Replaces umlauts through App, then URL-encodes as UTF-8 for the query string. UTF-8 is
     * always supported, so the exception branch only wraps a checked exception.
     */
    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(App.replaceUmlauts(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs one route lookup. onPreExecute hides the button and shows the spinner, doInBackground
     * fetches the data, and onPostExecute applies it through showResult.
     */
    private class RouteTask extends AsyncTask<String, Integer, String> {
        /**
         * Responses kept between the background and main-thread steps. showResult consumes them
         * only when the lookup returned non-null.
         */
        private String routeResult;
        private String routePrevious;

        @Override
        protected void onPreExecute() {
            routeButton = findViewById(R.id.findButton);
            routeButton.setVisibility(View.INVISIBLE);
            routeButton.setClickable(false);
            progressBar = findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the worker thread. Fetches the route from the home address to the input, and may
         * also fetch the route from the previous entry of the same trip. It returns the raw input
         * on success and null on a null response or an IOException.
         */
        protected String fetchDirections(String... urls) {
            // The origin is the stored home address, or empty when none is saved.
            String str_origin = prefs.getString("home_address", "");
            str_origin = encodeQuery(str_origin);
            String input = urls[0];
            input = encodeQuery(input);

            try {
                RemoteFetcher remoteFetcher = new RemoteFetcher();
                String result = remoteFetcher.fetch("https://maps.googleapis.com/maps/api/directions/json?" +
                        "origin=" + str_origin + "&destination=" + input + "&key=" + App.getAppContext().getString(R.string.directions_api_key));
                // Asks the database for entries before this entry's date, excluding this entry's
                // own id. Only the first entry of the list is used.
                List<Entry> entries = EntryRoomDatabase.getDatabase(App.getAppContext()).getRecurrentEntryDao().getLatestBefore(entry.getDate(), entry.getId());
                // route from the previous entry of the same trip, otherwise the route from home
                String routeFromPrevious = result;
                if (entries.size() > 0) {
                    Entry prevEntry = entries.get(0);
                    String prevEntryAddress = prevEntry.getAddress();
                    // A second request is made only when the previous entry belongs to the same
                    // trip. Otherwise both responses passed to the entry are the home route.
                    if (prevEntry.tripId == entry.tripId) {
                        routeFromPrevious = remoteFetcher.fetch("https://maps.googleapis.com/maps/api/directions/json?" +
                                "origin=" + encodeQuery(prevEntryAddress) + "&destination=" + input + "&key=" + App.getAppContext().getString(R.string.directions_api_key));
                    }
                }
                if(result != null) {
                    // The latLng field is written here on the worker thread and read later in
                    // showResult.
                    latLng = Entry.getLatLng(result);
                    // The entry is updated on the main thread in showResult.
                    routeResult = result;
                    routePrevious = routeFromPrevious;
                    // Returns the unencoded input so that showResult can show it in inputView.
                    return urls[0];
                }
            }
            catch (IOException e) {
            }
            return null;
        }

        @Override
        protected String doInBackground(String... urls) {
            return fetchDirections(urls);
        }

        /**
         * On null, restores the button, hides the spinner and shows an info dialog unless the
         * activity is finishing. Otherwise the entry recomputes its figures from both responses.
         */
        protected void showResult(String result) {
            if (result == null) {
                routeButton.setVisibility(View.VISIBLE);
                routeButton.setClickable(true);
                progressBar.setVisibility(View.INVISIBLE);
                if (!isFinishing()) {
                    App.showInfoDialog(MapsActivity.this, "");
                }
            } else {
                // Figures are reset first so that updateMeWithNew starts from zero and does not
                // add to the previous route.
                entry.resetKmAndDurations();
                entry.updateMeWithNew(routePrevious, routeResult);
                if (latLng != null) {
                    inputView.setText(result);
                    addressView.setText(entry.getAddress());
                    // The distance shown here is half of the entry's getKm value, not the odometer
                    // difference used in onCreate.
                    statsView.setText(entry.getKm() / 2 + " km / " + entry.getDrivingDuration() + " min, davon " + entry.getDrivingPause() + " min Pause, " + entry.getJamPuffer() + " min Puffer");
                    if (map != null) {
                        // clear removes the previous marker, so only the new destination is
                        // marked.
                        map.clear();
                        map.addMarker(new MarkerOptions().position(latLng)
                                .title(entry.getAddress())).showInfoWindow();
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0F));
                    }
                    navButton.setVisibility(View.VISIBLE);

                } else {
                    routeButton = findViewById(R.id.findButton);
                    routeButton.setVisibility(View.INVISIBLE);
                    routeButton.setClickable(false);
                }
                routeButton.setVisibility(View.VISIBLE);
                routeButton.setClickable(true);
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }
}
