/*
 * Hosts the screen for adding a referee match entry, or editing one when the intent carries an
 * "editEntry" extra. New entries get two tabs, an SMS/email parsing fragment and a manual
 * fragment; edit mode shows only the manual fragment. A fragment passes its finished entry to
 * acceptEntry, which either submits at once or first asks for notes in a dialog. submitEntry sends
 * non-premium users to ManualMapsActivity unless either entry is marked YOUTH; otherwise it runs a
 * SubmitTask and starts the intent it returns. The chosen tab is saved under "tab" so it survives
 * recreation.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import att.jandlapps.App;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class AddMatchEntry extends AppCompatActivity {
    /**
     * Entry most recently handed over by a fragment through acceptEntry; it is submitted together
     * with editEntry.
     */
    private Entry entry;
    Fragment smsFragment;
    Fragment manualFragment;
    /**
     * Entry being edited, read from the launching intent; null means a new entry and turns on the
     * tab layout in onCreate.
     */
    Entry editEntry;
    SharedPreferences preferences;
    /**
     * 0 for the SMS/email tab and 1 for the manual tab; written to the saved state under "tab".
     */
    private int selectedTab;
    private FloatingActionButton floatingButton;
    private boolean premium;
    private String address;
    private ProgressBar progressBar;

    /**
     * The premium gate is passed if premium is set, or if entry or editEntry is non-null and
     * marked YOUTH; with both null and no premium, the user is always redirected.
     */
    private void submitEntry() {
        if (!this.premium && (entry == null || entry.getWithReserve() != Entry.YOUTH) && (editEntry == null || editEntry.getWithReserve() != Entry.YOUTH)) {
            Toast.makeText(this, R.string.premium_only, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, ManualMapsActivity.class);
            intent.putExtra("entry", entry);
            intent.putExtra("editEntry", editEntry);
            this.startActivity(intent);
        } else {
            floatingButton.hide();
            progressBar.setVisibility(View.VISIBLE);
            // The task gets entry and editEntry as its two parameters; the button stays hidden
            // until the result is handled or the activity resumes, so it cannot be pressed again
            // meanwhile.
            new AddMatchEntry.SubmitTask().execute(entry, editEntry);
        }
    }

    private void showNotesDialog() {
        // Inflated without a parent because the dialog supplies the container through setView.
        final View dialogView = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_dialog, null);
        final EditText notesInput = dialogView.findViewById(R.id.notesInput);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ask_notes_title)
                .setMessage(R.string.ask_notes)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, (di, i) -> di.dismiss())
                .setView(dialogView)
                .create();

        // The positive click handler is attached after the dialog is shown rather than through the
        // builder, because builder buttons always dismiss the dialog, and a rejected note must
        // leave it open.
        dialog.setOnShowListener(dialog1 -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> {
                    // At least five characters are required, so "late" is rejected with a toast,
                    // while "delay" is stored on entry before submitting.
                    if (notesInput.getText().toString().length() < 5) {
                        Toast.makeText(AddMatchEntry.this.getApplicationContext(), R.string.error_note_short, Toast.LENGTH_LONG).show();
                    } else {
                        entry.setNotes(notesInput.getText().toString());
                        submitEntry();
                        dialog.dismiss();
                    }
                }));

        dialog.show();
    }

    /**
     * Given notes always overwrite the entry's notes. The entry is submitted without asking when
     * it shouldBeEditable and there is no editEntry, the editEntry is past its edit time, or the
     * new entry is still in its edit time; otherwise the dialog is shown only if no notes were
     * passed in.
     */
    public void acceptEntry(Entry acceptedEntry, String notes) {
        if (notes != null)
            acceptedEntry.setNotes(notes);
        entry = acceptedEntry;
        address = acceptedEntry.getAddress();
        // submit directly if the condition applies, otherwise ask for notes unless they were given
        if (acceptedEntry.shouldBeEditable() && (editEntry == null || !editEntry.isInEditTime() || acceptedEntry.isInEditTime()))
            submitEntry();
        else if (notes == null)
            showNotesDialog();
        else
            submitEntry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any layout work because its presence decides between tabbed and manual-only
        // mode further down.
        editEntry = getIntent().getParcelableExtra("editEntry");

        setContentView(R.layout.add_job);
        setSupportActionBar(findViewById(R.id.toolbar));

        progressBar = findViewById(R.id.progress_bar);
        floatingButton = findViewById(R.id.fab);

        final FrameLayout frameLayout = findViewById(R.id.add_job_frame_layout);
        // WindowInsets.getInsets(int) exists only from API 30, so older devices keep the layout
        // margins unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.setOnApplyWindowInsetsListener((v, windowInsets) -> {
                // The frame's margins are replaced by the navigation bar, caption bar and cutout
                // insets, and the insets are reported as consumed so children do not apply them
                // again.
                final Insets systemWindows = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = systemWindows.bottom;
                params.leftMargin = systemWindows.left;
                params.rightMargin = systemWindows.right;
                v.setLayoutParams(params);
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            });
            // The layout margins are captured once, outside the listener, so every inset dispatch
            // adds to the original value instead of piling up: a 16 px margin with a 48 px bar
            // stays 64 px on each pass, not 112 px on the second.
            int bottomMargin = ((ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams()).bottomMargin;
            int rightMargin = ((ViewGroup.MarginLayoutParams) floatingButton.getLayoutParams()).rightMargin;
            View.OnApplyWindowInsetsListener insetsListenerOnButtons = (v, windowInsets) -> {
                final Insets systemWindows = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = systemWindows.bottom + bottomMargin;
                params.rightMargin = systemWindows.right + rightMargin;
                v.setLayoutParams(params);
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            };
            floatingButton.setOnApplyWindowInsetsListener(insetsListenerOnButtons);
            progressBar.setOnApplyWindowInsetsListener(insetsListenerOnButtons);
        }

        // After recreation the button is shown and the progress bar hidden.
        if (savedInstanceState != null) {
            floatingButton.show();
            progressBar.setVisibility(View.GONE);
        }

        // Begin the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // New fragment instances are built on every onCreate and receive all intent extras as
        // arguments.
        smsFragment = new AddMatchEntrySMSFragment();
        smsFragment.setArguments(getIntent().getExtras());
        manualFragment = new AddMatchEntryManualFragment();
        manualFragment.setArguments(getIntent().getExtras());

        // Replace the contents of the container with the new fragment
        if (editEntry == null) {
            // tab layout added
            TabLayout tabLayout = findViewById(R.id.tab_layout);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_text_sms_email)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_manual)));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = smsFragment;
                    if (tab.getPosition() == 0) AddMatchEntry.this.selectedTab = 0;
                    else if (tab.getPosition() == 1) {
                        fragment = AddMatchEntry.this.manualFragment;
                        AddMatchEntry.this.selectedTab = 1;
                    }
                    // When the activity was recreated, selecting a tab only updates selectedTab
                    // and does not swap fragments.
                    if (savedInstanceState == null) {
                        transaction.replace(R.id.add_job_frame_layout, fragment);
                        transaction.commit();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // if the intent indicates to start with the manual tab, show it
            if (getIntent().getIntExtra("selectTab", -1) == 1) {
                transaction.replace(R.id.add_job_frame_layout, manualFragment);
                // Selecting the second tab also runs the listener above, which commits its own
                // replace with the manual fragment when there is no saved state.
                tabLayout.getTabAt(1).select();
                selectedTab = 1;
            } else if (savedInstanceState != null) {
                // Restores the tab saved in onSaveInstanceState, falling back to the first tab.
                if (savedInstanceState.getInt("tab", 0) == 0)
                    tabLayout.getTabAt(0).select();
                else
                    tabLayout.getTabAt(1).select();
            } else {
                // Default start: the SMS/email fragment on the first tab.
                transaction.replace(R.id.add_job_frame_layout, smsFragment);
                selectedTab = 0;
            }
        } else {
            // In edit mode the tabs are hidden; the manual fragment is added only on first
            // creation, since after recreation the fragment manager restores the existing one.
            findViewById(R.id.tab_layout).setVisibility(View.GONE);
            if (savedInstanceState == null) {
                transaction.add(R.id.add_job_frame_layout, manualFragment);
            }
        }
        // Committed in every branch, even when nothing was queued on it.
        transaction.commit();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the flag was never stored; submitEntry reads it.
        premium = preferences.getBoolean("premium", false);

        // enable back arrow function
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the controls hidden by submitEntry, for instance when the user returns from the
        // activity the task started.
        progressBar.setVisibility(View.GONE);
        floatingButton.show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("tab", selectedTab);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs the inherited task with the entry pair and treats its result as an Intent.
     */
    private class SubmitTask extends DirectionsIntentTask {
        @Override
        protected void onPostExecute(Object result) {
            handleResult((Intent) result);
        }

        protected void handleResult(Intent intent) {
            // A null intent counts as failure: the controls are restored and an info dialog
            // appears.
            if (intent == null) {
                progressBar.setVisibility(View.GONE);
                floatingButton.show();
                // The dialog is skipped while the activity is finishing, since a dialog cannot be
                // attached to a closing window.
                if (!isFinishing()) App.showInfoDialog(AddMatchEntry.this, "");
            } else {
                AddMatchEntry.this.startActivity(intent);
            }
        }
    }
}
