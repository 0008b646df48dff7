/*
 * Prices a referee's match entry and saves it, then opens a calendar insert for it and returns to
 * the logbook. onCreate chooses one of two paths. Without premium, and unless the entry is a youth
 * game, it shows a countdown gate whose buttons either open the rate screen, go back, reveal the
 * hidden timerView layout or save the entry directly. With premium, or for a youth entry, it
 * builds a list of pay categories from the Income.json asset for the stored state and the entry's
 * role. Picking a category computes fixum, travel refund and meal allowance. Either way, the send
 * button can instead take amounts typed by hand, and every completed save goes through
 * EntryViewModel and then through onActivityResult with request code 10 to the logbook.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import att.jandlapps.App;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import org.threeten.bp.format.DateTimeFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the entry, and any edited or linked entry, from the launch intent. It keeps them in fields
 * so that the list and button listeners created in onCreate can change and save them later.
 */
public class IncomeActivity extends BaseActivity implements androidx.lifecycle.LifecycleObserver, androidx.lifecycle.LifecycleOwner {
    private EditText officialIncomeField;
    private EditText oefbAllowanceField;
    private EditText realIncomeField;
    private EditText tagField;
    private TextView totalText;
    private TextView countdownText;
    private Button primaryButton;
    private Button secondaryButton;

    private ProgressBar progressBar;

    private EntryViewModel viewModel;

    private SharedPreferences prefs;

    /**
     * The entry being priced; every listener writes its incomes, tag, category and flags here
     * before it is saved.
     */
    private Entry entry;
    /**
     * Non-null only when an existing entry is being changed; it pre-fills the manual fields and
     * decides between saveEntry and duplicateEntry.
     */
    private Entry editEntry;
    /**
     * Optional second entry that is saved or duplicated right after the main one, following its
     * own shouldBeEditable().
     */
    private Entry linkedEntry;

    /**
     * Parsed Income.json, set only on the list path; findReimbursement reads its "Bundesweit"
     * section.
     */
    private JSONObject rootJson;
    private JSONObject bundesweitJson;
    private JSONObject bundesligaJson;

    private JSONObject roleJson;
    private JSONArray roleEntries;
    private JSONArray bundesweitEntries;
    private JSONArray bundesligaEntries;

    /**
     * Category object of the most recently clicked list item; getReimbursement reads its
     * "Reisekostenersatz" flag.
     */
    private JSONObject categoryJson;

    private boolean premium;
    private boolean elite;
    /**
     * Labels shown in the ListView, in the order Bundesliga, role, then nationwide entries;
     * jsonItems in onCreate is kept index-parallel to it.
     */
    private List listItems;

    /**
     * Exists only on the countdown path, so every caller checks it for null first.
     */
    private CountdownTimer timer;

    private long remainingTime = 15000L;

    /**
     * Returns a base amount chosen by trip type and distance plus 1500 per night. The amounts are
     * in the same hundredths the manual fields use when they multiply typed values by 100.
     * Example: a 900 km round trip is 450 km one way, which gives 3000, and with 2 nights the
     * total is 3000 + 3000 = 6000.
     */
    public static int calculateOvernightAllowance(Entry entry) {
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        // A tag containing "Flug" takes the fixed 1500 branch below, whatever the distance.
        boolean knownDestination = !entry.getTag().contains("Flug");
        int amount = 0;

        // flights always get the day allowance, otherwise it depends on the one-way distance
        if (knownDestination) {
            // getTotalKm() / 2 is integer division of the round trip. A 401 km one-way limit needs
            // at least 802 total km, and anything under 402 total km gets no base amount.
            if (entry.getTotalKm() / 2 >= 401) {
                amount = 3000;
            } else if (entry.getTotalKm() / 2 >= 201) {
                amount = 1500;
            }
        } else {
            amount = 1500;
        }

        // Nights are added in every case, so a short trip with one night still returns 1500.
        return amount + (1500 * entry.getNights());
    }

