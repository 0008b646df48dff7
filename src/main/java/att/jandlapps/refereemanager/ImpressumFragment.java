/*
 * Shows the imprint tab. After MainFragment builds the base view, the impressum layout is inflated
 * off the main thread and added to that view. Its HTML texts, whose newlines become line breaks,
 * are filled in, and a button opens the open-source licenses screen. Once the layout is attached,
 * the shared viewModel is told that tab 2 is active; after recreation, the fragment registers
 * itself if the model has no current fragment.
 */
package att.jandlapps.refereemanager;

import android.content.Intent;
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

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public class ImpressumFragment extends MainFragment {

    /**
     * Assigned in the inflation callback, so they are null until inflation has finished.
     */
    private TextView thirdTextView, firstTextView, secondTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Expects the menu built by MainFragment to contain action_share; this tab hides it.
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation runs on a background thread; the callback below runs on the main thread and
        // has to add the result to parent itself.
        AsyncLayoutInflater viewInflater = new AsyncLayoutInflater(getContext());
        viewInflater.inflate(R.layout.impressum, (ViewGroup) view,
                new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(@NonNull View view, int resId,
                                  @Nullable ViewGroup parent) {
                        TextView impressumText = view.findViewById(R.id.impressum_text);
                        thirdTextView = view.findViewById(R.id.impressum_privacy_policy);
                        firstTextView = view.findViewById(R.id.impressum_statement_of_purpose);
                        secondTextView = view.findViewById(R.id.impressum_credits);
                        // Each text has its newlines turned into <br /> before parsing, because
                        // HTML would otherwise collapse them to spaces; LinkMovementMethod then
                        // makes its links clickable.
                        impressumText.setText(HtmlCompat
                                .fromHtml(getString(R.string.app_impressum).replace("\n", "<br />"),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY));
                        impressumText.setMovementMethod(LinkMovementMethod.getInstance());
                        thirdTextView.setText(HtmlCompat
                                .fromHtml(getString(R.string.privacy_policy)
                                                .replace("\n", "<br />"),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY));
                        thirdTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        String firstString = getString(R.string.statement_of_purpose);
                        String secondString = getString(R.string.impressum_license);
                        firstTextView.setText(HtmlCompat.fromHtml(
                                firstString.replace("\n", "<br />"),
                                HtmlCompat.FROM_HTML_MODE_LEGACY));
                        secondTextView.setText(HtmlCompat.fromHtml(
                                secondString.replace("\n", "<br />"),
                                HtmlCompat.FROM_HTML_MODE_LEGACY));
                        firstTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        Button licenses = view.findViewById(R.id.more_credits);
                        licenses.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The title is a static setting on the licenses activity, so it is
                                // set before startActivity for the opened screen to show it.
                                OssLicensesMenuActivity.setActivityTitle(
                                        getString(R.string.app_licenses));
                                startActivity(new Intent(getContext(),
                                        OssLicensesMenuActivity.class));
                            }
                        });
                        parent.addView(view);
                        viewModel.setTab(2);
                    }
                });
        // Registers this fragment only after recreation and only when the model has none, so an
        // existing current fragment is not overwritten.
        if (savedInstanceState != null && viewModel.getFragmentLive().getValue() == null) {
            viewModel.setFragment(this);
        }
        return view;
    }
}
