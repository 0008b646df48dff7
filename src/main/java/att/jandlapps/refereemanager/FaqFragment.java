/*
 * Shows the FAQ tab. MainFragment builds the base view first; then the faq_viewer layout is
 * inflated off the main thread and added to that view, its HTML texts are filled in, and a button
 * clears the stored set of hidden tutorials. When the layout is attached, the shared viewModel is
 * told that tab 2 is active.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.preference.PreferenceManager;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.HashSet;

public class FaqFragment extends MainFragment {

    /**
     * Writes an empty set under hiddenTutorials, so checks such as FinancialFragment's test for
     * "manual" find nothing and show their tutorials again; apply saves in the background.
     */
    private void resetTutorials() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("hiddenTutorials", new HashSet<>()).apply();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Expects the menu built by MainFragment to contain action_share; this tab hides it.
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation runs on a background thread and the callback on the main thread, so the view
        // returned below is still without the FAQ content at first.
        AsyncLayoutInflater viewInflater = new AsyncLayoutInflater(getContext());
        viewInflater.inflate(R.layout.faq_viewer, (ViewGroup) view, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                Button button = view.findViewById(R.id.reset_tutorials);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTutorials();
                        button.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.reset),
                                null, null, null);
                        button.setText(R.string.reset_tutorials_done);
                    }
                });
                TextView firstTextView = view.findViewById(R.id.first_faq_text);
                firstTextView.setText(HtmlCompat.fromHtml(getString(R.string.faq_first),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
                // LinkMovementMethod makes the links in the parsed HTML clickable.
                firstTextView.setMovementMethod(LinkMovementMethod.getInstance());
                TextView secondTextView = view.findViewById(R.id.second_faq_text);
                secondTextView.setText(HtmlCompat.fromHtml(getString(R.string.faq_second),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
                secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
                TextView thirdTextView = view.findViewById(R.id.third_circulation);
                // Newlines become <br /> because HTML parsing would otherwise collapse them into
                // spaces.
                thirdTextView.setText(HtmlCompat.fromHtml(getString(R.string.circulation_info).replace("\n", "<br />"),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
                thirdTextView.setMovementMethod(LinkMovementMethod.getInstance());
                parent.addView(view);
                viewModel.setTab(2);
            }
        });
        // After recreation the shared viewModel may have no current fragment; this one registers
        // itself only in that case.
        if (savedInstanceState != null && viewModel.getFragmentLive().getValue() == null) {
            viewModel.setFragment(this);
        }
        return view;
    }
}
