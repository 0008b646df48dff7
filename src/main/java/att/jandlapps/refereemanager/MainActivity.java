/*
 * Main screen of the app: a navigation drawer whose items swap content fragments, a toolbar year
 * spinner, entitlement checks that lock premium items, plus Excel import and export. A drawer tap
 * runs onNavigationItemSelected, then selectMenuItem and showFragment, which finds or adds a
 * fragment tagged with the menu id and passes it to NavigationViewModel, either at once or after
 * the drawer closes; LiveData observers set in onCreate then show it in a committed transaction.
 * For import, ExcelUploadTask parses .xls files itself, or copies a .xlsx file to the cache and
 * uploads it for a server check, after which ExcelImportTask parses it with Apache POI. Export
 * only queues two chained WorkManager jobs through ExportTask. The SharedPreferences instance is
 * shared state throughout: entitlement flags, profile fields, dialog flags, the "ImportFertig"
 * import guard and the "lastRequestDate" export guard.
 */
package att.jandlapps.refereemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import att.jandlapps.App;
import att.jandlapps.refereemanager.skulist.AcquireFragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import org.acra.ACRA;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

/**
 * The activity registers itself as the drawer's item listener, so a tap calls
 * onNavigationItemSelected. The same method is also called directly for the first screen, for back
 * navigation, for the upgrade dialog and as a redirect from locked items.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    CoordinatorLayout coordinatorLayout;
    ReviewManager reviewManager;
    private Menu navigationMenu;
    public Spinner yearSpinner;
    private FragmentManager fragmentManager;
    /**
     * Shared by showFragment and the fragment observer in onCreate. showFragment begins it and may
     * add a new fragment to it. The observer then shows the selected fragment on it and commits,
     * so a new fragment's add and show go out in one commit. The observer begins a fresh
     * transaction only while this field is still null.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Holds a fragment picked by showFragment until it is handed to navigationViewModel. It is set
     * back to null once handed over, either at once or in onDrawerClosed, so a non-null value
     * means a switch is waiting for the drawer to close.
     */
    private Fragment currentFragment;
    private NavigationViewModel navigationViewModel;
    /**
     * Position in yearSpinner. onCreate sets it to 0, or to the value saved under "selectedItem";
     * after recreation the year-index observer or onCreateOptionsMenu replaces it with the view
     * model's value. onSaveInstanceState stores it again.
     */
    public int selectedYearIndex = -1;
    /**
     * Year strings in spinner order, rebuilt by populateYearSpinner each time the options menu is
     * created, so a spinner position indexes directly into this list.
     */
    private List yearList;
    /**
     * Saved under "navItem" and used by onCreate after recreation to pick the item to show.
     * launchFilePicker and the nav_rate redirect overwrite it, so the saved state never points at
     * those items.
     */
    private int selectedNavItemId;
    /**
     * Starts at nav_income. The nav_rate redirect restores selectedNavItemId from it, and the end
     * of onNavigationItemSelected refreshes it.
     */
    private int previousNavItemId = R.id.nav_income;

    private GoogleSignInClient googleSignInClient;

    private DrawerLayout drawerLayout;
    private View headerView;
    private NavigationView navigationView;
    SharedPreferences preferences;

    private ImageView premiumIcon;
    private ImageView logbookIcon;
    /**
     * Purchase-based entitlements. Each is ORed with the matching stored preference flag in
     * checkPremiumEntitlement, checkEliteEntitlement and isLogbookEnabled.
     */
    private SyncFlags entitlements;

    private EntryViewModel entryViewModel;

    /**
     * Gate checked on every onResume; a false result shows the non-cancelable settings dialog.
     * Returns true only when the "enrcypted" flag is true and name and home_address are non-empty.
     * An email is also required, but only for premium users, so a free user with no email still
     * passes.
     */
    private boolean isProfileComplete() {
        if (!preferences.getBoolean("enrcypted", false))
            return false;
        if (isPremium() && preferences.getString("email", "").equals(""))
            return false;
        if (preferences.getString("home_address", "").equals(""))
            return false;
        if (preferences.getString("name", "").equals(""))
            return false;
        return true;
    }

    /**
     * Puts the current year first, then counts down from "firstYear" to "lastYear", skipping any
     * year already listed. With current year Y, firstYear Y and lastYear Y-2, the list is Y, Y-1,
     * Y-2. With neither key stored, both default to Y and the list holds Y alone. If firstYear is
     * below lastYear, the loop never runs.
     */
    private List buildYearList() {
        List list = new ArrayList<>();
        list.add(String.valueOf(LocalDateTime.now().getYear()));
        for (int i = preferences.getInt("firstYear", LocalDateTime.now().getYear());
             i >= preferences.getInt("lastYear", LocalDateTime.now().getYear()); i--)
            if (list.isEmpty() || !list.contains(String.valueOf(i)))
                list.add(String.valueOf(i));
        return list;
    }

    /**
     * Works out a display name for a picked file. ExcelUploadTask uses the result to choose
     * between the .xls and .xlsx paths.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    // An empty cursor fails moveToFirst and leaves result null, so the path
                    // fallback below runs instead.
                    if (cursor.moveToFirst())
                        result = cursor.getString(cursor.getColumnIndex("_display_name"));
                } finally {
                    cursor.close();
                }
            }
        }
        // Also covers non-content schemes. For a path ending in "/docs/report.xls" this yields
        // "report.xls"; a path with no '/' is returned unchanged.
        if (result == null) {
            // fall back to the last path segment
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1)
                result = result.substring(cut + 1);
        }
        return result;
    }

    /**
     * Handles results by request code: 1 is the Excel file chosen in launchFilePicker, 25 is the
     * return from IncomeActivity started by the nav_rate branch, and 81 is the image from
     * pickFromGallery. Code 24 (settings) is not handled here; onResume runs again afterwards and
     * repeats the profile check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        Log.d("App-Log", "onActivityResult: " + requestCode + "/25" + "resultCode:" + resultCode + "/0");
        // The import item's spinner, attached in onNavigationItemSelected before the picker
        // opened, is hidden for every result, including a cancelled pick. If a file was picked,
        // ExcelUploadTask.onPreExecute makes it visible again right away.
        MenuItem importItem = navigationMenu.findItem(R.id.nav_import_excel);
        View view = importItem.getActionView();
        if (view != null)
            view.setVisibility(View.GONE);

        // Both the result code and the data URI must be present; a cancelled chooser returns no
        // data and starts no task.
        if (requestCode == 1 && resultCode == RESULT_OK
                && resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            new ExcelUploadTask().execute(uri);
        } else if (requestCode == 25 && resultCode == RESULT_CANCELED)
            updateUi();
        else if (requestCode == 81 && resultCode == RESULT_OK) {
            // For code 81 the data intent is used without a null check. If decoding the bitmap
            // throws IOException, bitmap stays null and that null is passed on to
            // saveProfileImage.
            Uri uri = resultData.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // updateUi afterwards reloads the header image from the app-private profile.png,
            // provided that file exists.
            AppSettingsFragment.saveProfileImage(bitmap, this);
            updateUi();
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * The setup order matters. Preferences and entitlements must exist before the first
     * onNavigationItemSelected near the end, because that call runs isPremium and isElite. The
     * LiveData observers are registered after it, so the fragment already queued in the view model
     * reaches the fragment observer when the activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be created before any isPremium or isElite call, because both read it.
        entitlements = new SyncFlags(this);

        // Attach to view model
        navigationViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
        // Both view models are scoped to this activity through ViewModelProvider(this), so their
        // LiveData (fragment, tab, year, year index) survives rotation. entryViewModel is also
        // used by the import tasks to insert rows and read the current maximum ids.
        entryViewModel = new ViewModelProvider(this).get(EntryViewModel.class);

        reviewManager = ReviewManagerFactory.create(this);

        // Requests the account email and an ID token. The upload in ExcelUploadTask later reads
        // that token from the last signed-in account and sends it as the "token" parameter.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // With readAgain false, the XML defaults are written only for keys never set, so values
        // the user changed are kept.
        androidx.preference.PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // The application-context preferences are read and written by every entitlement check,
        // dialog flag and import or export guard in this class.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // reset notification counter
        preferences.edit().putInt("notifications", 0).apply();

        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Completes a switch that showFragment deferred: it closed the drawer instead of
            // switching, leaving currentFragment set. The fragment is handed over only if it
            // differs from the view model's current value, and the field is then cleared so later
            // closes do nothing.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (currentFragment == null) {
                    return;
                }
                // show the fragment chosen while the drawer was open
                if (currentFragment != navigationViewModel.getFragmentLive().getValue())
                    navigationViewModel.setFragment(currentFragment);
                currentFragment = null;
            }
        };

        drawerLayout.addDrawerListener(toggle);

        // Aligns the toolbar's drawer icon with the drawer's restored open or closed state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);

        FrameLayout frameLayout = findViewById(R.id.nav_host_fragment);
        navigationView.setNavigationItemSelectedListener(this);
        // apply system insets as margins on API 30+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Turns the navigation-bar, caption-bar and display-cutout insets into margins on all
            // four sides of the view. Returning CONSUMED stops child views from applying the same
            // insets again.
            View.OnApplyWindowInsetsListener listener = new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    Insets bars = windowInsets.getInsets(
                            WindowInsetsCompat.Type.navigationBars()
                                    | WindowInsetsCompat.Type.captionBar()
                                    | WindowInsetsCompat.Type.displayCutout()
                    );
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.topMargin = bars.top;
                    mlp.bottomMargin = bars.bottom;
                    mlp.leftMargin = bars.left;
                    mlp.rightMargin = bars.right;
                    view.setLayoutParams(mlp);
                    return WindowInsetsCompat.CONSUMED.toWindowInsets();
                }
            };
            // One listener instance serves both views. The one on frameLayout is replaced further
            // down by a listener that leaves the top margin unchanged, so only navigationView
            // keeps this four-sided version.
            navigationView.setOnApplyWindowInsetsListener(listener);
            frameLayout.setOnApplyWindowInsetsListener(listener);
        }

        // initialize menu
        navigationMenu = navigationView.getMenu();

        fragmentManager = getSupportFragmentManager();
        androidx.core.app.NotificationManagerCompat notificationManager = androidx.core.app.NotificationManagerCompat.from(this);
        // -2 is the "extra absent" sentinel. Any other value means the activity was opened from
        // the training notification, which is removed using id 126.
        if (getIntent().getIntExtra("training", -2) != -2) {
            // remove training notification
            notificationManager.cancel(126);
        }

        // The "id" extra carries the id of the notification that opened the activity, so that
        // notification is cleared; -1 means none.
        if (getIntent().getIntExtra("id", -1) != -1) {
            // remove the notification that opened this activity
            notificationManager.cancel(getIntent().getIntExtra("id", -1));
        }

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // With saved state, the year position and menu id written by onSaveInstanceState are
        // restored; otherwise they start at 0, where 0 as a menu id means "none saved".
        selectedYearIndex = savedInstanceState != null
                ? savedInstanceState.getInt("selectedItem")
                : 0;
        selectedNavItemId = savedInstanceState != null
                ? savedInstanceState.getInt("navItem")
                : 0;

        // A saved menu id takes priority; otherwise the launching intent's "navItem" extra is
        // used, defaulting to nav_income. A fresh launch with no extras therefore opens the income
        // item.
        int navItem = selectedNavItemId != 0
                ? selectedNavItemId
                : getIntent().getIntExtra("navItem", R.id.nav_income);

        // Only a fresh start selects an item here. After recreation the FragmentManager restores
        // the added fragments and the view model still holds the current one, so selecting again
        // would repeat the switch.
        if (savedInstanceState == null) {
            onNavigationItemSelected(
                    navigationMenu.findItem(
                            navItem
                    )
            );
        } else {
            // A raw Observer whose onChanged(Object) casts and forwards to the typed helper a; the
            // same pattern is used by the other two observers.
            navigationViewModel.getYearIndexLive().observe(this, new androidx.lifecycle.Observer() {
                public void a(Integer selectedItem) {
                    selectedYearIndex = selectedItem;
                }

                @Override
                public void onChanged(Object value) {
                    a((Integer) value);
                }
            });
        }

        // For every fragment the view model publishes, the tab state is set to 1, or to 2 when
        // that fragment is currently hidden. State 2 triggers the tab observer below, which hides
        // the view model's current fragment. The selected fragment is then shown and committed.
        navigationViewModel.getFragmentLive().observe(this, new androidx.lifecycle.Observer() {
            public void a(Fragment selectedItem) {
                navigationViewModel.setTab(1);
                if (selectedItem.isHidden()) {
                    navigationViewModel.setTab(2);
                }
                // Reuses the transaction that showFragment began, so a newly added fragment is
                // shown in the same commit as its add.
                if (fragmentTransaction == null)
                    fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.show(selectedItem);
                fragmentTransaction.commit();
            }

            @Override
            public void onChanged(Object value) {
                a((Fragment) value);
            }
        });

        navigationViewModel.getTabLive().observe(this, new androidx.lifecycle.Observer() {
            public void a(Integer state) {
                // Hiding happens in a separate transaction with fade animations, and only when the
                // view model reports a current fragment.
                if (state == 2 && navigationViewModel.getCurrentFragment() != null) {
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    fragmentTransaction.hide(navigationViewModel.getCurrentFragment());
                    fragmentTransaction.commit();
                }
            }

            @Override
            public void onChanged(Object value) {
                a((Integer) value);
            }
        });

        // The callback is always enabled, so back never finishes the activity by default. An open
        // drawer is closed first. Otherwise, unless the launching intent's "back" extra is true,
        // back on the rate screen (matched by toolbar title) asks to exit, and anywhere else
        // returns to income. With "back" true it does nothing.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else if (!getIntent().getBooleanExtra("back", false)) {
                    if (getSupportActionBar().getTitle().equals(getString(R.string.navi_header_rate)))
                        showExitDialog();
                    else onNavigationItemSelected(navigationMenu.findItem(R.id.nav_income));
                }
            }
        });

        // Replaces the listener set on this frame earlier. This one sets only the left, right and
        // bottom margins, so the content frame keeps its own top margin while navigationView keeps
        // the four-sided listener.
        frameLayout = findViewById(R.id.nav_host_fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    Insets bars = windowInsets.getInsets(
                            WindowInsetsCompat.Type.navigationBars()
                                    | WindowInsetsCompat.Type.captionBar()
                                    | WindowInsetsCompat.Type.displayCutout()
                    );
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.leftMargin = bars.left;
                    mlp.rightMargin = bars.right;
                    mlp.bottomMargin = bars.bottom;
                    view.setLayoutParams(mlp);
                    return WindowInsetsCompat.CONSUMED.toWindowInsets();
                }
            });
        }
    }

    /**
     * Runs on creation and again after each invalidateOptionsMenu call, which the import tasks
     * make when they finish. Each run rebuilds the year list and selects the remembered position.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // custom menu
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // year spinner
        yearSpinner = (Spinner) menu.findItem(R.id.action_spinner)
                .getActionView();

        populateYearSpinner(yearSpinner);
        // The view model's index wins over the local field, so after recreation the spinner
        // returns to the year chosen before.
        if (navigationViewModel.getYearIndexLive().getValue() != null)
            selectedYearIndex = (Integer) navigationViewModel.getYearIndexLive().getValue();
        // Must follow populateYearSpinner, because the selection index refers to the adapter that
        // call installs.
        yearSpinner.setSelection(selectedYearIndex);

        // pass the selected year on first run
        if (navigationViewModel.getYearLive().getValue() == null)
            navigationViewModel.setYear(
                    (String) yearList.get(
                            yearSpinner.getSelectedItemPosition()
                    )
            );
        // true lets the inflated menu be displayed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Records "manual" in the hiddenTutorials set, removes the welcome group if the current layout
     * has one, then opens AddEntryActivity with the premium state as an extra.
     */
    public void onFabClick(View view) {
        // don't show the manual tutorial again
        Set<String> hiddenTutorials = new HashSet<>(preferences.getStringSet("hiddenTutorials", new HashSet<>()));
        hiddenTutorials.add("manual");
        preferences.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

        Group group = findViewById(R.id.welcomeGroup);
        if (group != null)
            group.setVisibility(View.GONE);

        Intent intent = new Intent(view.getContext(), AddEntryActivity.class);
        intent.putExtra("premium", isPremium());
        startActivity(intent);
    }

    // called when the user selects a drawer item
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Each drawer item passes through here. Premium-only items (kmlist, tax, trainings,
        // budget, excel, export) show a toast for free users and recurse into nav_rate, returning
        // false so the tapped item is not shown as selected. The logbook, imprint and info items
        // open for every user. Import, excel and export start actions instead of fragments.
        int id = menuItem.getItemId();
        selectedNavItemId = id;

        if (id == R.id.nav_income)
            selectMenuItem(id, menuItem);

        else if (id == R.id.nav_kmlist) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_tax) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_trainings) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_budget) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }

            currentFragment = new RecurrentEntriesFragment();
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_logbook) {
            currentFragment = new EntriesFragment();
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_import_excel) {
            // "ImportFertig" is the string "true" or "false". ExcelUploadTask sets it to "false"
            // in onPreExecute, and it returns to "true" when an import or validation ends. A
            // missing key counts as "true". A spinner is placed on the item until onActivityResult
            // hides it.
            if (preferences.getString("ImportFertig", "true").equals("true")) {
                menuItem.setActionView(new ProgressBar(this));
                launchFilePicker();
            } else Toast.makeText(this,
                    "Der vorherige Excel Import ist noch nicht abgeschlossen. Bitte warten!",
                    Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_excel) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }
            // Export is refused for 15 minutes after the last request stored by showExportDialog.
            // If the request was at 10:00, a tap at 10:10 sees 10:00 not before 09:55 and shows
            // the wait toast; at 10:16, 10:00 is before 10:01 and the dialog opens. Mode 0 here
            // and mode 1 for nav_export choose the spinner item and the final message in
            // ExportTask.
            if (!Entry.convertToLocalDateTime(preferences.getLong("lastRequestDate", 0)).isBefore(LocalDateTime.now().minusMinutes(15)))
                Toast.makeText(this, R.string.wait_for_data_download, Toast.LENGTH_LONG).show();
            else showExportDialog(0);
        } else if (id == R.id.nav_export) {
            if (!isPremium()) {
                Toast.makeText(this, R.string.entry_not_unlocked, Toast.LENGTH_LONG).show();
                onNavigationItemSelected(navigationMenu.findItem(R.id.nav_rate));
                return false;
            }
            if (!Entry.convertToLocalDateTime(preferences.getLong("lastRequestDate", 0)).isBefore(LocalDateTime.now().minusMinutes(15)))
                Toast.makeText(this, R.string.wait_for_data_download, Toast.LENGTH_LONG).show();
            else showExportDialog(1);
        } else if (id == R.id.nav_impressum) {
            selectMenuItem(id, menuItem);
        } else if (id == R.id.nav_rate) {
            // "showAd" defaults to true when absent. A free user is then sent to IncomeActivity
            // (request 25) with the income screen behind it. The rate fragment opens only when
            // "showAd" is absent or false and the first branch did not apply. For example, a
            // premium user with no extra gets the rate fragment, while a premium user with
            // "showAd" true gets neither branch.
            if (getIntent().getBooleanExtra("showAd", true) && !isPremium()) {
                // Restoring the previous id keeps both the saved navigation state and
                // previousNavItemId (refreshed at the end) off nav_rate.
                selectedNavItemId = previousNavItemId;
                selectMenuItemById(R.id.nav_income);
                navigationMenu.close();
                Intent intent = new Intent(this, IncomeActivity.class);
                intent.putExtra("counter", false);
                intent.putExtra("back", getIntent().getBooleanExtra("back", true));
                startActivityForResult(intent, 25);
            } else if (!getIntent().getBooleanExtra("showAd", false)) {
                // The title set here is what the back handler compares with navi_header_rate to
                // decide whether to offer the exit dialog.
                getSupportActionBar().setTitle(R.string.title_rate);
                selectMenuItem(id, menuItem);
                menuItem.setCheckable(true);
                menuItem.setChecked(true);

                // Removing the extra makes a later nav_rate tap read the default true again, so a
                // free user is sent to IncomeActivity on the next attempt.
                getIntent().removeExtra("showAd");
            }
        } else if (id == R.id.nav_info) {
            selectMenuItem(id, menuItem);
        }

        // After any other item, elite users without premium see the upgrade dialog again. The rate
        // item is unchecked and made uncheckable so it does not stay highlighted next to the new
        // item.
        if (id != R.id.nav_rate) {
            if (isElite() && !isPremium())
                showUpgradeDialog();
            navigationMenu.findItem(R.id.nav_rate).setChecked(false);
            navigationMenu.findItem(R.id.nav_rate).setCheckable(false);
        }
        previousNavItemId = selectedNavItemId;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The request code depends on the type of currentFragment: 0 for VpHolderFragement, 1 for
        // TrainingsFragment, 2 for EntriesFragment. It stays -1 otherwise, including when
        // currentFragment is null after a completed switch.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(MainActivity.this, AppSettings.class);
            int requestCode = -1;
            if (currentFragment instanceof VpHolderFragement)
                requestCode = 0;
            else if (currentFragment instanceof TrainingsFragment)
                requestCode = 1;
            else if (currentFragment instanceof EntriesFragment)
                requestCode = 2;
            // With a negative request code, startActivityForResult delivers no result to
            // onActivityResult.
            startActivityForResult(intent, requestCode);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    public boolean isElite() {
        return checkEliteEntitlement();
    }

    /**
     * True if either the stored "elite" flag or the purchase entitlement says so. Because
     * savePremiumState stores this value back, once true it stays true through the preference.
     */
    public boolean checkEliteEntitlement() {
        return preferences.getBoolean("elite", false)
                || entitlements.hasElite();
    }

    /**
     * Controls only the visibility of the logbook icon in the drawer header, via updateUi.
     */
    public boolean isLogbookEnabled() {
        return preferences.getBoolean("logbook", false)
                || entitlements.hasLogbook();
    }

    /**
     * Checks whether this app's NotificationListener is granted notification access. Used by the
     * assignment dialogs to decide whether to open the system access settings.
     */
    public Boolean isNotificationListenerEnabled() {
        String notificationListenerSetting = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (notificationListenerSetting == null) return false;   // null if never enabled before
        // The secure setting is a colon-separated list of flattened component names, such as
        // "pkg.a/pkg.a.Svc:pkg.b/pkg.b.Listener". It is null when no app was ever granted access.
        String[] notificationListeners = notificationListenerSetting.split(":");
        // Compares full flattened component names, package plus class, so only this exact listener
        // class matches.
        String thisPackageName = new ComponentName(this, NotificationListener.class).flattenToString();
        for (String notificationListener : notificationListeners) {
            if (thisPackageName.equals(notificationListener))
                return true;
        }
        return false;
    }

    public boolean isPremium() {
        return checkPremiumEntitlement();
    }

    /**
     * Combines the stored "premium" flag with the purchase entitlement. savePremiumState writes
     * the result back, so premium seen once from SyncFlags stays true in preferences.
     */
    public boolean checkPremiumEntitlement() {
        boolean storedPremium = preferences.getBoolean("premium", false);
        boolean purchasedPremium = entitlements.hasPremium();
        return storedPremium || purchasedPremium;
    }

    /**
     * Shown by the back handler on the rate screen. OK calls finishAffinity, closing this activity
     * and those below it in the task; Cancel leaves everything as it is.
     */
    public void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.advertise_up_title);
        alertDialogBuilder.setMessage(R.string.advertise_up1);

        alertDialogBuilder.setIcon(2131230976);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity rather than finish, so back-stack activities from the same task
                // close too.
                finishAffinity();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing to do
            }
        });

        alertDialogBuilder.show();
    }

    // called by onResume
    public void showEmailDeprecatedDialog() {
        // Shown from onResume whenever "showEmailDeprecated" is true; no cancel handler is set.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.email_deprecated_title);
        alertDialogBuilder.setMessage(R.string.email_deprecated_text);
        // "Later": elite users move on to the recognize-assignments dialog. Other users get
        // "recognizeAssignments" set to "2" and the flag removed. In both cases
        // notification-access settings open if the listener is not yet enabled.
        alertDialogBuilder.setPositiveButton(R.string.later_on, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // recognize assignments here
                if (isElite())
                    showRecognizeAssignmentsDialog();
                else {
                    // The values "2" here and "0" in the other buttons are the stored modes for
                    // assignment recognition.
                    preferences.edit().putString("recognizeAssignments", "2").apply();
                    preferences.edit().remove("showEmailDeprecated").apply();
                }
                if (!isNotificationListenerEnabled()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // "Never" stores mode "0" and marks setup as done via autoIsSetup.
        alertDialogBuilder.setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preferences.edit().putString("recognizeAssignments", "0").apply();
                preferences.edit().putBoolean("autoIsSetup", true).apply();
            }
        });

        alertDialogBuilder.show();
    }


    /**
     * Has only an OK button, which routes through onNavigationItemSelected(nav_rate), so free
     * users land in IncomeActivity and others on the rate fragment. Called from updateUi and after
     * each non-rate drawer selection for elite users without premium.
     */
    public void showUpgradeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.title_upgrade);
        alertDialogBuilder.setMessage(R.string.text_upgrade);
        alertDialogBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onNavigationItemSelected(
                                navigationMenu.findItem(R.id.nav_rate)
                        );
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Both buttons remove "showEmailDeprecated", so onResume stops showing the deprecation dialog
     * once either is chosen here.
     */
    public void showRecognizeAssignmentsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.recognize_assignments_title);
        alertDialogBuilder.setMessage(R.string.recognize_assignments);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Mode "2" is the same value the deprecation dialog stores for non-elite users on
                // "Later".
                preferences.edit().putString("recognizeAssignments", "2").apply();

                preferences.edit().remove("showEmailDeprecated").apply();
                if (!isNotificationListenerEnabled()) {
                    // redirect to notification access settings
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // "Never" stores mode "0", clears the deprecation flag and records setup as done.
        alertDialogBuilder.setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preferences.edit().putString("recognizeAssignments", "0").apply();

                preferences.edit().remove("showEmailDeprecated").apply();
                preferences.edit().putBoolean("autoIsSetup", true).apply();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Called on every onResume. updateUi runs first and reads the live entitlement; then the
     * combined premium and elite values are saved so they hold even if SyncFlags later reports
     * none.
     */
    public void savePremiumState() {
        updateUi();
        // Two separate apply calls; each one queues its own write.
        preferences.edit().putBoolean("premium", isPremium()).apply();
        preferences.edit().putBoolean("elite", isElite()).apply();
    }

    /**
     * Non-cancelable, so its only exit is the button that opens AppSettings (request 24). When the
     * user returns, onResume checks isProfileComplete again and reopens this dialog while the
     * profile is still incomplete.
     */
    public void showSettingsRequiredDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(2131952321);
        alertDialogBuilder.setMessage(2131951678);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, AppSettings.class);
                startActivityForResult(intent, 24);
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys match those read in onCreate; the year and menu id are the only state saved here,
        // and the view models carry the rest.
        savedInstanceState.putInt("selectedItem", selectedYearIndex);
        savedInstanceState.putInt("navItem", selectedNavItemId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A silent sign-in on every start, bound to this activity's lifecycle. The result only
        // goes to handleSignInResult for logging; the upload later reads the account through
        // GoogleSignIn.getLastSignedInAccount.
        googleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                handleSignInResult(task);
            }
        });
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows the task's failure as ApiException; on success the account needs
            // no further handling.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            Log.w("App-Log", "signInResult:failed code=" + e.getStatusCode());
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The checks run in a fixed order: profile completeness, then the email-deprecation
        // dialog, then the training-moved dialog. The header views are bound only after that,
        // before savePremiumState.
        if (!isProfileComplete())
            showSettingsRequiredDialog();

        if (preferences.getBoolean("showEmailDeprecated", false))
            showEmailDeprecatedDialog();

        if (preferences.getBoolean("showTrainingMovedDialog", false))
            showTrainingMovedDialog();

        // The header views and icons are bound here because updateUi, run next through
        // savePremiumState, uses them. updateUi can therefore only work once the first onResume
        // has run.
        headerView = navigationView.getHeaderView(0);

        TextView nameView = headerView.findViewById(R.id.name_view);
        nameView.setText(preferences.getString("name", ""));
        TextView addressView = headerView.findViewById(R.id.address_view);
        addressView.setText(preferences.getString("home_address", ""));
        premiumIcon = headerView.findViewById(R.id.premiumIcon);
        logbookIcon = headerView.findViewById(R.id.logbookIcon);
        savePremiumState();
    }

    /**
     * ACTION_PICK for images limited to JPEG and PNG. Request 81 routes the chosen image into the
     * profile picture in onActivityResult.
     */
    public void pickFromGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        startActivityForResult(intent, 81);
    }

    /**
     * Refreshes the drawer from the current entitlements: the premium and logbook icons, the
     * locked items for free users and the header profile picture. Elite users without premium are
     * prompted to upgrade on every call, and onResume calls this each time.
     */
    private void updateUi() {
        Log.d("App-Log", "Updating the UI. Thread: " + Thread.currentThread().getName());
        if (isElite() && !isPremium())
            showUpgradeDialog();
        // For premium users the icon is shown and, when elite too, its image is swapped. Locks set
        // earlier are not removed in this branch.
        if (isPremium()) {
            premiumIcon.setVisibility(View.VISIBLE);
            if (isElite())
                premiumIcon.setImageResource(2131230936);
        } else {
            // lock the premium items
            premiumIcon.setVisibility(View.GONE);
            // Each premium-only item gets the same layout resource as its action view, marking it
            // as locked next to its title; the excel item also gets a different title.
            navigationMenu.findItem(R.id.nav_kmlist).setActionView(2131558595);
            navigationMenu.findItem(R.id.nav_tax).setActionView(2131558595);
            navigationMenu.findItem(R.id.nav_trainings).setActionView(2131558595);
            navigationMenu.findItem(R.id.nav_excel).setTitle(2131952326);
            navigationMenu.findItem(R.id.nav_excel).setActionView(2131558595);
            navigationMenu.findItem(R.id.nav_export).setActionView(2131558595);
            navigationMenu.findItem(R.id.nav_budget).setActionView(2131558595);
            // Free users lose the "premium" extra and their stored training days, so entitlement
            // is re-read from preferences and SyncFlags on later checks.
            getIntent().removeExtra("premium");
            preferences.edit().remove("trainingdays").apply();
            // Called with an empty list right after "trainingdays" is removed, so no training days
            // are passed for alarms.
            AppSettingsFragment.scheduleTrainingAlarms(new ArrayList<>(), this);
        }
        if (isLogbookEnabled())
            logbookIcon.setVisibility(View.VISIBLE);
        else
            logbookIcon.setVisibility(View.GONE);

        ImageView profileView = headerView.findViewById(2131362684);
        // getDir creates the app-private directory if needed. The header picture is replaced only
        // when profile.png exists; otherwise the view keeps its current image and visibility.
        File file = new File(getDir("imageDir", MODE_PRIVATE), "profile.png");
        Integer.parseInt(String.valueOf(file.length() / 1024L));
        if (file.exists()) {
            profileView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            profileView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the system chooser for spreadsheets; request 1 starts ExcelUploadTask in
     * onActivityResult.
     */
    private void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {
                "application/vnd.ms-excel", // xls
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" // xlsx
        });
        // Points the saved navigation state at income, so recreation while the picker is open does
        // not reselect the import item and reopen the picker.
        selectedNavItemId = navigationMenu.findItem(R.id.nav_income)
                .getItemId();
        // createChooser always shows the picker with the given title instead of reusing a
        // remembered default app.
        startActivityForResult(Intent.createChooser(intent,
                getString(R.string.choose_excel)), 1);
    }


    /**
     * Offers cancel, current year or all years. Either export button starts an ExportTask with the
     * given mode and stores "lastRequestDate", which starts the 15-minute wait checked in
     * onNavigationItemSelected.
     */
    private void showExportDialog(int mode) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.select_range_title);
        alertDialogBuilder.setMessage(R.string.this_year_notice);
        alertDialogBuilder.setNeutralButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // "Current year" sends exportAll false, which becomes the "export" input of the first
        // worker.
        alertDialogBuilder.setNegativeButton(R.string.current_year, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new ExportTask(mode, false).execute();
                // Recorded only after the task starts; cancelling the dialog leaves the timestamp
                // and the wait unchanged.
                preferences.edit().putLong("lastRequestDate", Entry.convertToLong(LocalDateTime.now())).apply();
            }
        });
        // "All years" sends exportAll true.
        alertDialogBuilder.setPositiveButton(R.string.all_years, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new ExportTask(mode, true).execute();
                preferences.edit().putLong("lastRequestDate", Entry.convertToLong(LocalDateTime.now())).apply();
            }
        });
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Looks the item up by id and selects it, checking it in the drawer.
     */
    private void selectMenuItemById(int itemId) {
        MenuItem menuItem = navigationMenu.findItem(itemId);
        selectMenuItem(itemId, menuItem);
    }

    private void selectMenuItem(int itemId, MenuItem menuItem) {
        showFragment(itemId, menuItem, true);
    }

    /**
     * Fragments are tagged with their menu id as a string, so each item's fragment is created once
     * and found again by findFragmentByTag. Items without their own case (income, kmlist, tax and
     * others) get VpHolderFragement.newInstance(itemId). The transaction begun here is committed
     * later by the fragment observer.
     */
    private void showFragment(int itemId, MenuItem menuItem, boolean reselect) {
        if (reselect) {
            // selectMenuItem always passes true, so the drawer highlight follows every switch made
            // through this method.
            navigationView.setCheckedItem(menuItem);
        }
        // A new transaction for every switch replaces the field, so the fragment observer always
        // commits the transaction this call set up.
        fragmentTransaction = fragmentManager.beginTransaction();
        // reuse the fragment if it was already added
        currentFragment = fragmentManager.findFragmentByTag(
                String.valueOf(itemId)
        );
        // Null means the item was never opened in this FragmentManager, so a fragment is created
        // and added under its tag.
        if (currentFragment == null) {
            switch (itemId) {
                case R.id.nav_logbook:
                    currentFragment = new EntriesFragment();
                    // The logbook and training fragments receive the intent extras this activity
                    // was started with as their arguments.
                    currentFragment.setArguments(getIntent().getExtras());
                    break;
                case R.id.nav_info:
                    currentFragment = new FaqFragment();
                    break;
                case R.id.nav_impressum:
                    currentFragment = new ImpressumFragment();
                    break;
                case R.id.nav_rate:
                    currentFragment = new AcquireFragment();
                    break;
                case R.id.nav_budget:
                    currentFragment = new RecurrentEntriesFragment();
                    break;
                case R.id.nav_trainings:
                    currentFragment = new TrainingsFragment();
                    currentFragment.setArguments(getIntent().getExtras());
                    break;
                default:
                    // Income and the other tabbed items share VpHolderFragement and differ only in
                    // the item id passed to it.
                    currentFragment = VpHolderFragement.newInstance(itemId);
                    break;
            }
            fragmentTransaction.add(R.id.nav_host_fragment, currentFragment,
                    String.valueOf(itemId));
        }

        // while the drawer is open, the fragment is shown once it has closed
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            // The switch waits for onDrawerClosed, so it happens after the close animation.
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // With the drawer closed the switch happens now; clearing the field keeps
            // onDrawerClosed from repeating it.
            navigationViewModel.setFragment(currentFragment);
            currentFragment = null;
        }
    }


    // called by onresume
    private void showTrainingMovedDialog() {
        // Only OK clears "showTrainingMovedDialog". Dismissing the dialog any other way keeps the
        // flag, so onResume shows it again.
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.title_training_move);
        alertDialogBuilder.setMessage(R.string.explanation_training_move);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putBoolean("showTrainingMovedDialog", false).apply();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Rebuilds the year list on each call and binds it with a custom layout for the closed spinner
     * and the platform dropdown layout for the open list.
     */
    private void populateYearSpinner(Spinner spinner) {
        // Stored in the field so onCreateOptionsMenu can map the selected position back to a year
        // string.
        yearList = buildYearList();

        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<>(this, R.layout.custom_spinner_item, yearList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Entry point of the import. For .xls files it validates the sheet protection, parses every
     * row into Entry objects and inserts them itself. For .xlsx files it copies the file to the
     * cache and uploads it; when the server accepts it, ExcelImportTask does the parsing.
     * doInBackground returns a status code, or null after an abort already reported by a toast.
     */
    private class ExcelUploadTask extends AsyncTask<Uri, Integer, Integer> {
        /**
         * Negative status codes and RESULT_SUCCESS (0) are matched by onPostExecute. In
         * onProgressUpdate's argument slots, 0 also means "no value in this slot".
         */
        private final Integer RESULT_UPLOADING = -7;
        private final Integer RESULT_READ_ERROR = -6;
        private final Integer RESULT_SIGNATURE_INVALID = -4;
        private final Integer RESULT_PARSE_ERROR = -2;
        private final Integer RESULT_ABORTED = -5;
        private final Integer RESULT_SUCCESS = 0;
        private final Integer RESULT_OTHER_ERROR = -3;
        private final Integer RESULT_IO_ERROR = -1;
        /**
         * Kept so that the upload callback can start ExcelImportTask on the same content URI the
         * user picked, not on the cached copy.
         */
        private Uri fileUri;
        private ProgressBar progressBar;
        /**
         * Built in the background thread but started from onProgressUpdate, so the upload
         * subscription runs on the UI thread.
         */
        private MultipartUploadRequest uploadRequest;
        UploadNotificationConfig notificationConfig = new UploadNotificationConfig(
                UploadServiceConfig.getDefaultNotificationChannel(),
                false,
                new UploadNotificationStatusConfig("Upload", "Signatur wird überprüft"),
                new UploadNotificationStatusConfig("Upload erfolgreich",
                        "Import gestartet",
                        android.R.drawable.ic_menu_upload,
                        0,
                        null, null, new ArrayList<>(3), false, true), new UploadNotificationStatusConfig("Fehler beim Upload!", ""),
                new UploadNotificationStatusConfig("Upload abgebrochen", "")
        );

        /**
         * Builds the upload notification config in the library's order: in progress, success,
         * error, cancelled, on the default channel with the ringtone off. The success entry uses
         * the platform upload icon.
         */
        private static UploadNotificationConfig buildUploadNotificationConfig(Context context, String channelId) {
            return new UploadNotificationConfig(UploadServiceConfig.getDefaultNotificationChannel(),
                    false,
                    new UploadNotificationStatusConfig("Upload", "Signatur wird überprüft"),
                    new UploadNotificationStatusConfig("Upload erfolgreich"
                            , "Import gestartet"
                            , android.R.drawable.ic_menu_upload, 0, null, null, new ArrayList<>(3), false, true),

                    new UploadNotificationStatusConfig("Fehler beim Upload!", ""),
                    new UploadNotificationStatusConfig("Upload abgebrochen", ""));
        }

        /**
         * Chooses the path by a case-sensitive suffix of the display name: "xls" goes to the local
         * parser, "xlsx" to the upload. Since "report.xlsx" does not end in "xls", the branches
         * never overlap. Any other name returns null and does nothing more.
         */
        @Override
        protected Integer doInBackground(Uri... uris) {
            Uri uri = fileUri = uris[0];
            String fileName = getFileName(uri);

            if (fileName.endsWith("xls")) {
                // .xls file
                InputStream xlsStream = null;
                Workbook workbook = null;
                try {
                    List<Entry> entryList = new ArrayList<>();
                    WorkbookSettings settings = new WorkbookSettings();
                    // Cp1252 is the text encoding used for labels in this legacy format.
                    settings.setEncoding("Cp1252");
                    xlsStream = getContentResolver().openInputStream(fileUri);
                    workbook = Workbook.getWorkbook(xlsStream, settings);
                    // Only the first sheet is read.
                    Sheet sheet = workbook.getSheet(0);
                    // the sheet settings identify a valid export
                    if (!sheet.getSettings().isProtected() || sheet.getSettings().getPasswordHash() != 55307) {
                        // Toasts need the UI thread, so every message shown from this background
                        // method goes through runOnUiThread.
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, 2131951920, Toast.LENGTH_LONG).show());
                        return null;
                    }
                    // Arguments (0, rows + 10): slot 0 equals RESULT_SUCCESS, so onProgressUpdate
                    // creates a horizontal bar with that maximum. The extra 10 covers the insert
                    // phase. With 51 rows the bar's maximum is 61.
                    publishProgress(0, sheet.getRows() + 10);

                    // Row 0 is the header, so data starts at index 1.
                    int row = 1;
                    while (row < sheet.getRows()) {
                        Log.d("App-Log", sheet.getCell(0, row).getContents());
                        jxl.Cell cell = sheet.getCell(0, row);
                        // A text label in column A marks a row to skip: the loop moves to the next
                        // row and takes that row's column B cell as the date candidate.
                        if (cell.getType() == jxl.CellType.LABEL) {
                            row++;
                            cell = sheet.getCell(1, row);
                        }
                        long time;
                        // A date cell gives the entry time in epoch milliseconds. A number cell is
                        // accepted with time 0, and anything else aborts the whole import. The
                        // exception text names the column letter and the 1-based spreadsheet row,
                        // for example "A12" for index 11.
                        if (cell.getType() == jxl.CellType.DATE) {
                            DateCell dateCell = (DateCell) cell;
                            Instant.ofEpochMilli(dateCell.getDate().getTime()).atOffset(ZoneOffset.UTC).toLocalDateTime();
                            LocalDateTime.ofInstant(Instant.ofEpochMilli(dateCell.getDate().getTime()), ZoneId.of("Europe/Vienna"));
                            time = dateCell.getDate().getTime();
                        } else {
                            if (cell.getType() != jxl.CellType.NUMBER) {
                                Log.e("App-Log", "A" + row);
                                throw new NumberFormatException("A" + (row + 1));
                            }
                            ((NumberCell) cell).getValue();
                            time = 0L;
                        }

                        // the date may also be in the second column
                        int column;
                        // The layout shifts when column B holds a date: that date replaces the
                        // time and every later field starts one column further right. With B a
                        // date, the description is read from column 2 and the driving duration
                        // from 4; otherwise from 1 and 3.
                        cell = sheet.getCell(1, row);
                        if (cell.getType() == jxl.CellType.DATE) {
                            DateCell dateCell = (DateCell) cell;
                            Instant.ofEpochMilli(dateCell.getDate().getTime()).atOffset(ZoneOffset.UTC).toLocalDateTime();
                            LocalDateTime.ofInstant(Instant.ofEpochMilli(dateCell.getDate().getTime()), ZoneId.of("Europe/Vienna"));
                            time = dateCell.getDate().getTime();
                            column = 2;
                        } else {
                            column = 1;
                        }

                        // Both values go through Entry.convertToLocalDateTime, so the comparison
                        // uses the same conversion as the stored entries.
                        LocalDateTime entryTime = Entry.convertToLocalDateTime(time);
                        LocalDateTime latestKnownTime = Entry.convertToLocalDateTime(preferences.getLong("latestKnownTime", 0L));
                        // Entries more than 15 days past the start of latestKnownTime's day are
                        // refused. If latestKnownTime falls on day D at 18:00, the limit is D+15
                        // at 00:00, so an entry at D+15 08:00 ends the import after a toast, with
                        // nothing inserted.
                        if (latestKnownTime.toLocalDate().atStartOfDay().plusDays(15L).isBefore(entryTime)) {
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, 2131951741, Toast.LENGTH_LONG).show());
                            Log.d("App-Log", latestKnownTime.toString());
                            return null;
                        }
                        // The description is taken as plain text without a type check, so any cell
                        // type is accepted.
                        String description = sheet.getCell(column, row).getContents();

                        cell = sheet.getCell(column + 2, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "N" + row);
                            throw new NumberFormatException("N" + (row + 1));
                        }
                        // Each numeric field follows the same rule: a cell that is not a NUMBER
                        // throws NumberFormatException, which doInBackground maps to
                        // RESULT_PARSE_ERROR.
                        int drivingDuration = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 3, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "O" + row);
                            throw new NumberFormatException("O" + (row + 1));
                        }
                        int workTime = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 5, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "Q" + row);
                            throw new NumberFormatException("Q" + (row + 1));
                        }
                        // Money and rate values are stored as hundredths, truncated by the int
                        // cast: 12.5 becomes 1250. The .xlsx parser rounds with Math.round
                        // instead.
                        int allowanceRate = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 6, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "Meals" + row);
                            throw new NumberFormatException("Meals" + (row + 1));
                        }
                        int meals = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 7, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "Nights" + row);
                            throw new NumberFormatException("Nights" + (row + 1));
                        }
                        int nights = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 10, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "T" + row);
                            throw new NumberFormatException("T" + (row + 1));
                        }
                        int drivingIncome = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 11, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "U" + row);
                            throw new NumberFormatException("U" + (row + 1));
                        }
                        int baseIncome = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 12, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "BillableExpenses" + row);
                            throw new NumberFormatException("BillableExpenses" + (row + 1));
                        }
                        int billableExpenses = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 13, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "V" + row);
                            throw new NumberFormatException("V" + (row + 1));
                        }
                        int expenses = (int) (((NumberCell) cell).getValue() * 100.0);

                        String tag = sheet.getCell(column + 15, row).getContents();
                        String sr = sheet.getCell(column + 16, row).getContents();
                        String a1 = sheet.getCell(column + 17, row).getContents();
                        String a2 = sheet.getCell(column + 18, row).getContents();
                        String o4 = sheet.getCell(column + 19, row).getContents();
                        String role = sheet.getCell(column + 20, row).getContents();
                        // Any text other than exactly "Nein", including an empty cell, counts as
                        // with reserve (1).
                        int withReserve = !sheet.getCell(column + 21, row).getContents().equals("Nein") ? 1 : 0;
                        // Passed to the constructor, but the value is replaced a few lines below
                        // by the negation of isTraining.
                        boolean withAllowance = allowanceRate != 0;

                        cell = sheet.getCell(column + 22, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "AD" + row);
                            throw new NumberFormatException("AD" + (row + 1));
                        }
                        // Offsets 22 to 40 follow the exported layout: counters, car number,
                        // odometer readings and locations, kilometre splits, and mileage rates.
                        // Label cells are required where text is expected.
                        int counted = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 23, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "J" + row);
                            throw new NumberFormatException("J" + (row + 1));
                        }
                        int carNumber = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 24, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "D" + row);
                            throw new NumberFormatException("D" + (row + 1));
                        }
                        int odometerStart = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 25, row);
                        if (cell.getType() != jxl.CellType.LABEL) {
                            Log.e("App-Log", "C" + row);
                            throw new NumberFormatException("C" + (row + 1));
                        }
                        String startLocation = ((LabelCell) cell).getString();

                        cell = sheet.getCell(column + 26, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "D" + row);
                            throw new NumberFormatException("D" + (row + 1));
                        }
                        int odometerDestination = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 27, row);
                        if (cell.getType() != jxl.CellType.LABEL) {
                            Log.e("App-Log", "C" + row);
                            throw new NumberFormatException("C" + (row + 1));
                        }
                        String address = ((LabelCell) cell).getString();

                        cell = sheet.getCell(column + 28, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "D" + row);
                            throw new NumberFormatException("D" + (row + 1));
                        }
                        int odometerEnd = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 29, row);
                        if (cell.getType() != jxl.CellType.LABEL) {
                            Log.e("App-Log", "C" + row);
                            throw new NumberFormatException("C" + (row + 1));
                        }
                        String endLocation = ((LabelCell) cell).getString();

                        cell = sheet.getCell(column + 30, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "D" + row);
                            throw new NumberFormatException("D" + (row + 1));
                        }
                        int totalKm = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 31, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "E" + row);
                            throw new NumberFormatException("E" + (row + 1));
                        }
                        int km0 = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 32, row);
                        if (cell.getType() != jxl.CellType.LABEL) {
                            Log.e("App-Log", "C" + row);
                            throw new NumberFormatException("C" + (row + 1));
                        }
                        ((LabelCell) cell).getString();

                        cell = sheet.getCell(column + 33, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "F" + row);
                            throw new NumberFormatException("F" + (row + 1));
                        }
                        int km1 = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 34, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "G" + row);
                            throw new NumberFormatException("G" + (row + 1));
                        }
                        int km2 = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 35, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "H" + row);
                            throw new NumberFormatException("H" + (row + 1));
                        }
                        int km3 = (int) ((NumberCell) cell).getValue();

                        cell = sheet.getCell(column + 36, row);
                        if (cell.getType() != jxl.CellType.LABEL) {
                            Log.e("App-Log", "C" + row);
                            throw new NumberFormatException("C" + (row + 1));
                        }
                        ((LabelCell) cell).getString();

                        cell = sheet.getCell(column + 38, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "J" + row);
                            throw new NumberFormatException("J" + (row + 1));
                        }
                        // The mileage rates use the same hundredths scaling as the money fields.
                        int mileage = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 40, row);
                        if (cell.getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "L" + row);
                            throw new NumberFormatException("L" + (row + 1));
                        }
                        int passengerMileage = (int) (((NumberCell) cell).getValue() * 100.0);

                        cell = sheet.getCell(column + 41, row);
                        if (cell.getType() != jxl.CellType.DATE) {
                            Log.e("App-Log", "A" + row);
                            throw new NumberFormatException("A" + (row + 1));
                        }
                        DateCell editedCell = (DateCell) cell;
                        // The offset is how far Vienna wall-clock time is from UTC at that
                        // instant, in milliseconds. In summer, with Vienna at UTC+2, it is
                        // 7,200,000, so lastEdited ends up 2 hours earlier than the raw cell
                        // value.
                        long zoneOffset = Instant.ofEpochMilli(editedCell.getDate().getTime()).atOffset(ZoneOffset.UTC).toLocalDateTime()
                                .until(LocalDateTime.ofInstant(Instant.ofEpochMilli(editedCell.getDate().getTime()),
                                        ZoneId.of("Europe/Vienna")), ChronoUnit.MILLIS);
                        // The date entry time earlier is stored without this correction; only
                        // lastEdited is shifted.
                        long lastEdited = editedCell.getDate().getTime() - zoneOffset;

                        if (sheet.getCell(column + 42, row).getType() != jxl.CellType.NUMBER) {
                            Log.e("App-Log", "J" + row);
                            throw new NumberFormatException("J" + (row + 1));
                        }

                        String notes;
                        // Notes and odometer address are optional trailing columns. Any exception,
                        // whether a wrong type or a column past the sheet's width, becomes an
                        // empty string instead of aborting.
                        try {
                            cell = sheet.getCell(column + 43, row);
                            if (cell.getType() != jxl.CellType.LABEL) {
                                Log.e("App-Log", "AR" + row);
                                throw new NumberFormatException("AR" + row);
                            }
                            notes = ((LabelCell) cell).getString();
                        } catch (Exception e) {
                            notes = "";
                        }
                        String odometerAddress;
                        try {
                            cell = sheet.getCell(column + 44, row);
                            if (cell.getType() != jxl.CellType.LABEL) {
                                Log.e("App-Log", "odometerAddress");
                                throw new NumberFormatException("odometerAddress");
                            }
                            odometerAddress = ((LabelCell) cell).getString();
                        } catch (Exception e) {
                            odometerAddress = "";
                        }

                        // Worked example: total 120, km0 10, km1 20, km2 0, km3 5 gives drivenKm
                        // 130 and km 95. Carpool share 0 is added for drivenKm, while shares 1 to
                        // 3 are taken away from the entry's own kilometres.
                        int drivenKm = totalKm + km0;
                        int km = totalKm - km1 - km2 - km3;

                        // Two empty strings fill constructor slots that this sheet layout has no
                        // columns for.
                        Entry entry = new Entry(time, description, odometerStart, startLocation, odometerDestination,
                                address, odometerEnd, endLocation, km, mileage, passengerMileage, drivingDuration,
                                workTime, withAllowance, allowanceRate, tag, sr, a1, a2, o4, "", "", role,
                                withReserve, counted, carNumber);
                        // Overrides the allowance flag given to the constructor: training entries
                        // get none, all others get one.
                        entry.setWithAllowance(!entry.isTraining());
                        entry.setKmInCarpool0(km0);
                        entry.setKmInCarpool1(km1);
                        entry.setKmInCarpool2(km2);
                        entry.setKmInCarpool3(km3);
                        // Recomputed from the kilometre fields set just above, so it must follow
                        // the carpool setters. The spreadsheet's driving income is then applied on
                        // top.
                        entry.updateDrivingExpenses();
                        entry.setDrivingIncome(drivingIncome);

                        try {
                            // Incomes for tags starting with "Regionalliga O" come from the
                            // bundled rate JSON, read by state preference, then role, then the
                            // first "KM" element, then the league object. Any failure in this
                            // block falls back to the spreadsheet values with no weekday fee.
                            JSONObject rates = new JSONObject(IncomeActivity.readIncomeJson(App.getAppContext()));
                            int weekdayFee;
                            // Every other tag keeps the spreadsheet base income and gets weekday
                            // fee 0.
                            if (tag.startsWith("Regionalliga O")) {
                                JSONObject league = rates.getJSONObject(preferences.getString("state", ""))
                                        .getJSONObject(role).getJSONArray("KM").getJSONObject(0)
                                        .getJSONObject("Regionalliga O");
                                // From here the base income is the league's "Fixum", not the
                                // spreadsheet cell. If a later step throws, the fallback uses this
                                // already replaced value.
                                baseIncome = league.getInt("Fixum");
                                int maxKmMoney = league.getInt("km-Maximum") * league.getInt("km-Geld");
                                int kmMoney = drivenKm * league.getInt("km-Geld");
                                if (kmMoney < maxKmMoney)
                                    maxKmMoney = kmMoney;
                                Math.ceil(maxKmMoney / 100.0);
                                // The weekday is taken in Vienna time. Monday to Friday earn
                                // "Wochentagspauschale"; Saturday and Sunday earn 0.
                                DayOfWeek dayOfWeek = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.of("Europe/Vienna")).getDayOfWeek();
                                if (!dayOfWeek.equals(DayOfWeek.valueOf("SATURDAY"))
                                        && !dayOfWeek.equals(DayOfWeek.valueOf("SUNDAY")))
                                    weekdayFee = league.getInt("Wochentagspauschale");
                                else
                                    weekdayFee = 0;
                            } else {
                                weekdayFee = 0;
                            }
                            // Income takes base, driving, weekday fee and a fourth amount that is
                            // always 0 here.
                            entry.setIncomes(new Income(baseIncome, drivingIncome, weekdayFee, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("App-Log", "", e);
                            // The stack trace is both printed and logged; the import goes on with
                            // the fallback incomes.
                            entry.setIncomes(new Income(baseIncome, drivingIncome, 0, 0));
                        }

                        entry.setBillableExpenses(billableExpenses);
                        entry.setExpenses(expenses);
                        entry.setNights(nights);
                        entry.setMeals(meals);
                        entry.setLastEdited(lastEdited);
                        entry.setAccount(1);
                        entry.setNotes(notes);
                        entry.setOdometerAddress(odometerAddress);
                        String entryTag = entry.getTag();
                        // The first matching TaxUtils predicate wins, and its category string
                        // comes from a string-array resource by index. If no predicate matches,
                        // the entry keeps the category it was constructed with.
                        if (TaxUtils.isRegularCategory(entryTag))
                            entry.setCategory(App.getAppContext().getResources().getStringArray(2130903059)[0]);
                        else if (TaxUtils.isSpecialCategory(entryTag))
                            entry.setCategory(App.getAppContext().getResources().getStringArray(2130903056)[17]);
                        else if (TaxUtils.isUtilitiesCategory(entryTag))
                            entry.setCategory(App.getAppContext().getResources().getStringArray(2130903056)[3]);
                        else if (TaxUtils.isSeminarCategory(entryTag))
                            entry.setCategory(App.getAppContext().getResources().getStringArray(2130903056)[17]);
                        else if (TaxUtils.isPrivateCategory(entryTag))
                            entry.setCategory(App.getAppContext().getResources().getStringArray(2130903056)[17]);
                        // The spreadsheet meal count set above is replaced by the value
                        // TaxUtils.calculateMeals derives from the entry's date, time, allowance,
                        // work time, driving time and kilometres.
                        entry.setMeals(TaxUtils.calculateMeals(entry.getDate(), entry.getTime(), entry.getAllowanceRate(),
                                entry.isWithAllowance(), entry.getWorkTime(),
                                entry.getDrivingDuration(), entry.getDrivingDuration(),
                                entry.getTotalKm(), entry.getAllowance()));
                        entryList.add(entry);
                        publishProgress(row);
                        row++;
                    }

                    // Nothing is inserted until every row has parsed, so any aborting row leaves
                    // the database unchanged.
                    int size = entryList.size();
                    for (int i = 0; i < size; i++) {
                        entryViewModel.addEntry(entryList.get(i));
                        // Progress moves from the row count into the 10 extra units. With 4
                        // entries, i = 0 gives floor(1/4 * 10) = 2 and i = 3 gives 10, filling the
                        // bar to its maximum.
                        publishProgress(sheet.getRows() + (int) Math.floor((double) (i + 1) / size * 10));
                    }
                    invalidateOptionsMenu();
                    return RESULT_SUCCESS;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return RESULT_PARSE_ERROR;
                } catch (FileNotFoundException e) {
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, getString(R.string.error_reading_excel), Toast.LENGTH_LONG).show());
                    ACRA.getErrorReporter().handleSilentException(e);
                    return null;
                } catch (IOException e) {
                    ACRA.getErrorReporter().handleSilentException(e);
                    return RESULT_IO_ERROR;
                } catch (BiffException e) {
                    ACRA.getErrorReporter().handleSilentException(e);
                    return RESULT_READ_ERROR;
                } finally {
                    if (workbook != null)
                        workbook.close();
                    if (xlsStream != null) {
                        try {
                            xlsStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // Copies the picked file to the cache, then builds an upload request and returns
            // RESULT_UPLOADING. The actual parse waits until the server accepts the file.
            if (fileName.endsWith("xlsx")) {
                InputStream is;
                try {
                    is = getContentResolver().openInputStream(fileUri);
                } catch (Exception e) {
                    return RESULT_READ_ERROR;
                }

                // copy the picked file to the cache so it can be uploaded
                File file;
                try {
                    // A fixed cache name, so each import overwrites the previous copy.
                    file = new File(getCacheDir(), "cacheImportXlsx.xlsx");
                    OutputStream outputStream = new FileOutputStream(file);
                    try {
                        // Copies in 4 KiB chunks until read returns -1; the inner finally closes
                        // the output even when a write fails.
                        byte[] buffer = new byte[4 * 1024];
                        int read;

                        while ((read = is.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }

                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                    return RESULT_READ_ERROR;
                }

                try {
                    is.close();
                    String destinationPath = file.getPath();
                    // With no signed-in account the token parameter is sent as an empty string.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(MainActivity.this);
                    String userToken;
                    if (account != null) {
                        userToken = account.getIdToken();
                    } else userToken = "";

                    // A multipart POST carrying the cached file under the field name "myfile" and
                    // the ID token under "token".
                    uploadRequest = new MultipartUploadRequest(MainActivity.this,
                            "https://upload.example:8444/upload")
                            .setMethod("POST")
                            .addFileToUpload(destinationPath, "myfile")
                            .addParameter("token", userToken);

                    // A random UUID gives each upload its own id for the upload service.
                    uploadRequest.setUploadID(UUID.randomUUID().toString());

                    // With no retries, a failed upload goes straight to onError, which resets the
                    // import guard.
                    uploadRequest.setMaxRetries(0);
                    // The lambda receives the context and upload id and returns the config built
                    // by buildUploadNotificationConfig.
                    uploadRequest.setNotificationConfig((context, uploadId) -> {
                        return buildUploadNotificationConfig(context, uploadId);
                    });
                    // Arguments (0, 0, 0, 1): the first three slots equal RESULT_SUCCESS, so
                    // onProgressUpdate falls through to the last slot and starts the upload on the
                    // UI thread.
                    publishProgress(0, 0, 0, 1);
                } catch (Exception e) {
                    return RESULT_READ_ERROR;
                }
                // onPostExecute returns early for this code, so "ImportFertig" stays "false" until
                // the upload callbacks or ExcelImportTask reset it.
                return RESULT_UPLOADING;
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground. It sets the import guard and shows the
         * import spinner that onActivityResult hid a moment earlier.
         */
        @Override
        protected void onPreExecute() {
            Toast.makeText(MainActivity.this,
                    "Validiere Excel-Signatur...",
                    Toast.LENGTH_LONG).show();
            // From here a second import is refused in onNavigationItemSelected until some path
            // writes "true" again.
            preferences.edit().putString("ImportFertig", "false").apply();
            MenuItem importItem = navigationMenu.findItem(R.id.nav_import_excel);
            View view = importItem.getActionView();
            // The spinner exists only if onNavigationItemSelected attached it.
            if (view != null) view.setVisibility(View.VISIBLE);
        }

        /**
         * Arguments form a small protocol. A non-zero first value sets absolute progress and stops
         * there. Otherwise a non-zero second value creates the bar with that maximum on the
         * logbook item. Otherwise a non-zero third value increments it, and a fourth value of 1
         * starts the upload.
         */
        @Override
        protected void onProgressUpdate(Integer... numbers) {
            // Row updates pass a single value of at least 1, so they return here and the later
            // slots are never read.
            if (numbers[0] != RESULT_SUCCESS) {
                progressBar.setProgress(numbers[0]);
                return;
            }
            // The new bar replaces the logbook item's action view, and the import spinner is
            // hidden now that real progress is visible.
            if (numbers[1] != RESULT_SUCCESS) {
                progressBar = new ProgressBar(MainActivity.this, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setIndeterminate(false);
                navigationMenu.findItem(R.id.nav_logbook).setActionView(progressBar);
                progressBar.setMax(numbers[1]);
                MenuItem importItem = navigationMenu.findItem(R.id.nav_import_excel);
                View view = importItem.getActionView();
                if (view != null) view.setVisibility(View.GONE);
                return;
            }
            // The increment and upload checks both run when the first two slots are 0.
            if (numbers[2] != RESULT_SUCCESS)
                progressBar.incrementProgressBy(numbers[2]);
            // Subscribing with this activity as lifecycle owner starts the upload and ties its
            // callbacks to the activity.
            if (numbers[3] == 1) {
                // start the upload
                uploadRequest.subscribe(MainActivity.this, MainActivity.this, new RequestObserverDelegate() {
                    @Override
                    public void onProgress(Context context, UploadInfo uploadInfo) {
                        Log.d("App-Log", "Percent uploaded: " + uploadInfo.getProgressPercent());
                        Log.d("App-Log", "Time elapsed: " + uploadInfo.getElapsedTime().getTotalSeconds());
                    }

                    @Override
                    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                        // the server answers "1" when the signature is valid and "0" when it is invalid
                        String text;
                        // Only an exact body of "1" counts as validated; any other body, including
                        // empty, is refused.
                        boolean validated = "1".equals(serverResponse.getBodyString());
                        if (!validated) {
                            navigationMenu.findItem(R.id.nav_import_excel).getActionView().setVisibility(View.GONE);
                            preferences.edit().putString("ImportFertig", "true").apply();
                            text = "Excel konnte nicht validiert werden! Sie muss gültig von Beispiel Software GmbH signiert sein!";
                        } else
                            text = "Excel erfolgreich validiert. Import wird gestartet...";
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                        if (!validated)
                            return;
                        // The parse uses the originally picked URI; "ImportFertig" stays "false"
                        // until ExcelImportTask finishes.
                        new ExcelImportTask().execute(fileUri);
                    }

                    @Override
                    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
                        // Hides the spinner and resets the guard so the user can start a new
                        // import after a failed upload.
                        navigationMenu.findItem(R.id.nav_import_excel).getActionView().setVisibility(View.GONE);
                        preferences.edit().putString("ImportFertig", "true").apply();
                        Log.d("App-Log", exception.getMessage().toString(), exception);
                    }

                    @Override
                    public void onCompleted(Context context, UploadInfo uploadInfo) {

                    }

                    @Override
                    public void onCompletedWhileNotObserving() {

                    }

                });
            }
        }

        /**
         * Handles the final code on the UI thread. A null result from an early abort matches none
         * of the branches, so it only resets the guard and hides the bar; its message was already
         * shown.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // During an upload the outcome is decided by the upload callbacks, so nothing is reset
            // here.
            if (result == RESULT_UPLOADING)
                return;
            // Every other result, success or failure, frees the guard for the next import.
            preferences.edit().putString("ImportFertig", "true").apply();
            if (result == RESULT_SUCCESS) {
                Toast.makeText(MainActivity.this, "Excel erfolgreich importiert.", Toast.LENGTH_LONG).show();
                new TaxUtils.TaxReportTask().execute();
            } else if (result == RESULT_SIGNATURE_INVALID) {
                Toast.makeText(MainActivity.this, "Signatur konnte nicht verifiziert werden.", Toast.LENGTH_LONG).show();
            }
            else if (result == RESULT_PARSE_ERROR || result == RESULT_ABORTED)
                Toast.makeText(MainActivity.this, getString(R.string.wrong_excel), Toast.LENGTH_LONG).show();
            else if (result == RESULT_OTHER_ERROR)
                Toast.makeText(MainActivity.this, getString(R.string.error_general), Toast.LENGTH_LONG).show();
            else if (result == RESULT_IO_ERROR)
                Toast.makeText(MainActivity.this, "IOException! Versuchen Sie es nochmal.", Toast.LENGTH_LONG).show();
            else if (result == RESULT_READ_ERROR)
                Toast.makeText(MainActivity.this, getString(R.string.error_reading_excel), Toast.LENGTH_LONG).show();
            // The bar exists only if the .xls path got past the signature check.
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a server-validated .xlsx export with Apache POI. Sheet 0 holds entries and the eighth
     * sheet holds recurrent entries; both use parseRow, since RecurrentEntry is handled as an
     * Entry. Ids from the file are shifted past the database's current maximums so they do not
     * collide.
     */
    private class ExcelImportTask extends AsyncTask<Uri, Integer, Integer> {
        /**
         * Same code values and progress protocol as ExcelUploadTask; RESULT_UPLOADING is never
         * returned by this task.
         */
        private final Integer RESULT_UPLOADING = -7;
        private final Integer RESULT_READ_ERROR = -6;
        private final Integer RESULT_SIGNATURE_INVALID = -4;
        private final Integer RESULT_PARSE_ERROR = -2;
        private final Integer RESULT_ABORTED = -5;
        private final Integer RESULT_SUCCESS = 0;
        private final Integer RESULT_OTHER_ERROR = -3;
        private final Integer RESULT_IO_ERROR = -1;
        private ProgressBar progressBar;
        /**
         * Set from entryViewModel before the first parseRow call and added to the file's ids
         * there.
         */
        private int idOffset;
        private int groupIdOffset;
        private int tripIdOffset;

        @Override
        protected Integer doInBackground(Uri... uris) {
            // Selects the Aalto StAX factories for POI's XML parsing; they must be set before the
            // XSSFWorkbook is created.
            System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");
            // entryList is still empty, so this sends (0, 10): a fresh bar with maximum 10. This
            // happens before any step that can fail, so onPostExecute always finds a bar.
            Integer[] numbers = new Integer[]{RESULT_SUCCESS, 0};
            Uri uri = uris[0];
            InputStream is = null;
            XSSFWorkbook workbook = null;
            try {
                List<Entry> entryList = new ArrayList<>();
                List<RecurrentEntry> recurrentEntryList = new ArrayList<>();

                numbers[1] = entryList.size() + 10;
                publishProgress(numbers);

                is = getContentResolver().openInputStream(uri);
                if (is == null)
                    throw new IOException("InputStream is null");
                // The workbook is read entirely from the content stream; both are closed in the
                // finally block.
                workbook = new XSSFWorkbook(is);
                XSSFSheet sheet = workbook.getSheetAt(0);

                // Cell E2 holds the export format version. A missing cell gives 0 and is refused;
                // a missing row 2 throws NullPointerException, reported as a parse error.
                Cell cell = sheet.getRow(1).getCell(4);
                int version;

                if (cell != null)
                    version = (int) cell.getNumericCellValue();
                else version = 0;

                // Files below version 98 are refused. Later version thresholds in parseRow add
                // columns, and every column after an added one moves right.
                if (version < 98) {
                    return RESULT_PARSE_ERROR;
                }

                // The current maximum id, group id and trip id, used to shift the file's ids past
                // existing rows.
                idOffset = entryViewModel.getMaxIdValue();
                groupIdOffset = entryViewModel.getMaxGroupIdValue();
                tripIdOffset = entryViewModel.getMaxTripIdValue();

                // next() throws when the sheet has fewer rows than the skipped headers; that
                // counts as a parse error.
                Iterator<Row> iterator = sheet.iterator();
                // skip the header rows
                for (int i = 0; i < 3; i++)
                    iterator.next();
                // Used only for progress: each parsed row sets the bar to its running count.
                int count = 0;

                while (iterator.hasNext()) {
                    Entry entry = new Entry();

                    parseRow(iterator, version, entry);
                    // parseRow marks rows whose id cell reads 0 with id -1; those are dropped here
                    // while the loop keeps going.
                    if (entry.getId() != -1)
                        entryList.add(entry);

                    publishProgress(++count);
                }
                // Entries are inserted through a new EntryRepository on the application, not
                // through the view model.
                EntryRepository entryRepository2 = new EntryRepository(getApplication());
                int size = entryList.size();
                // Inserted from the last parsed row back to the first.
                for (int i = entryList.size() - 1; i >= 0; i--) {
                    entryRepository2.addEntry(entryList.get(i));
                    int a = (int) Math.floor((double) i / size);
                    publishProgress(new Integer[]{RESULT_SUCCESS, size + a * 10});
                }

                // import recurrent entries
                iterator = workbook.getSheetAt(7).iterator();
                // skip header
                iterator.next();
                // Reads the recurrent entries from the eighth sheet after one header row. Entries
                // from sheet 0 are already stored by now, so a failure from this point returns a
                // parse error with those entries kept.
                while (iterator.hasNext()) {
                    RecurrentEntry entry = new RecurrentEntry();
                    parseRow(iterator, version, entry);
                    recurrentEntryList.add(entry);
                }
                // Recurrent entries are inserted in sheet order.
                RecurrentEntryRepository entryRepository = new RecurrentEntryRepository(getApplication());
                for (int i = 0; i < recurrentEntryList.size(); i++)
                    entryRepository.insert(recurrentEntryList.get(i));

                // Rebuilds the options menu so the year spinner reflects the imported data.
                invalidateOptionsMenu();
                return RESULT_SUCCESS;
            } catch (IOException e) {
                e.printStackTrace();
                return RESULT_IO_ERROR;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return RESULT_PARSE_ERROR;
            } finally {
                // Workbook and stream are closed separately, each ignoring its own IOException, so
                // one failed close does not skip the other.
                try {
                    if (workbook != null)
                        workbook.close();
                } catch (IOException ignored) {
                }
                try {
                    if (is != null)
                        is.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Reads one row into the given entry while a column cursor walks left to right. Optional
         * columns exist only from given versions on, and each one pushes the later fields right.
         * For a version-98 sheet: id in A, group in B, account in C, date in D, description in E,
         * driving time in F, work time in G, allowance rate in I.
         */
        private void parseRow(Iterator<Row> iterator, int version, Entry entry) {
            Row nextRow = iterator.next();
            // An id of 0 ends this row's parsing; the caller drops it.
            int id = (int) nextRow.getCell(0).getNumericCellValue();
            // to handle end of file
            if (id == 0) {
                entry.setId(-1);
                return;
            }

            int groupId = (int) nextRow.getCell(1).getNumericCellValue();
            entry.setGroupId(groupId);

            // newer versions have their own trip id column
            int column = 2;
            int tripId;
            // From version 2100002 on, column C holds the trip id and the account moves to D.
            // Older files reuse the row id as the trip id.
            if (version >= 2100002) {
                tripId = (int) nextRow.getCell(2).getNumericCellValue();
                entry.tripId = tripId;
                column = 3;
            } else {
                entry.tripId = id;
                tripId = id;
            }
            // The date always directly follows the account column.
            int dateColumn = column + 1;
            entry.setAccount((int) nextRow.getCell(column).getNumericCellValue());
            Instant.ofEpochMilli(nextRow.getCell(dateColumn).getDateCellValue().getTime()).atOffset(ZoneOffset.UTC).toLocalDateTime()
                    .until(LocalDateTime.ofInstant(Instant.ofEpochMilli(nextRow.getCell(dateColumn).getDateCellValue().getTime()), ZoneId.of("Europe/Vienna")),
                            ChronoUnit.MILLIS);
            column += 2;
            // The date is stored as the cell's raw epoch milliseconds, with no time-zone
            // correction.
            entry.setDate(nextRow.getCell(dateColumn).getDateCellValue().getTime());
            // From version 119 on, a match-begin column follows the date; it is stored only when
            // it holds a positive time.
            if (version >= 119) {
                long matchBegin = nextRow.getCell(column).getDateCellValue().getTime();
                if (matchBegin > 0)
                    entry.setMatchbegin(matchBegin);
                column++;
            }

            String groupDescription;
            // The cursor advances past the description only when the string value is non-null.
            if (nextRow.getCell(column).getStringCellValue() != null) {
                groupDescription = nextRow.getCell(column).getStringCellValue();
                column++;
            } else groupDescription = "Keine Beschreibung - Prüfe Excel-Datei!";
            entry.setDescription(groupDescription);

            // Driving time and work time are two adjacent cells. From version 137 on, a second
            // driving time follows; older files copy the first value into it.
            int firstDuration = (int) nextRow.getCell(column).getNumericCellValue();
            entry.setDrivingDuration(firstDuration);
            entry.setWorkTime((int) nextRow.getCell(column + 1).getNumericCellValue());
            column += 2;
            // Each version check below is independent, so a file above all thresholds gets every
            // optional column.
            if (version >= 137) {
                entry.setDrivingDuration2((int) nextRow.getCell(column).getNumericCellValue());
                column++;
            } else entry.setDrivingDuration2(firstDuration);

            // The column directly after the cursor is skipped. The allowance rate is rounded to
            // hundredths (12.5 gives 1250), and a rate of 0 means no allowance.
            int allowanceRate = (int) Math.round(nextRow.getCell(column + 1).getNumericCellValue() * 100);
            entry.setWithAllowance(allowanceRate != 0);
            entry.setAllowanceRate(allowanceRate);

            entry.setMeals((int) nextRow.getCell(column + 2).getNumericCellValue());

            entry.setNights((int) nextRow.getCell(column + 3).getNumericCellValue());

            // The minimum driving expense at offset 7 is a floor for expenses: cell expenses of
            // 3.00 with a minimum of 4.50 are stored as 450.
            int minimumDrivingExpenses = (int) Math.round(nextRow.getCell(column + 7).getNumericCellValue() * 100);
            entry.setDrivingIncome((int) Math.round(nextRow.getCell(column + 8).getNumericCellValue() * 100));
            int incomeA = (int) Math.round(nextRow.getCell(column + 9).getNumericCellValue() * 100);
            column += 10;

            // From version 2200101 on, a "prae" amount sits between income A and incomes B to D.
            // It is always stored, but withPrae is set only when it is positive.
            if (version >= 2200101) {
                int prae = (int) Math.round(nextRow.getCell(column).getNumericCellValue() * 100);
                if (prae > 0)
                    entry.setWithPrae(true);
                entry.setPrae(prae);
                column++;
            }

            // Incomes B, C and D follow the prae column, or directly follow the driving income on
            // older files.
            int incomeB = (int) Math.round(nextRow.getCell(column).getNumericCellValue() * 100);
            int incomeC = (int) Math.round(nextRow.getCell(column + 1).getNumericCellValue() * 100);
            int incomeD = (int) Math.round(nextRow.getCell(column + 2).getNumericCellValue() * 100);
            entry.setIncomes(new Income(incomeA, incomeB, incomeC, incomeD));

            entry.setBillableExpenses((int) Math.round(nextRow.getCell(column + 4).getNumericCellValue() * 100));
            // Offset 3 after the incomes is skipped; billable expenses and expenses sit at offsets
            // 4 and 5.
            entry.setExpenses((int) Math.max(Math.round(nextRow.getCell(column + 5).getNumericCellValue() * 100), minimumDrivingExpenses));
            column += 6;

            // Versions from 2100300 have a business percentage column; older files default to 100.
            if (version >= 2100300) {
                entry.setBusinessPercentage((int) nextRow.getCell(column).getNumericCellValue());
                column++;
            } else entry.setBusinessPercentage(100);

            // The tag and category start two columns after the cursor. A category that TaxUtils
            // treats as fully business forces 100 percent, overriding the column read above.
            entry.setTag(nextRow.getCell(column + 2).getStringCellValue());
            String category = nextRow.getCell(column + 3).getStringCellValue();
            entry.setCategory(category);
            // This runs after the business percentage column was read, so it always wins for those
            // categories.
            if (TaxUtils.isFullBusinessCategory(category))
                entry.setBusinessPercentage(100);
            entry.setSr(nextRow.getCell(column + 4).getStringCellValue());
            entry.setA1(nextRow.getCell(column + 5).getStringCellValue());
            entry.setA2(nextRow.getCell(column + 6).getStringCellValue());
            entry.setO4(nextRow.getCell(column + 7).getStringCellValue());
            column += 8;
            // From version 2130101 on, two extra text fields follow; older files leave them unset.
            if (version >= 2130101) {
                entry.setVar(nextRow.getCell(column).getStringCellValue());
                entry.setAVar(nextRow.getCell(column + 1).getStringCellValue());
                column += 2;
            }

            // Fixed block of fields: role, reserve, counters, car number, three odometer readings
            // with locations, total kilometres, carpool shares, kilometres to home and mileage
            // rates.
            entry.setRole(nextRow.getCell(column).getStringCellValue());
            entry.setWithReserve((int) nextRow.getCell(column + 1).getNumericCellValue());
            entry.setCounted((int) nextRow.getCell(column + 2).getNumericCellValue());
            entry.setCarNumber((int) nextRow.getCell(column + 3).getNumericCellValue());
            entry.setOdometerStart((int) nextRow.getCell(column + 4).getNumericCellValue());
            entry.setStartLocation(nextRow.getCell(column + 5).getStringCellValue());
            entry.setOdometerDestination((int) nextRow.getCell(column + 6).getNumericCellValue());
            entry.setOdometerAddress(nextRow.getCell(column + 7).getStringCellValue());
            entry.setAddress(nextRow.getCell(column + 8).getStringCellValue());
            entry.setOdometerEnd((int) nextRow.getCell(column + 9).getNumericCellValue());
            entry.setEndLocation(nextRow.getCell(column + 10).getStringCellValue());
            // Offset 16 after the cursor is skipped; kilometres to home is read at offset 17.
            int totalKm = (int) nextRow.getCell(column + 11).getNumericCellValue();

            entry.setKmInCarpool0((int) nextRow.getCell(column + 12).getNumericCellValue());

            int km1 = (int) nextRow.getCell(column + 13).getNumericCellValue();
            entry.setKmInCarpool1(km1);

            int km2 = (int) nextRow.getCell(column + 14).getNumericCellValue();
            entry.setKmInCarpool2(km2);

            int km3 = (int) nextRow.getCell(column + 15).getNumericCellValue();
            entry.setKmInCarpool3(km3);

            // Same split as the .xls path: total 120 with carpool shares 1 to 3 of 20, 0 and 5
            // gives 95 own kilometres, with share 0 left out.
            entry.setKm(totalKm - km1 - km2 - km3);

            entry.setKmToHome((int) nextRow.getCell(column + 17).getNumericCellValue());

            entry.setMileage((int) Math.round(nextRow.getCell(column + 18).getNumericCellValue() * 100));
            entry.setPassengerMileage((int) Math.round(nextRow.getCell(column + 19).getNumericCellValue() * 100));

            // lastEdited is set only when the cell yields a date; a blank date leaves the entry's
            // default.
            if (nextRow.getCell(column + 20).getDateCellValue() != null) {
                entry.setLastEdited(nextRow.getCell(column + 20).getDateCellValue().getTime());
            }
            column += 21;

            // The signature is read only from a text cell, and its date only from a numeric cell.
            // Each column advances the cursor either way.
            if (nextRow.getCell(column).getCellTypeEnum().equals(CellType.STRING) && nextRow.getCell(column).getStringCellValue() != null) {
                entry.setSignature(nextRow.getCell(column).getStringCellValue());
            }
            column++;
            if (nextRow.getCell(column).getCellTypeEnum().equals(CellType.NUMERIC) && nextRow.getCell(column).getDateCellValue() != null) {
                entry.setSignatureDate(nextRow.getCell(column).getDateCellValue().getTime());
            }
            column++;

            // Offset 0 after the signature fields is skipped. The row's database version decides
            // how ids are shifted: with offsets 500, 40 and 300 and row ids 7, 3 and 7, a version
            // at or above 2140101 gives 507, 43 and 307. A version below it keeps id 7 and still
            // shifts group and trip.
            int dbVersion = (int) nextRow.getCell(column + 1).getNumericCellValue();
            entry.setDbVersion(dbVersion);

            // ids of newer database versions are shifted behind the existing ones
            if (dbVersion < 2140101) {
                // For older database versions only the row id stays as in the file; group and trip
                // ids are always shifted.
                entry.setId(id);
                entry.setGroupId(groupIdOffset + groupId);
                entry.tripId = tripIdOffset + tripId;
            } else {
                entry.setId(idOffset + id);
                entry.setGroupId(groupIdOffset + groupId);
                entry.tripId = tripIdOffset + tripId;
            }

            // Notes are taken only from a text cell, so a blank or numeric cell leaves them unset.
            if (nextRow.getCell(column + 2).getCellTypeEnum().equals(CellType.STRING))
                entry.setNotes(nextRow.getCell(column + 2).getStringCellValue());
            column += 3;

            // From version 2110101 on, "paid" is read, and the cursor moves, only when the cell is
            // numeric. Older files mark every entry as paid (1).
            if (version >= 2110101) {
                if (nextRow.getCell(column).getCellTypeEnum().equals(CellType.NUMERIC)) {
                    entry.setPaid((int) nextRow.getCell(column).getNumericCellValue());
                    column++;
                }
            } else entry.setPaid(1);

            // Recurrent rows have extra trailing fields: mode, frequency, notification minutes,
            // then seven weekday cells.
            if (entry instanceof RecurrentEntry) {
                int mode = (int) nextRow.getCell(column).getNumericCellValue();
                ((RecurrentEntry) entry).setMode(mode);

                int frequency = (int) nextRow.getCell(column + 1).getNumericCellValue();
                ((RecurrentEntry) entry).setFrequency(frequency);

                int notificationMinutes = (int) nextRow.getCell(column + 2).getNumericCellValue();
                ((RecurrentEntry) entry).setNotificationMinutes(notificationMinutes);

                // Each weekday flag is true only when its cell's value is exactly 1.
                boolean[] weekDays = new boolean[7];
                int i = 0;
                while (i < weekDays.length) {
                    // The seven flags are read in order from offsets 3 to 9 after the cursor.
                    weekDays[i] = (int) nextRow.getCell(column + 3 + i).getNumericCellValue() == 1;
                    i++;
                }
                ((RecurrentEntry) entry).setWeekdays(weekDays);
            }
        }

        /**
         * Same progress protocol as the upload task, without the upload slot.
         */
        @Override
        protected void onProgressUpdate(Integer... numbers) {
            if (numbers[0] != RESULT_SUCCESS)
                progressBar.setProgress(numbers[0]);
            else if (numbers[1] != RESULT_SUCCESS) {
                progressBar = new ProgressBar(MainActivity.this, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setIndeterminate(false);
                navigationMenu.findItem(R.id.nav_logbook).setActionView(progressBar);
                progressBar.setMax(numbers[1]);
                MenuItem importItem = navigationMenu.findItem(R.id.nav_import_excel);
                View view = importItem.getActionView();
                if (view != null) view.setVisibility(View.GONE);
            } else if (numbers[2] != RESULT_SUCCESS)
                progressBar.incrementProgressBy(numbers[2]);
        }

        /**
         * Frees the import guard and reports the result; success also starts
         * TaxUtils.TaxReportTask. The progress bar always exists here, because doInBackground
         * published its size before any step that can fail.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // This task never returns RESULT_UPLOADING, so this early return is never taken.
            if (result == RESULT_UPLOADING)
                return;
            preferences.edit().putString("ImportFertig", "true").apply();
            if (result == RESULT_SUCCESS) {
                Toast.makeText(MainActivity.this, "Excel erfolgreich importiert.", Toast.LENGTH_LONG).show();
                new TaxUtils.TaxReportTask().execute();
            } else if (result == RESULT_SIGNATURE_INVALID)
                Toast.makeText(MainActivity.this, "Signatur konnte nicht verifiziert werden.", Toast.LENGTH_LONG).show();
            else if (result == RESULT_PARSE_ERROR || result == RESULT_ABORTED)
                Toast.makeText(MainActivity.this, getString(R.string.wrong_excel), Toast.LENGTH_LONG).show();
            else if (result == RESULT_OTHER_ERROR)
                Toast.makeText(MainActivity.this, getString(R.string.error_general), Toast.LENGTH_LONG).show();
            else if (result == RESULT_IO_ERROR)
                Toast.makeText(MainActivity.this, "IOException! Versuchen Sie es nochmal.", Toast.LENGTH_LONG).show();
            // Hides the bar on every outcome.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an export without waiting for it: doInBackground only queues WorkManager jobs, and
     * the success dialog means the export request was queued. Mode 0 is the excel item and mode 1
     * the export item.
     */
    private class ExportTask extends AsyncTask<Integer, Integer, Integer> {
        private ProgressBar progressBar;
        private int mode;
        private boolean exportAll;

        /**
         * Mode selects the item that shows the spinner and the dialog text; exportAll is passed to
         * the first worker.
         */
        public ExportTask(int mode, boolean exportAll) {
            this.mode = mode;
            this.exportAll = exportAll;
        }

        /**
         * The workers get separate input: MakeUneditableWorker receives "export" (all years or
         * not) and RequestExportWorker receives "mode".
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            // make the entries uneditable first, then request the export
            androidx.work.Data data = new androidx.work.Data.Builder()
                    .putBoolean("export", exportAll)
                    .build();
            // Chained ahead of the export request, so entries are made uneditable before the
            // export is requested.
            OneTimeWorkRequest sync = new OneTimeWorkRequest.Builder(MakeUneditableWorker.class)
                    .setInputData(data)
                    .build();
            data = new androidx.work.Data.Builder()
                    .putInt("mode", this.mode)
                    .build();
            OneTimeWorkRequest requestExportWork = new OneTimeWorkRequest.Builder(RequestExportWorker.class)
                    .setInputData(data)
                    .build();
            // Queued as unique work under one name. With APPEND_OR_REPLACE, a new chain is
            // appended behind unfinished earlier work of that name, and replaces it if that work
            // failed or was cancelled.
            WorkManager.getInstance(getApplicationContext())
                    .beginUniqueWork("makeuneditableworker", ExistingWorkPolicy.APPEND_OR_REPLACE, sync)
                    .then(requestExportWork).enqueue();
            // The mode returned here lets onPostExecute pick the message for the item that started
            // the export.
            return this.mode;
        }

        @Override
        protected void onPreExecute() {
            // An indeterminate spinner on the item that started the export, shown until
            // onPostExecute hides it.
            progressBar = new ProgressBar(MainActivity.this);
            if (this.mode == 0)
                navigationMenu.findItem(R.id.nav_excel).setActionView(progressBar);
            else navigationMenu.findItem(R.id.nav_export).setActionView(progressBar);
        }

        /**
         * Shows a confirmation that the export was started, with the icon and message for the
         * mode.
         */
        @Override
        protected void onPostExecute(final Integer integer) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder.setTitle(R.string.success);

            // Mode 0 uses the started_email message and mode 1 the started_driveapi message; any
            // other value keeps only the title.
            if (integer == 0) {
                alertDialogBuilder.setIcon(2131230925);
                alertDialogBuilder.setMessage(getString(R.string.started_email));
            } else if (integer == 1) {
                alertDialogBuilder.setIcon(2131230944);
                alertDialogBuilder.setMessage(getString(R.string.started_driveapi));
            }

            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // Hides the spinner on the item that started the export once the confirmation is
            // shown.
            progressBar.setVisibility(View.GONE);
        }
    }

}
