/*
 * Screen for entering trip distances and driving times by hand, as one step in creating or editing
 * an entry. It takes the entry, and optionally the entry being edited, from the intent, and fills
 * in the fields when editing. The next button writes driving durations and odometer values into
 * the entry and passes it to IncomeActivity together with editEntry and needIncome. On Android R
 * and later, the title and button margins grow by the system bar and cutout insets.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class ManualMapsActivity extends BaseActivity {

    private EditText km1Input;
    private EditText km2Input;
    private EditText drivingDurationInput;
    private EditText drivingDuration2Input;
    private FloatingActionButton nextButton;

    private Entry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_manual);

        km1Input = findViewById(R.id.km1Input);
        km2Input = findViewById(R.id.km2Input);
        drivingDurationInput = findViewById(R.id.drivingDurationInput);
        drivingDuration2Input = findViewById(R.id.drivingDuration2Input);

        nextButton = findViewById(R.id.maps_next);

        final TextView title = findViewById(R.id.title);
        // Margins are read once, before any insets apply, so each inset pass adds to the layout's
        // original margin. Reading them inside the listener would add each inset again to an
        // already enlarged margin.
        final int leftMarginTitle = ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin;

        final int bottomMarginNb = ((ViewGroup.MarginLayoutParams) nextButton.getLayoutParams()).bottomMargin;
        final int rightMarginNb = ((ViewGroup.MarginLayoutParams) nextButton.getLayoutParams()).rightMargin;
        final int leftMarginNb = ((ViewGroup.MarginLayoutParams) nextButton.getLayoutParams()).leftMargin;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            title.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Navigation bar, caption bar and display cutout insets are combined. The
                    // title adds only its original left margin, and its other sides are set to the
                    // plain inset.
                    Insets rotationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    params.topMargin = rotationInsets.top;
                    params.leftMargin = rotationInsets.left + leftMarginTitle;
                    params.rightMargin = rotationInsets.right;
                    params.bottomMargin = rotationInsets.bottom;
                    v.setLayoutParams(params);

                    // Returning consumed insets stops them from being dispatched on to child
                    // views.
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });

            nextButton.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets rotationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    params.topMargin = rotationInsets.top;
                    // The button keeps its original left, right and bottom margins plus the inset.
                    // Its top margin is the plain inset.
                    params.leftMargin = rotationInsets.left + leftMarginNb;
                    params.rightMargin = rotationInsets.right + rightMarginNb;
                    params.bottomMargin = rotationInsets.bottom + bottomMarginNb;
                    v.setLayoutParams(params);

                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });
        }

        // editEntry is null when a new entry is being made. The fields then start empty.
        final Entry editEntry = getIntent().getParcelableExtra("editEntry");

        entry = getIntent().getParcelableExtra("entry");

        if (editEntry != null) {
            km1Input.setText(String.valueOf(editEntry.getKm1()));
            km2Input.setText(String.valueOf(editEntry.getKm2()));
            drivingDurationInput.setText(String.valueOf(editEntry.getDrivingDuration()));
            drivingDuration2Input.setText(String.valueOf(editEntry.getDrivingDuration2()));
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only km1 and the first driving duration are required. km2 and the second
                // duration fall back to 0 when left empty.
                if (km1Input.getText().toString().length() == 0 || drivingDurationInput.getText().toString().length() == 0) {

                    Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.please_fill_in_the_fields, 0).show();

                    return;
                }

                // The inputs are multiplied and kept as strings. For example, 12 gives "12000" and
                // 30 gives "1800".
                String distanceMultiplied = (Integer.valueOf(km1Input.getText().toString())) * 1_000 + "";
                String durationMultiplied = (Integer.valueOf(drivingDurationInput.getText().toString())) * 60 + "";

                final String address = entry.getAddress();
                final String distance = distanceMultiplied;
                final String duration = durationMultiplied;

                String drivingDurationString = drivingDurationInput.getText().toString();
                int drivingDurationInt = 0;
                if (drivingDurationString.length() > 0) {
                    drivingDurationInt = Integer.parseInt(drivingDurationString);
                }
                entry.setDrivingDuration(drivingDurationInt);

                String drivingDurationString2 = drivingDuration2Input.getText().toString();
                int drivingDurationInt2 = 0;
                if (drivingDurationString2.length() > 0) {
                    drivingDurationInt2 = Integer.parseInt(drivingDurationString2);
                }
                entry.setDrivingDuration2(drivingDurationInt2);
                // destination = start + km1, and end = destination + km2. For example, start 5000,
                // km1 12 and km2 15 give destination 5012 and end 5027.
                entry.setOdometerDestination(entry.getOdometerStart() + Integer.parseInt(km1Input.getText().toString()));
                String km2String = km2Input.getText().toString();
                int km2 = km2String.length() > 0 ? Integer.parseInt(km2String) : 0;
                entry.setOdometerEnd(entry.getOdometerDestination() + km2);
                // km2 is also stored as the distance home before updateKm runs on the new odometer
                // values.
                entry.setKmToHome(km2);
                entry.updateKm();

                Intent intent = new Intent(getApplicationContext(), IncomeActivity.class);
                intent.putExtra("entry", entry);
                intent.putExtra("editEntry", editEntry);
                // needIncome is passed on, and defaults to true when this activity received none.
                intent.putExtra("needIncome", getIntent().getBooleanExtra("needIncome", true));
                startActivity(intent);
            }
        });
    }
}
