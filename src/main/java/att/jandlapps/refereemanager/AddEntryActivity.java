/*
 * Shows the menu of entry kinds that can be added, and starts the matching editor for each choice.
 * Every handler copies all extras of the incoming intent into the new intent. The utility-based
 * handlers then add a "tag" string that tells AddUtilitiesActivity which kind of activity to
 * create. Match entries go to AddMatchEntry without a tag. On Android R and newer, the root layout
 * gets margins equal to the navigation bar, caption bar and cutout insets.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import java.util.Objects;

/**
 * Activity responsible for adding a new entry.
 */
public class AddEntryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An unset "premium" preference counts as false, so the lock icon shows until the flag is
        // stored as true.
        boolean isPremium = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("premium", false);
        if (!isPremium) {
            Button matchButton = findViewById(R.id.add_match);
            // The zeros leave the start, top and bottom drawables empty, which puts the lock at
            // the end of the match button. This only changes the icon; onMatch itself does not
            // check the flag.
            matchButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock, 0);
        }
        ConstraintLayout rootLayout = findViewById(R.id.add_entry_root_container);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() |
                            WindowInsetsCompat.Type.captionBar() |
                            WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    // These margins overwrite any margins set in the layout, instead of adding to
                    // them.
                    mlp.bottomMargin = systemBars.bottom;
                    mlp.leftMargin = systemBars.left;
                    mlp.rightMargin = systemBars.right;
                    v.setLayoutParams(mlp);
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            });
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * putExtras copies the current intent's extras first, so the "tag" put afterwards replaces any
     * "tag" that came in with them.
     */
    public void onCustom(View view) {
        Intent intent = new Intent(this, AddUtilitiesActivity.class);
        intent.putExtras(this.getIntent());
        intent.putExtra("tag", getString(R.string.tag_custom_activities_label));
        startActivity(intent);
    }

    /**
     * No tag is added here, so any "tag" extra from the incoming intent is passed through
     * unchanged.
     */
    public void onMatch(View view) {
        Intent intent = new Intent(this, AddMatchEntry.class);
        intent.putExtras(this.getIntent());
        startActivity(intent);
    }

    /**
     * Same flow as onCustom, with the seminar tag.
     */
    public void onSeminar(View view) {
        Intent intent = new Intent(this, AddUtilitiesActivity.class);
        intent.putExtras(this.getIntent());
        intent.putExtra("tag", getString(R.string.tag_seminar));
        startActivity(intent);
    }

    /**
     * Same flow as onCustom, with the training tag.
     */
    public void onTraining(View view) {
        Intent intent = new Intent(this, AddUtilitiesActivity.class);
        intent.putExtras(this.getIntent());
        intent.putExtra("tag", getString(R.string.tag_training));
        startActivity(intent);
    }

    /**
     * Same flow as onCustom, with the generic "other" tag.
     */
    public void onUtilities(View view) {
        Intent intent = new Intent(this, AddUtilitiesActivity.class);
        intent.putExtras(this.getIntent());
        intent.putExtra("tag", getString(R.string.tag_other));
        startActivity(intent);
    }

}
