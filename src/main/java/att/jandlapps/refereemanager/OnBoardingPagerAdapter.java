/*
 * A five-page onboarding pager, where every page inflates the same layout and hides the widgets
 * that do not belong to its position. Page 0 picks a state, page 1 takes a name, page 2 a home
 * address, page 3 a promotion code, Google sign-in and a database password, and page 4 the
 * notification permission. Each text field writes to the default SharedPreferences on every
 * keystroke, so nothing has to be saved at the end. Sign-in goes through an explanatory dialog, a
 * name dialog if the stored name is too short, then a sign-out and the sign-in Intent with request
 * code 10. The password dialog hands its button handling to PasswordDialogListener. Page 4 calls
 * into the hosting activity, which must be an OnBoardingForthActivity.
 */
package att.jandlapps.refereemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;

import att.jandlapps.App;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class OnBoardingPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * pageImages, pageTitles and pageTexts are parallel arrays indexed by page position; getCount
     * uses pageTitles, so all three must keep the same length of five.
     */
    private int[] pageImages = {R.drawable.logo_xxxhdpi, R.drawable.team_xxxhdpi, R.drawable.locator_xxxhdpi, R.drawable.sign, R.drawable.notification_xxxhdpi};
    private String[] pageTitles = {"Für österreichische Schiedsrichter/innen", "Besetzung automatisch einspielen", "Entfernungen automatisch ermitteln", "Finanzamtskonform durch Signatur", "Benachrichtigungen"};
    private String[] pageTexts = {"Kommen Sie Ihren Aufzeichnungspflichten mit Leichtigkeit nach! Wählen Sie dazu Ihr Bundesland:", "Um Ihre Rolle im Intramail oder \nSMS erkennen zu können,\ngeben Sie Ihren Namen an:", "Referee Manager benutzt Google Maps, um Kilometergelder berechnen zu können. Geben Sie dazu Ihre Heimatadresse bekannt:", "Damit Einträge sicher signiert werden können, loggen Sie sich mit Google ein. Bei Verwendung eines Promotion Codes muss dieser vor der Anmeldung eingegeben werden.","Lassen Sie Matches durch Besetzungs-SMS automatisch erkennen und fügen Sie Einträge leichter hinzu!"};
    /**
     * Default SharedPreferences; the password listeners also write the "enrcypted" flag here
     * through this field.
     */
    SharedPreferences prefs;
    /**
     * These public view fields are reassigned on every instantiateItem call, so they point to the
     * widgets of the most recently instantiated page, which is not necessarily the visible one.
     */
    public TextView titleText;
    public ImageView pageImage;
    public ImageView checkImage;
    public SignInButton signInButton;
    public EditText promotionInput;
    public ImageView logoImage;
    public OnBoardingPagerAdapter(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Collects a name before sign-in. The positive button gets its listener in onShow, not in the
     * builder, so a rejected name leaves the dialog open.
     */
    private void showNameDialog(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View form = layoutInflater.inflate(R.layout.dialog_name,null,false);
        EditText name = form.findViewById(R.id.dialogNameEdit);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.name_title).setMessage(R.string.name_text).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setView(form).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The length is checked before trimming: "Tom" (3) is rejected and "Anna"
                        // (4) is accepted, while "  ab " also passes at length 5 and is stored as
                        // "ab".
                        if (name.getText().toString().length()<=3){
                            Toast.makeText(context, R.string.too_short,Toast.LENGTH_LONG).show();

                        }else{
                            prefs.edit().putString("nameCandidate",name.getText().toString().trim()).apply();
                            signIn();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Signs out first so the account chooser appears again, and clears the stored premium, elite,
     * account and email values before the new sign-in. The context must be an Activity, because
     * the result comes back to it with request code 10.
     */
    private void signIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        GoogleSignInClient client = GoogleSignIn.getClient(context, gso);
        client.signOut()
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        prefs.edit().putBoolean("premium",false).apply();
                        prefs.edit().putBoolean("elite",false).apply();
                        prefs.edit().putString("cacheAccount","").apply();
                        prefs.edit().putString("email","").apply();
                        Intent signInIntent =client.getSignInIntent();
                        ((Activity) context).startActivityForResult(signInIntent, 10);
                    }
                });
    }


    /**
     * Offers a database password. It either takes the user's own, at least five characters, or a
     * ten-character random one shown in the message. The current password is read from the
     * encrypted preferences and passed on as the old one for re-encryption. This local prefs hides
     * the field of the same name, so "db_pw" goes to the encrypted preferences while "enrcypted"
     * goes to the default ones.
     */
    private void showPasswordDialog(Button button) {
        String allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789";
        String randomString;
        char[] random = allowedChars.toCharArray();
        // Ten characters from the 36 allowed ones. The bounds 0 and random.length = 36 (exclusive)
        // span the whole array.
        randomString = RandomStringUtils.random(10, 0, random.length, false, false, random, new SecureRandom());
        SharedPreferences prefs = App.getEncryptedPrefs(context);
        String pw = prefs.getString("db_pw", "DB_PASSWORD_PLACEHOLDER");
        EditText input = new EditText(context);
        input.setHint(R.string.min_five);
        ConstraintLayout frameLayout = new ConstraintLayout(context);
        // A width of 0 with both sides anchored lets the input stretch between the parent's edges
        // minus the 20dp margins.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchor both sides to the parent
        params.startToStart = 0;
        params.endToEnd = 0;
        params.setMarginStart(TaxUtils.dpToPx(context,20));
        params.setMarginEnd(TaxUtils.dpToPx(context,20));
        frameLayout.addView(input, params);
        // Both buttons get null listeners here; PasswordDialogListener attaches the real ones once
        // the dialog is shown, so a short password does not dismiss it.
        AlertDialog passwordDialog = new AlertDialog.Builder(context).setTitle(R.string.secure_title).setMessage(context.getString(R.string.default_password) + randomString + "\n" + context.getString(R.string.write_down)).setView(frameLayout).setPositiveButton(R.string.save_password, null).setNegativeButton(R.string.use_default, null).setIcon(R.drawable.ic_baseline_gpp_maybe_24).create();
        passwordDialog.setOnShowListener(new PasswordDialogListener(this,passwordDialog,input,button,prefs,pw,randomString));
        passwordDialog.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The layout root of activity_onboarding_item must be a RelativeLayout, or this cast and
        // the one in isViewFromObject throw.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_onboarding_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.onboardingImage);
        TextView titleView = itemView.findViewById(R.id.onboardingTitle);
        TextView textView = itemView.findViewById(R.id.onboardingText);
        Spinner spinner = itemView.findViewById(R.id.stateSpinner);
        EditText nameEdit = itemView.findViewById(R.id.nameEdit);
        // Name, home address and promotion are written on each text change; the name stored here
        // is the one the sign-in button checks later.
        nameEdit.setText(prefs.getString("name",""));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                prefs.edit().putString("name",s.toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView homeText = itemView.findViewById(R.id.homeText);
        EditText homeEdit = itemView.findViewById(R.id.homeEdit);
        homeEdit.setText(prefs.getString("home_address",""));
        homeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                prefs.edit().putString("home_address",s.toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        promotionInput = itemView.findViewById(R.id.promotionInput);
        promotionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                prefs.edit().putString("promotion",s.toString()).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        signInButton = itemView.findViewById(R.id.sign_in_button);
        logoImage = itemView.findViewById(R.id.notion);
        Button btnPassword = itemView.findViewById(R.id.secureButton);
        Button granButton = itemView.findViewById(R.id.notificationButton);
        Button allowButton = itemView.findViewById(R.id.allowButton);
        pageImage = itemView.findViewById(R.id.allowImage);
        checkImage = itemView.findViewById(R.id.allowedImage);
        titleText = itemView.findViewById(R.id.allowedText);
        TextView allowText = itemView.findViewById(R.id.allowedText2);
        // Marks the password button blue when a password was already set, using the same key the
        // password click listeners write.
        if (prefs.getBoolean("enrcypted", false)){
            btnPassword.setTextColor(context.getColor(R.color.blue));
        }
        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordDialog(btnPassword);
            }
        });

        if (position != 0){
            spinner.setVisibility(View.GONE);
        }
        if (position != 1){
            nameEdit.setVisibility(View.GONE);
            homeText.setVisibility(View.GONE);
        }
        if (position == 2){
            titleView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
            textView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
        }
        if (position != 2){
            homeEdit.setVisibility(View.GONE);
        }
        // Only page 3 keeps the title and text backgrounds; pages 2 and 4 also get white text but
        // lose the backgrounds.
        if (position == 3) {
            titleView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
            textView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));

        }else{
            titleView.setBackground(null);
            textView.setBackground(null);
        }
        if (position != 3) {
            promotionInput.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
            btnPassword.setVisibility(View.GONE);
        }
        if (position!=4){
            allowButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            granButton.setVisibility(View.GONE);
            allowText.setVisibility(View.GONE);
        }
        if (position == 4){
            // The notification permission request only exists from Android 13 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                allowButton.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            }
            titleView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
            textView.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
            titleText.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));
            allowText.setTextColor(context.getResources().getColor(R.color.white, context.getTheme()));

        }

        // Position indexes the three arrays directly, so a position of 5 or more would throw.
        imageView.setImageResource(pageImages[position]);
        titleView.setText(pageTitles[position]);
        textView.setText(pageTexts[position]);
        // The spinner is filled on every page, though it stays visible only on page 0.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, context.getResources().getStringArray(R.array.states));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // getPosition gives -1 when the stored state is not in the list, for instance when nothing
        // is stored yet, and then the selection is left as it is.
        int statePos = dataAdapter.getPosition(prefs.getString("state", ""));
        if (statePos >= 0) {
            spinner.setSelection(statePos);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                PreferenceManager.getDefaultSharedPreferences(spinner.getContext()).edit().putString("state",spinner.getSelectedItem().toString()).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both page 4 buttons cast the context to OnBoardingForthActivity and use its permission
        // launcher or dialog.
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnBoardingForthActivity) context).notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        });
        granButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnBoardingForthActivity) context).showAutoRecognizeDialog();
            }
        });
        // A stored name of three characters or fewer sends the user through showNameDialog first;
        // a longer one signs in directly.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle(R.string.login_title);
                dialogBuilder.setMessage(context.getString(R.string.login_content));
                dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (prefs.getString("name","").length()<=3){
                            showNameDialog(context);
                        }else {
                            signIn();
                        }
                    }
                });
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }
        });
        // The page is added to the container and returned as its own key, which is what
        // isViewFromObject and destroyItem expect.
        container.addView(itemView);
        return itemView;
    }


}
