/*
 * STAND-IN, not the real library. Plain stand-in for OssLicensesMenuActivity of
 * play-services-oss-licenses (not served here). It shows a plain list of the libraries the app
 * uses, under the title set with setActivityTitle. Like the library's own activity it must be
 * declared in the app's manifest.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    static final String LIBRARIES = "AndroidX (Apache License 2.0)\n"
            + "Material Components for Android (Apache License 2.0)\n"
            + "Room, WorkManager, Paging (Apache License 2.0)\n"
            + "Volley (Apache License 2.0)\n"
            + "Gson (Apache License 2.0)\n"
            + "Guava (Apache License 2.0)\n"
            + "ThreeTenABP, ThreeTen backport (Apache License 2.0, BSD 3-Clause)\n"
            + "ACRA (Apache License 2.0)\n"
            + "JExcelApi (GNU LGPL)\n"
            + "Apache POI (Apache License 2.0)\n"
            + "Apache Commons Lang (Apache License 2.0)\n"
            + "OkHttp (Apache License 2.0)\n"
            + "RoundCornerProgressBar (Apache License 2.0)\n";

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        TextView list = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        list.setText(LIBRARIES);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
