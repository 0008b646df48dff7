package att.jandlapps.refereemanager.testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user sees on a screen: the dialog in front, the pager's current page, the text fields shown. */
public final class Screens {
    private Screens() {
    }

    /** The alert dialog showing in front, or null. */
    public static AlertDialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** The view of that id on the pager's current page. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T page(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return (T) v;
        }
        throw new IllegalStateException("not on this page: " + pager.getResources().getResourceEntryName(id));
    }

    /** The text fields shown under root. */
    public static EditText[] editTexts(View root) {
        List<EditText> list = new ArrayList<>();
        collect(root, list);
        return list.toArray(new EditText[0]);
    }

    private static void collect(View v, List<EditText> list) {
        if (v instanceof EditText && v.isShown()) list.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), list);
        }
    }
}
