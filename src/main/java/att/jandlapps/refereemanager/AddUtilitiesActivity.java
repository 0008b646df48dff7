/*
 * Opens an add screen and picks its fragment and title from the intent's "tag" extra. Training and
 * cdm tags load AddTrainingFragment; every other tag loads AddUtilitiesFragment, titled as
 * utility, office duty or, by default, game. The fragment receives the intent extras, and on API
 * 30 and later insets listeners keep the frame, floating button and progress bar clear of system
 * bars.
 */
package att.jandlapps.refereemanager;

import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class AddUtilitiesActivity extends BaseActivity {
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_other);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Begin the transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The intent must carry a "tag" extra, because equals is called on it directly in each
        // comparison.
        if (getIntent().getStringExtra("tag").equals(getString(R.string.training_tag)) || getIntent().getStringExtra("tag").equals(getString(R.string.cdm_tag))) {
            fragment = new AddTrainingFragment();
            setTitle(R.string.new_training);
        } else {
            fragment = new AddUtilitiesFragment();
            if (getIntent().getStringExtra("tag").equals(getString(R.string.other_tag))) {
                setTitle(getString(R.string.new_utility));
            } else if (getIntent().getStringExtra("tag").equals(getString(R.string.office_duty_tag))) {
                setTitle(getString(R.string.new_office_duty));
            } else
                setTitle(R.string.new_game);
        }
        // Arguments are set even on recreation, but this instance is only committed when there is
        // no saved state.
        fragment.setArguments(getIntent().getExtras());

        // Replace the contents of the container with the new fragment
        if (savedInstanceState == null) {
            transaction.replace(R.id.add_game_frame_layout, fragment);
            transaction.commit();
        }

        final FloatingActionButton fab = findViewById(R.id.fab);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        final FrameLayout frameLayout = findViewById(R.id.add_game_frame_layout);
        // WindowInsets.getInsets(int) requires API 30, so earlier devices keep the layout margins
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            frameLayout.setOnApplyWindowInsetsListener((v, windowInsets) -> {
                final Insets systemWindows = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.leftMargin = systemWindows.left;
                params.rightMargin = systemWindows.right;
                params.bottomMargin = systemWindows.bottom;
                v.setLayoutParams(params);
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            });
            // The floating button's three layout margins are read once, so each inset pass adds
            // insets to the original values: a 16 px bottom margin over a 48 px navigation bar
            // becomes 64 px every time.
            int bottomMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin;
            int rightMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).rightMargin;
            int leftMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).leftMargin;
            View.OnApplyWindowInsetsListener insetsListenerOnButtons = (v, windowInsets) -> {
                final Insets systemWindows = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.captionBar() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = systemWindows.bottom + bottomMargin;
                params.rightMargin = systemWindows.right + rightMargin;
                params.leftMargin = systemWindows.left + leftMargin;
                v.setLayoutParams(params);
                return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
            };
            // The progress bar shares the button's listener, so it is offset by the button's
            // original margins.
            fab.setOnApplyWindowInsetsListener(insetsListenerOnButtons);
            progressBar.setOnApplyWindowInsetsListener(insetsListenerOnButtons);
        }

        // Shows the up arrow in the toolbar set as action bar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
