/*
 * Hosts an AddCarpoolFragment in the add_carpool_container frame and passes this activity's intent
 * extras to it as arguments. On Android R and newer, a single insets listener is shared by the add
 * button, the progress bar and the frame. It moves each view clear of the navigation bar, caption
 * bar and display cutout. When the activity is recreated, the fragment manager restores the
 * fragment itself. In that case the code only shows the button and hides the progress bar.
 */
package att.jandlapps.refereemanager;

import android.graphics.Insets;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public class AddCarpool extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_add);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AddCarpoolFragment addCarpoolFragment = new AddCarpoolFragment();
        addCarpoolFragment.setArguments(getIntent().getExtras());
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        FloatingActionButton fab = findViewById(R.id.b_add_car);
        ProgressBar progressBar = findViewById(R.id.saveProgress);
        FrameLayout frame = findViewById(R.id.add_carpool_container);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // The layout margins are read once, before any insets arrive, so the listener always
            // adds insets to these base values. For example, a 16px bottom margin with a 48px
            // navigation bar gives 64px on every pass, instead of growing on each dispatch.
            final int bottomMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin;
            final int rightMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).rightMargin;
            final int frameBottomMargin = ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).bottomMargin;
            final int frameRightMargin = ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).rightMargin;
            View.OnApplyWindowInsetsListener insetsListener = new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() |
                            WindowInsetsCompat.Type.captionBar() |
                            WindowInsetsCompat.Type.displayCutout());
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    // Only the frame uses its own base margins. The progress bar is not the frame,
                    // so it falls back to the add button's margins.
                    int baseBottom = v == frame ? frameBottomMargin : bottomMargin;
                    int baseRight = v == frame ? frameRightMargin : rightMargin;
                    mlp.bottomMargin = systemBars.bottom + baseBottom;
                    mlp.rightMargin = systemBars.right + baseRight;
                    // The left margin is replaced by the inset alone, unlike bottom and right,
                    // which keep their base value.
                    mlp.leftMargin = systemBars.left;
                    v.setLayoutParams(mlp);
                    // Returning CONSUMED keeps the same insets from being applied again to child
                    // views. toWindowInsets is declared nullable, hence the null check.
                    return Objects.requireNonNull(WindowInsetsCompat.CONSUMED.toWindowInsets());
                }
            };
            fab.setOnApplyWindowInsetsListener(insetsListener);
            progressBar.setOnApplyWindowInsetsListener(insetsListener);
            frame.setOnApplyWindowInsetsListener(insetsListener);
        }
        // Replacing the fragment again after a restore would swap the restored fragment for a
        // fresh one and lose its state, so the transaction runs only on a first start.
        if(savedInstanceState != null) {
            fab.show();
            progressBar.setVisibility(View.GONE);
        } else {
            fTransaction.replace(R.id.add_carpool_container, addCarpoolFragment);
            fTransaction.commit();
        }
    }
}