    /**
     * Maps a one-way distance to a refund using the nationwide "Reisekostenersatz" table. Throws
     * JSONException if the section is missing or a key is not an integer string.
     */
    public static int findReimbursement(int totalKm, JSONObject rootJson) throws JSONException {
        JSONArray entries = rootJson.getJSONObject("Bundesweit")
            .getJSONArray("Reisekostenersatz");

        // Keys are flattened in array order. The returned value is then looked up at the same
        // index in entries, which only lines up when each object holds exactly one key and the
        // keys rise in order.
        List keys = new ArrayList();

        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            Iterator iterator = entry.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                keys.add(Integer.valueOf(key));
            }
        }

        // the keys are the distance limits; take the first one not below the distance
        int index = 0;
        // A distance larger than every key walks the index past the end of keys, which throws
        // IndexOutOfBoundsException.
        while (((int) keys.get(index)) < totalKm) {
            index += 1;
        }

        // Example: with keys 50, 100 and 200, a distance of 120 stops at index 2, because 200 is
        // not below 120, and the value stored under "200" in the third object is returned.
        return entries.getJSONObject(index).getInt(String.valueOf(keys.get(index)));
    }

    private int getReimbursement(JSONObject categoryJson) throws JSONException {
        // Uses the one-way distance, for example 301 total km gives 150.
        return getReimbursementIfEligible(categoryJson, entry.getTotalKm() / 2);
    }

    /**
     * Returns 0 unless the category's "Reisekostenersatz" flag is true. The ÖFB Frauenliga branch
     * passes a distance of 1, which picks the first key that is at least 1.
     */
    private int getReimbursementIfEligible(JSONObject categoryJson, int distance) throws JSONException {
        if (categoryJson.getBoolean("Reisekostenersatz")) {
            return findReimbursement(distance, rootJson);
        }

        return 0;
    }

    /**
     * Opens the system calendar's insert screen for the entry. The result arrives in
     * onActivityResult under request code 10, which then opens the logbook.
     */
    private void addCalendarEvent() {
        prefs.getInt("prematch", 75);
        prefs.getInt("match", 100);
        prefs.getInt("postmatch", 90);

        LocalDateTime kickoff;

        // For getWithReserve() == 1 the extra time shown is two hours before the match, otherwise
        // two hours after it.
        if (entry.getWithReserve() == 1) {
            kickoff = Entry.convertToLocalDateTime(entry.getMatchbegin()).minusHours(2L);
        } else {
            kickoff = Entry.convertToLocalDateTime(entry.getMatchbegin()).plusHours(2L);
        }

        // Event begin and end come from the entry's driving times, not from the match time. Both
        // are read as Vienna local time and turned into epoch milliseconds.
        LocalDateTime depart = entry.getDrivingBeginTime();

        LocalDateTime arrivalDayTime = entry.getDrivingEndTime();

        Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                .setData(Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, depart.atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, arrivalDayTime.atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli())
                .putExtra(Events.TITLE, entry.getDescription())
                .putExtra(
                        Events.DESCRIPTION,
                        getString(R.string.dmatch) + " "
                            + ((entry.getWithReserve() * entry.getWithReserve() == 1)
                                    ? (kickoff.getHour()) + ":" + ((kickoff.getMinute() < 10) ? "0" : "") + kickoff.getMinute() + "+"
                                    : "")
                            + Entry.convertToLocalDateTime(entry.getMatchbegin()).format(DateTimeFormatter.ofPattern("HH:mm")) + ",\n"
                            + getString(R.string.address) + " " + entry.getAddress() + " ("
                            + entry.getDrivingDuration() + " min, davon " + entry.getDrivingPause() + " min Pausen und "
                            + entry.getJamPuffer() + " min Puffer)\nSR: " + entry.getSr()
                            + (entry.getA1().equals("") ? "" : "\nA1: " + entry.getA1())
                            + (entry.getA2().equals("") ? "" : ",\nA2: " + entry.getA2())
                            + (entry.hasO4() ? "\nO4: " + entry.getO4() : ""))
                .putExtra(Events.EVENT_LOCATION, entry.getAddress())
                .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

        // Request code 10 must match the check in onActivityResult, or the app never returns to
        // the logbook after the calendar screen.
        startActivityForResult(calendarIntent, 10);
    }

    /**
     * Returns the whole Income.json asset as a UTF-8 string. It sizes the buffer with available()
     * and fills it with one read call.
     */
    public static String readIncomeJson(Context context) {
        try {
            InputStream is = context.getAssets().open("Income.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null when the asset cannot be opened or read; the stack trace is printed
            // and nothing else is reported.
            return null;
        }
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause() stops the ticks while the screen is not in front;
        // onResume restarts them from the remaining time through resumeCountdown.
        pauseCountdown();
        super.onPause();
    }

    public void pauseCountdown() {
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    protected void onResume() {
        resumeCountdown();
        super.onResume();
    }

    public void resumeCountdown() {
        if (timer != null) {
            timer.resume();
        }
    }

    /**
     * Hides the skip button and the progress bar until the countdown ends, so the user must wait
     * before the secondary option can be used.
     */
    public void startCountdown(long timeleft) {
        secondaryButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        timer = new CountdownTimer(timeleft, 1000L, true) {
            @Override
            public void onTick(long timeleft) {
                // Integer division truncates, so 14500 ms left shows "14".
                countdownText.setText(String.valueOf(timeleft / 1000));

            }

            @Override
            public void onFinish() {
                // The secondary button becomes usable only here, and the counter text is removed
                // from the layout.
                secondaryButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        };

        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 10 opens the logbook, even a cancel. The send button also calls
        // this directly with resultCode 0 to skip the calendar step.
        if( requestCode == 10 ) {
            Intent redirectIntent = new Intent(this, MainActivity.class);

            redirectIntent.putExtra("navItem", R.id.nav_logbook);

            startActivity(redirectIntent);
        }
        super.onActivityResult( requestCode, resultCode, data ) ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);

        Intent launchIntent = getIntent();

        // Both flags default to false when unset. premium selects the list path; elite unlocks the
        // Bundesliga items and lifts the manual amount limit.
        premium = prefs.getBoolean("premium", false);
        elite = prefs.getBoolean("elite", false);
        entry = launchIntent.getParcelableExtra("entry");
        editEntry = launchIntent.getParcelableExtra("editEntry");
        linkedEntry = launchIntent.getParcelableExtra("linkedEntry");

        totalText = findViewById(R.id.totalDistanceSeparateText);
        if (totalText != null && entry != null) {
            // Only set when the view exists and an entry was passed.
            totalText.setText(entry.getTotalKm() + " km " + getString(R.string.calculation_words_connector) + " / " + entry.getTime() + " h " + getString(R.string.arrival_time_driving));
        }

        tagField = findViewById(R.id.tagInput);
        realIncomeField = findViewById(R.id.realIncomeInput);
        officialIncomeField = findViewById(R.id.officialIncomeInput);
        oefbAllowanceField = findViewById(R.id.oefbAllowanceInput);

        if (editEntry != null) {
            tagField.setText(String.valueOf(editEntry.getTag()));
            // Stored values are hundredths: 2550 shows "25.5", and 2500 becomes "25.0", which the
            // regex trims to "25".
            realIncomeField.setText((editEntry.getRealIncome() / 100.0 + "").replaceAll("\\.0$", ""));
            officialIncomeField.setText((editEntry.getOfficialDrivingIncome() / 100.0 + "").replaceAll("\\.0$", ""));
            oefbAllowanceField.setText((editEntry.getOefbAllowance() / 100.0 + "").replaceAll("\\.0$", ""));
        }

        ListView listView = findViewById(R.id.options);

        // Free path: without premium, any entry that is not a youth game, or no entry at all, gets
        // the countdown gate instead of the category list.
        if (!premium && (entry == null || !entry.isYouth())) {
            // timerView starts hidden. Only the needIncome case of the countdown's secondary
            // button shows it again.
            ConstraintLayout layout = findViewById(R.id.timerView);
            layout.setVisibility(View.GONE);

            countdownText = (TextView) findViewById(R.id.tCounter);
            countdownText.setVisibility(View.VISIBLE);

            listView.setVisibility(View.INVISIBLE);

            secondaryButton = (Button) findViewById(R.id.freeOption);

            progressBar = findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);

            primaryButton = (Button) findViewById(R.id.showAd);

            getWindow().setBackgroundDrawableResource(R.drawable.free_background);
            primaryButton.setVisibility(View.VISIBLE);

            ConstraintLayout rowLayout = findViewById(R.id.clRows);
            rowLayout.setVisibility(View.VISIBLE);

            final ConstraintLayout finalOptionLayout = layout;

            // "counter" defaults to true. Passing false skips the countdown and makes the
            // secondary button work at once as a back action.
            if (!getIntent().getBooleanExtra("counter", true)) {
                secondaryButton.setVisibility(View.VISIBLE);

                primaryButton.setText(R.string.free_options);
                primaryButton.setOnClickListener(new Button.OnClickListener() {
                     public void onClick(View v)
                     {
                     Intent paidIntent = new Intent(getApplicationContext(), MainActivity.class);

                     paidIntent.putExtra("showAd", false);
                     paidIntent.putExtra("navItem", R.id.nav_rate);
                     paidIntent.putExtra("back", true);

                     startActivity(paidIntent);
                     }
                });

                secondaryButton.setOnClickListener(new Button.OnClickListener() {
                     public void onClick(View v)
                     {
                        onBackPressed();
                     }
                });

            } else {
                // Runs only after the countdown has made this button visible again.
                secondaryButton.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // "needIncome" defaults to true, which reveals timerView in place of the
                         // buttons. With false the entry is saved as it is and the logbook opens.
                         if (getIntent().getBooleanExtra("needIncome", true)) {
                            finalOptionLayout.setVisibility(View.VISIBLE);
                            secondaryButton.setVisibility(View.GONE);
                            primaryButton.setVisibility(View.GONE);

                         } else {
                             Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

                             mainIntent.putExtra("navItem", R.id.nav_logbook);

                             if (editEntry != null) {
                                     // When editing, Entry.copyCarpoolData is called with
                                     // editEntry and entry before the allowance flag is set and
                                     // the entry is saved.
                                     Entry.copyCarpoolData(editEntry, entry);

                                 entry.setWithAllowance(true);

                                 // An entry that may not be edited is duplicated, not overwritten,
                                 // and the method returns early.
                                 if (!editEntry.shouldBeEditable()) {
                                     viewModel.duplicateEntry(entry);

                                     startActivity(mainIntent);

                                     finishAffinity();
                                     return;
                                 } else {
                                 viewModel.saveEntry(entry);
                                 }
                             } else {
                                 viewModel.createEntry(entry);
                             }

                             finishAffinity();
                             startActivity(mainIntent);
                        }
                    }
                });


                primaryButton.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v)
                    {
                        Intent paidIntent = new Intent(getApplicationContext(), MainActivity.class);

                        paidIntent.putExtra("navItem", R.id.nav_rate);
                        paidIntent.putExtra("showAd", false);
                        paidIntent.putExtra("back", true);

                        startActivity(paidIntent);
                    }
                });

                // 15 seconds at one tick per second, the same as the default of remainingTime.
                startCountdown(15000);
            }
        } else {
            // The state name chooses the top-level section of Income.json. A null state is checked
            // before each state-specific pricing rule further down.
            String state = prefs.getString("state", null);

            List roleItems = new ArrayList();
            List bundesweitItems = new ArrayList();
            List bundesligaItems = new ArrayList();

            listItems = new ArrayList();

            JSONArray jsonItems = new JSONArray();

            try {
                // Every array read below is guarded by the JSONException catch. Any missing key
                // stops list building at that point, and the items added so far are still shown.
                rootJson = new JSONObject(readIncomeJson(this));

                try {
                    bundesweitJson = rootJson.getJSONObject("Bundesweit");
                    bundesligaJson = rootJson.getJSONObject("Bundesliga");
                    // Uses a broad catch, so a missing "Bundesweit", "Bundesliga" or role array
                    // leaves the matching fields unset without any message.
                    bundesligaEntries = bundesligaJson.getJSONArray(entry.getRole());

                } catch (Exception e) {
                    // missing nationwide or Bundesliga data leaves those fields unset
                }

                String ageGroupKey = "";

                // The roles Res+*, O4, VAR, AVAR and B skip the per-role lookup in the state
                // section. Res+* and B read their array straight from the state, while O4, VAR and
                // AVAR get an empty role list. For those roles ageGroupKey stays "".
                if (!(entry.getRole().startsWith("Res+") || entry.getRole().equals("O4") || entry.getRole().equals("VAR")
                     || entry.getRole().equals("AVAR") || entry.getRole().equals("B"))) {
                    roleJson = rootJson.getJSONObject(state).getJSONObject(entry.getRole());

                    if (entry.isYouth()) {
                        ageGroupKey = "U";
                    } else if (entry.getWithReserve() == 2 && entry.getWithReserve() == 2) {
                        ageGroupKey = "Res";
                    } else {
                        ageGroupKey = "KM";
                    }

                    roleEntries = roleJson.getJSONArray(ageGroupKey);
                } else if (entry.getRole().startsWith("Res+") || entry.getRole().equals("B")) {
                    roleEntries = rootJson.getJSONObject(state).getJSONArray(entry.getRole());
                } else {
                    roleEntries = new JSONArray("[]");
                }

                // Bundesliga categories are offered only for games with getWithReserve() == 0 that
                // are not youth games, and only to elite users or the B role.
                if (entry.getWithReserve() == 0 && !ageGroupKey.equals("U")) {
                    if (elite || entry.getRole().equals("B")) {
                        for (int i = 0; i < bundesligaEntries.length(); i++) {
                            JSONObject obj = bundesligaEntries.getJSONObject(i);

                            Iterator iterator = obj.keys();

                            while (iterator != null && iterator.hasNext()) {
                                String key = (String) iterator.next();

                                listItems.add(key);

                                bundesligaItems.add(key);

                                // jsonItems gets the object once per key, so
                                // jsonItems.getJSONObject(position) always matches
                                // listItems.get(position), even for objects with several keys.
                                jsonItems.put(obj);
                            }
                        }
                    }
                }

                for (int i = 0; i < roleEntries.length(); i++) {
                    JSONObject obj = roleEntries.getJSONObject(i);

                    Iterator iterator = obj.keys();

                    while(iterator.hasNext()) {
                        String key = (String) iterator.next();

                        listItems.add(key);

                        roleItems.add(key);

                        jsonItems.put(obj);
                    }
                }

                // Nationwide categories are added for "U" and "KM" only. Res, the Res+ roles, O4,
                // VAR, AVAR and B never see them, because their key is "Res" or "".
                if (ageGroupKey.equals("U") || ageGroupKey.equals("KM")) {
                    bundesweitEntries = bundesweitJson.getJSONObject(entry.getRole()).getJSONArray(ageGroupKey);

                    for (int i = 0; i < bundesweitEntries.length(); i++) {
                        JSONObject obj = bundesweitEntries.getJSONObject(i);

                        Iterator iterator = obj.keys();

                        while (iterator != null && iterator.hasNext()) {
                            String key = (String) iterator.next();

                            listItems.add(key);

                            bundesweitItems.add(key);

                            jsonItems.put(obj);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty list shows the hint text instead of an adapter.
            if (listItems.size() == 0) {
                TextView noItems = findViewById(R.id.tvNoItems);

                noItems.setVisibility(View.VISIBLE);
            } else {
                listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, listItems));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each branch below sets some of fixum, travel refund and meal allowance,
                        // and the first branch whose condition matches wins. A JSONException shows
                        // a toast and stores its text under "RLOError", but the entry is still
                        // saved with whatever had been set before the error.
                        try {
                            entry.setTag((String) listItems.get(position));

                            int fixum = 0;
                            int verpflegung = 0;
                            int fahrtkostenersatz = 0;

                            if (((String) listItems.get(position)).equals("Regionalliga O") && state != null && (state.equals("Burgenland") || state.equals("Niederösterreich") || state.equals("Wien"))) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                // The weekday comes from entry.getDate() here, read as Vienna
                                // time. Most other branches use the match begin instead.
                                LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna"));

                                if (!(localDateTime.getDayOfWeek().equals(DayOfWeek.valueOf("SATURDAY")) || localDateTime.getDayOfWeek().equals(DayOfWeek.valueOf("SUNDAY")))) {
                                    verpflegung = categoryJson.getInt("Wochentagspauschale");
                                }

                                // The refund is capped at the category's km limit. Example:
                                // km-Maximum 100, km-Geld 42 and 150 total km give min(4200, 6300)
                                // = 4200.
                                fahrtkostenersatz = Math.min(categoryJson.getInt("km-Maximum") * categoryJson.getInt("km-Geld"), entry.getTotalKm() * categoryJson.getInt("km-Geld"));
                            } else if (((String) listItems.get(position)).equals("1. Landesliga") && state != null && state.equals("Niederösterreich")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna"));

                                if (!(localDateTime.getDayOfWeek().equals(DayOfWeek.valueOf("SATURDAY")) || localDateTime.getDayOfWeek().equals(DayOfWeek.valueOf("SUNDAY")))) {
                                    verpflegung = categoryJson.getInt("Wochentagspauschale");
                                }
                            } else if (((String) listItems.get(position)).endsWith("+ FK") && state != null && state.equals("Wien")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                fahrtkostenersatz = categoryJson.getInt("Fahrtkostenersatz");

                            } else if (((String) listItems.get(position)).equals("ÖFB Frauenliga") && entry.getRole().startsWith("A")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                // A distance of 1 always picks the first row of the table at or
                                // above 1, so the refund does not depend on the trip length.
                                fahrtkostenersatz = getReimbursementIfEligible(categoryJson, 1);

                            } else if (state != null && state.equals("Niederösterreich") && ((String) listItems.get(position)).startsWith("Freundschaftsspiel BL")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                fahrtkostenersatz = getReimbursement(categoryJson);

                                verpflegung = calculateOvernightAllowance(entry);
                            } else if (state != null && state.equals("Oberösterreich") && ((String) listItems.get(position)).startsWith("RLM")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                LocalDateTime eventDate = Entry.convertToLocalDateTime(entry.getMatchbegin());

                                // for the derby Friday counts as weekend too
                                if (((String) listItems.get(position)).equals("RLM Derby")) {
                                    if (eventDate.getDayOfWeek() != DayOfWeek.FRIDAY && eventDate.getDayOfWeek() != DayOfWeek.SATURDAY && eventDate.getDayOfWeek() != DayOfWeek.SUNDAY) {
                                        fixum = categoryJson.getInt("Wochentag");
                                    } else {
                                        fixum = categoryJson.getInt("Wochenende");
                                    }
                                } else if (eventDate.getDayOfWeek() != DayOfWeek.SATURDAY && eventDate.getDayOfWeek() != DayOfWeek.SUNDAY) {
                                    fixum = categoryJson.getInt("Wochentag");
                                } else {
                                    fixum = categoryJson.getInt("Wochenende");
                                }
                            } else if (state != null && state.equals("Oberösterreich") && (((String) listItems.get(position)).equals("FS RL:Int.") || ((String) listItems.get(position)).equals("FS RL:BL/BL2"))) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                LocalDateTime eventDate = Entry.convertToLocalDateTime(entry.getMatchbegin());

                                if (eventDate.getDayOfWeek() != DayOfWeek.SATURDAY && eventDate.getDayOfWeek() != DayOfWeek.SUNDAY) {
                                    // Weekdays are split at 17:00 on the same day, and isBefore is
                                    // strict. A kickoff at 16:59 reads "Tag", one at 17:00 reads
                                    // "Abend".
                                    if (eventDate.isBefore(LocalDateTime.from(eventDate).withHour(17).withMinute(0))) {
                                        fixum = categoryJson.getInt("Tag");
                                    } else {
                                        fixum = categoryJson.getInt("Abend");
                                    }
                                } else {
                                    fixum = categoryJson.getInt("Wochenende");
                                }

                                // Travel is 42 per total km, for example 120 km gives 5040.
                                fahrtkostenersatz = 42 * entry.getTotalKm();
                            } else if (state != null && state.equals("Vorarlberg") && ((String) listItems.get(position)).startsWith("AKA")) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                fahrtkostenersatz = categoryJson.getInt("Fahrtkosten");
                            } else if (roleItems.contains(listItems.get(position))) {
                                // Role categories store a plain integer under the label rather
                                // than an object, and that number is the fixum.
                                fixum = jsonItems.getJSONObject(position).getInt((String) listItems.get(position));

                                if (state != null && state.equals("Steiermark")) {
                                    if (((String) listItems.get(position)).startsWith("FS Frauenspiel StFV")) {
                                        fahrtkostenersatz = 0;
                                    } else {
                                        // Each passenger adds passengerMileage, default 5, per km
                                        // driven with that many riders. Example: 100 km alone and
                                        // 50 km with one rider gives 4400 + 50 × 49 = 6850.
                                        fahrtkostenersatz = 44 * entry.getKm() + entry.getKmInCarpool1() * (44 + prefs.getInt("passengerMileage", 5)) + entry.getKmInCarpool2() * (44 + 2 * prefs.getInt("passengerMileage", 5)) + entry.getKmInCarpool3() * (44 + 3 * prefs.getInt("passengerMileage", 5));
                                    }
                                } else if (state != null && state.equals("Kärnten")) {
                                    int mileage = prefs.getInt("mileage", 42);
                                    int passengerMileage = prefs.getInt("passengerMileage", 5);

                                    LocalDateTime localDateTime = Entry.convertToLocalDateTime(entry.getMatchbegin());

                                    // The 2400 meal allowance applies only Monday to Thursday and
                                    // only to categories that neither start with "FS" nor equal
                                    // "U17+4".
                                    if (!(localDateTime.getDayOfWeek() == DayOfWeek.FRIDAY || localDateTime.getDayOfWeek() == DayOfWeek.SATURDAY || localDateTime.getDayOfWeek() == DayOfWeek.SUNDAY || ((String) listItems.get(position)).startsWith("FS") || ((String) listItems.get(position)).equals("U17+4"))) {
                                        verpflegung = 2400;
                                    }

                                    if (((String) listItems.get(position)).equals("RLM Derby")) {
                                        // Only the derby uses the user's mileage settings split by
                                        // carpool size; every other category pays a flat 42 per
                                        // total km.
                                        fahrtkostenersatz = mileage * entry.getKm() + entry.getKmInCarpool1() * (mileage + passengerMileage) + entry.getKmInCarpool2() * (mileage + 2 * passengerMileage) + entry.getKmInCarpool3() * (mileage + 3 * passengerMileage);
                                    } else {
                                        fahrtkostenersatz = 42 * entry.getTotalKm();
                                    }
                                } else if (state != null && state.equals("Oberösterreich")) {
                                    fahrtkostenersatz = 42 * entry.getTotalKm();
                                } else if (state != null && state.equals("Salzburg")) {
                                    if (((String) listItems.get(position)).equals("FS NW") && entry.getTotalKm() / 2 <= 20 && ((String) listItems.get(position)).startsWith("FS")) {
                                        fahrtkostenersatz = 0;
                                    } else {
                                        fahrtkostenersatz = (int) Math.ceil(45 * entry.getTotalKm());

                                        // Tiers use the one-way distance. Example: 100 total km is
                                        // 50 one way, which gives 1000, and an adult game on a
                                        // Tuesday adds 1000 for 2000 in all.
                                        if (entry.getTotalKm() / 2 <= 15) {
                                            verpflegung = 700;
                                        } else if (entry.getTotalKm() / 2 <= 70) {
                                            verpflegung = 1000;
                                        } else if (entry.getTotalKm() / 2 > 70) {
                                            verpflegung = 1600;
                                        }

                                        if (!(entry.getLocalDateTime().getDayOfWeek() == DayOfWeek.FRIDAY || entry.getLocalDateTime().getDayOfWeek() == DayOfWeek.SATURDAY || entry.getLocalDateTime().getDayOfWeek() == DayOfWeek.SUNDAY)) {
                                            if (entry.isYouth()) {
                                                verpflegung += 600;
                                            } else {
                                                verpflegung += 1000;
                                            }
                                        }
                                    }
                                } else if (state != null && state.equals("Tirol") && !((String) listItems.get(position)).startsWith("FS")) {
                                    // Tirol pays only the km driven as driver, and FS categories
                                    // get no refund.
                                    fahrtkostenersatz = entry.getKmAsDriver() * 42;
                                }
                            } else if (bundesweitItems.contains(listItems.get(position))) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                fixum = categoryJson.getInt("Fixum");

                                if (categoryJson.getBoolean("Reisekostenersatz")) {
                                    fahrtkostenersatz = findReimbursement(entry.getTotalKm() / 2, rootJson);
                                }
                                if (categoryJson.getBoolean("Verpflegung")) {
                                    verpflegung = calculateOvernightAllowance(entry);
                                }

                                // A new entry is marked with setPaid(0); an edited entry keeps its
                                // payment state.
                                if (editEntry == null) {
                                    entry.setPaid(0);
                                }
                            } else if (bundesligaItems.contains(listItems.get(position))) {
                                categoryJson = jsonItems.getJSONObject(position).getJSONObject((String) listItems.get(position));

                                if (editEntry == null) {
                                    if (!entry.getRole().equals("B")) {
                                        int preSmallGame = prefs.getInt("prematch_bl_small", 120);
                                        int preBigGame = prefs.getInt("prematch_bl_big", 240);
                                        int postGame = prefs.getInt("bl_time_postmatch", 120) - prefs.getInt("postmatch", 60);

                                        // Entries whose counted value is -4 keep their date and
                                        // work time. That same value is reset to 1 further down
                                        // once pricing is done.
                                        if (entry.getCounted() != -4) {
                                            if (entry.getKm1() <= 300) {
                                                // The start moves back by the pre-match minutes: 120
                                                // by default when getKm1() is at most 300, otherwise
                                                // 240. Example: an 18:00 match at 250 km starts at
                                                // 16:00. Work time grows by bl_time_postmatch minus
                                                // postmatch, with defaults 120 − 60 = 60.
                                                entry.setDate(entry.getMatchbegin() - (60000 * preSmallGame));

                                                entry.setWorkTime(entry.getWorkTime() + postGame);
                                            } else {
                                                entry.setDate(entry.getMatchbegin() - (60000 * preBigGame));

                                                entry.setWorkTime(entry.getWorkTime() + postGame);
                                            }
                                        }
                                    }
                                    entry.setPaid(0);

                                }

                                fixum = categoryJson.getInt("Fixum");

                                fahrtkostenersatz = getReimbursement(categoryJson);

                                verpflegung = calculateOvernightAllowance(entry);
                            }

                            // The fourth Income value is fixed at 0 on this path, whereas the
                            // manual path keeps getOtherIncome().
                            entry.setIncomes(new Income(fixum, fahrtkostenersatz, verpflegung, 0));

                            // prae may not exceed the computed income; it is lowered to match and
                            // the user is told why.
                            if (entry.getIncome() < entry.getPrae()) {
                                Toast.makeText(getApplicationContext(), R.string.praeGreaterOfficial, Toast.LENGTH_LONG).show();
                                entry.setPrae(entry.getIncome());
                            }

                            // Passes the current billable expenses back through the setter once
                            // the new incomes are in place.
                            entry.setBillableExpensesAndUpdate(entry.getBillableExpenses());
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            prefs.edit().putString("RLOError", e.toString()).apply();
                            e.printStackTrace();
                        }
                        if (entry.getCounted() == -4) {
                            entry.setCounted(1);
                        }
                        if (entry.isPraeBetter() && editEntry == null) {
                            entry.setWithPrae(true);
                        }
                        // Both the list and the manual path reset the category to the first entry
                        // of categories_array.
                        entry.setCategory(getResources().getStringArray(R.array.categories_array)[0]);

                        if (editEntry != null) {
                            // A non-editable original is duplicated and the logbook opens at once.
                            // The linked entry and the calendar step are skipped in that case.
                            if (!editEntry.shouldBeEditable()) {
                                viewModel.duplicateEntry(entry);

                                Intent replacementIntent = new Intent(parent.getContext(), MainActivity.class);

                                replacementIntent.putExtra("navItem", R.id.nav_logbook);

                                startActivity(replacementIntent);

                                return;
                            }

                            viewModel.saveEntry(entry);
                        } else {
                            viewModel.createEntry(entry);
                        }

                        if (linkedEntry != null) {
                            if (linkedEntry.shouldBeEditable()) {
                                viewModel.saveEntry(linkedEntry);
                            } else {
                                viewModel.duplicateEntry(linkedEntry);
                            }
                        }

                        // The calendar screen's result then opens the logbook through
                        // onActivityResult.
                        addCalendarEvent();
                    }
                });
            }
        }

        TextView detailText = findViewById(R.id.detail);
        // Renders the hint as HTML; the LinkMovementMethod on the next line makes its links
        // tappable.
        detailText.setText(HtmlCompat.fromHtml(getString(R.string.item_select_hint), 0));
        detailText.setMovementMethod(LinkMovementMethod.getInstance());

        ImageButton sendButton = findViewById(R.id.sendButton);

        // Manual entry: the typed amounts replace any category pricing. This button is wired on
        // both the free and the list path.
        sendButton.setOnClickListener(new ImageButton.OnClickListener() {
            public void onClick(View v) {
                if (editEntry != null) {
                    // Nights come from the edited entry before anything is saved.
                    entry.setNights(editEntry.getNights());
                }

                // The tag needs at least two characters.
                if (tagField.getText().toString().length() >= 2) {
                    // The real income must be digits with an optional fractional part; the other
                    // two fields may also be empty. Signs, "12." and ".5" are all rejected.
                    if (realIncomeField.getText().toString().matches("\\d+(\\.\\d+|)") && (officialIncomeField.getText().toString().matches("\\d+(\\.\\d+|)") || officialIncomeField.getText().length() == 0) && (oefbAllowanceField.getText().toString().matches("\\d+(\\.\\d+|)") || oefbAllowanceField.getText().length() == 0)) {
                        // Values are stored in hundredths, rounded: "12.5" becomes 1250.
                        int realIncome = (int) Math.round(Double.valueOf(realIncomeField.getText().toString()) * 100.0);
                        int drivingIncome = 0;
                        int overnightIncome = 0;

                        if (officialIncomeField.getText().length() > 0) {
                            drivingIncome = (int) Math.round(Double.valueOf(officialIncomeField.getText().toString()) * 100.0);
                        }

                        if (oefbAllowanceField.getText().length() > 0) {
                            overnightIncome = (int) Math.round(Double.valueOf(oefbAllowanceField.getText().toString()) * 100.0);
                        }

                        // Non-elite users may enter at most 40000 in total. Example: 300 + 80 + 30
                        // = 41000 is rejected with a toast.
                        if (realIncome + drivingIncome + overnightIncome <= 40000 || elite) {
                            entry.setIncomes(new Income(realIncome, drivingIncome, overnightIncome, entry.getOtherIncome()));

                            if (entry.getIncome() < entry.getPrae()) {
                                Toast.makeText(getApplicationContext(), R.string.praeGreaterOfficial, Toast.LENGTH_LONG).show();
                                entry.setPrae(entry.getIncome());
                            }

                            entry.setTag(tagField.getText().toString());
                            if (entry.getCounted() == -4) {
                                entry.setCounted(1);
                            }
                            entry.setCategory(getResources().getStringArray(R.array.categories_array)[0]);
                            if (entry.isPraeBetter() && editEntry == null) {
                                entry.setWithPrae(true);
                            }

                            if (editEntry != null) {
                                // Same rule as in the list listener: a non-editable original is
                                // duplicated, and the linked entry and the logbook redirect via
                                // onActivityResult are skipped.
                                if (!editEntry.shouldBeEditable()) {
                                    viewModel.duplicateEntry(entry);

                                    Intent replacementIntent = new Intent(getApplicationContext(), MainActivity.class);

                                    replacementIntent.putExtra("navItem", R.id.nav_logbook);

                                    startActivity(replacementIntent);

                                    return;
                                }
                                viewModel.saveEntry(entry);
                            } else {
                                viewModel.createEntry(entry);
                            }

                            if (linkedEntry != null) {
                                if (linkedEntry.shouldBeEditable()) {
                                    viewModel.saveEntry(linkedEntry);
                                } else {
                                    viewModel.duplicateEntry(linkedEntry);
                                }
                            }

                            // Only premium users or youth entries get the calendar insert; others
                            // go straight to the logbook by calling onActivityResult with request
                            // 10.
                            if (premium || entry.isYouth()) {
                                addCalendarEvent();
                            } else {
                                onActivityResult(10, 0, null);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.maximumRespected, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.enterPositiveAmount, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.enterFull, Toast.LENGTH_SHORT).show();
                }
            }
        });

        View field = findViewById(R.id.clMain);

        // apply the system insets as margins and consume them
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only on API 30 and above. Navigation bar, caption bar and cutout insets become the
            // root view's margins.
            field.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets listInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                    buttonParams.topMargin = listInsets.top;
                    buttonParams.leftMargin = listInsets.left;
                    buttonParams.rightMargin = listInsets.right;
                    buttonParams.bottomMargin = listInsets.bottom;

                    v.setLayoutParams(buttonParams);

                    // Consuming the insets keeps child views from applying them a second time.
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that its callbacks stop touching the views of a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
