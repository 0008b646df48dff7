/*
 * Drives the real activities one after another under Robolectric, handing each activity's recorded
 * next Intent to the one built after it, because the test runner never launches a started activity
 * by itself. After every user action, idle drains the main looper so that posted callbacks and
 * page changes take effect before the next read. show walks the visible view tree and prints its
 * non-empty texts, skipping pager pages that are off screen. picture lays the window out at a
 * fixed 1080 by 1920 and draws it into a PNG. AppHost.start at the beginning and AppHost.stop at
 * the end bracket the whole walk-through.
 */
package att.jandlapps.refereemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import att.jandlapps.Splashscreen;
import att.jandlapps.refereemanager.testsupport.AppHost;
import static att.jandlapps.refereemanager.testsupport.Screens.dialog;
import static att.jandlapps.refereemanager.testsupport.Screens.editTexts;
import static att.jandlapps.refereemanager.testsupport.Screens.page;

/**
 * The README's start command (`mvn -B test -Dtest=StartTheApp`): starts the app as Android does, from a fresh
 * install under Robolectric, goes through onboarding as a new user would to the main screen, prints what each
 * screen shows and saves a picture of the main screen with its drawer in target/main-screen.png
 * and of the entry list in target/main-screen-logbook.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        // setup runs the splash screen through create, start and resume. The idle after it runs
        // what the splash posted to the main looper, so the start of the next activity has been
        // recorded before it is read below.
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        idle();
        show("Splashscreen", splash);

        // The test runner only records started activities, so the recorded Intent is used to build
        // the onboarding activity. Any extras the splash put into it reach onboarding as they
        // would in a real launch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity onboarding = Robolectric.buildActivity(OnBoardingForthActivity.class, next).setup().get();
        idle();
        // The pager and the single next button serve all five pages, and page(pager, id) finds
        // views inside the pager's pages.
        ViewPager pager = onboarding.findViewById(R.id.pager);
        Button nextButton = onboarding.findViewById(R.id.next);

        show("Onboarding page 1: state", onboarding);
        Spinner state = page(pager, R.id.stateSpinner);
        // Index 1 moves the spinner away from its default position 0, and the idle lets the
        // selection listener run before next is clicked.
        state.setSelection(1);
        idle();
        // Each click on next is followed by idle so that the pager has moved to the following page
        // before show prints it.
        nextButton.performClick();
        idle();

        show("Onboarding page 2: name", onboarding);
        ((EditText) page(pager, R.id.nameEdit)).setText("Max Mustermann");
        nextButton.performClick();
        idle();

        show("Onboarding page 3: home address", onboarding);
        ((EditText) page(pager, R.id.homeEdit)).setText("Domplatz 1, 7000 Eisenstadt");
        nextButton.performClick();
        idle();

        show("Onboarding page 4: account and password", onboarding);
        // The sign-in button first shows a dialog. Its message is printed and its positive button
        // confirmed, which is what starts the sign-in activity for a result read below.
        page(pager, R.id.sign_in_button).performClick();
        idle();
        System.out.println("  dialog: " + text(dialog().findViewById(android.R.id.message)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The sign-in activity itself is never run. Its recorded request Intent is fed back as a
        // RESULT_OK result, with the same Intent as data, for the onboarding activity to handle.
        Intent signIn = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        shadowOf(onboarding).receiveResult(signIn, Activity.RESULT_OK, signIn);
        // The answer dialog only appears after work that does not finish within one idle, so the
        // test polls with waitFor.
        AppHost.waitFor(() -> dialog() != null);
        System.out.println("  backend's answer: " + text(dialog().findViewById(android.R.id.message)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        page(pager, R.id.secureButton).performClick();
        idle();
        // The dialog is held in a local so that the lambda below checks this dialog, not whatever
        // dialog() returns later. Every EditText in it gets the same text, so any confirmation
        // field matches the first.
        AlertDialog password = dialog();
        EditText[] fields = editTexts(password.getWindow().getDecorView());
        for (EditText field : fields) field.setText("geheim123");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting until this dialog closes makes sure the password step has finished before next
        // is pressed.
        AppHost.waitFor(() -> !password.isShowing());
        nextButton.performClick();
        idle();

        show("Onboarding page 5: notifications", onboarding);
        nextButton.performClick();
        idle();

        // The last next click has started the main screen. Its Intent is built into MainActivity,
        // and the controller gives the activity reference.
        Intent main = shadowOf(onboarding).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        MainActivity activity = controller.get();
        show("MainActivity", activity);
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is fully open in the picture
        // without stepping through animation frames.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        idle();
        android.view.Menu menu = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        System.out.println("== Drawer");
        // Only visible menu items are printed, so items the app hides at that moment are left out
        // of the listing.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) System.out.println("  " + menu.getItem(i).getTitle());
        }
        picture(activity, "target/main-screen.png");
        // The drawer is closed first so the second picture shows the list rather than the drawer.
        // The logbook is then chosen by calling the navigation handler directly, as a tap on that
        // menu item would.
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_logbook));
        idle();
        show("MainActivity: logbook", activity);
        picture(activity, "target/main-screen-logbook.png");
        AppHost.stop();
    }

    /**
     * The window has no real screen under the test runner, so it is measured and laid out at
     * exactly 1080 by 1920 pixels and drawn into an ARGB_8888 bitmap of the same size. It is
     * written as PNG, which is lossless, so the quality 100 has no effect. The path is relative to
     * the working directory.
     */
    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void idle() {
        // Runs the tasks due on the main looper at the current virtual time; tasks delayed beyond
        // it stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        // A view that is not a TextView, including null, gives an empty string, because instanceof
        // is false for null.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints depth first in child order, so the texts come out in layout order, and a view that is
     * not shown cuts off its whole subtree. Newlines become spaces so each text stays on one line,
     * and children get the same indent, so the output is flat.
     */
    private static void print(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // a pager shows one page: its current item
                if (v instanceof ViewPager && child.getLeft() != ((ViewPager) v).getCurrentItem() * v.getWidth()) continue;
                print(child, indent);
            }
        }
    }
}
