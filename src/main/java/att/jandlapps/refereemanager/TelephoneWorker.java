/*
 * Scrapes referee names and mobile numbers from a public web page and saves them in default
 * SharedPreferences under "srNamesAndTelephoneNrs". doWork fetches the page through RemoteFetcher
 * and matches each entry with a regular expression. It drops names found in the
 * "protectedTelephoneNames" set and asks WorkManager to retry when the page can't be fetched or
 * lacks the expected heading.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.search.RemoteFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelephoneWorker extends Worker {
    public TelephoneWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ArrayList<String>namesAndNumbers = new ArrayList<>();
        Set<String> protectedNames = sharedPref.getStringSet("protectedTelephoneNames", new HashSet<>());
        try {
            RemoteFetcher fetcher = new RemoteFetcher();
            String response = fetcher.fetch("https://www.bgld-schiedsrichter.at/?page_id=1094");
            if (response != null) {
                String[] data = response.split("Schiedsrichter im Burgenland");
                // Only the text after the first "Schiedsrichter im Burgenland" is searched; if the
                // heading is missing there is no data[1], so the work is retried.
                if (data.length < 2) return Result.retry();
                // Group 1 is the data-title value and group 2 the text after Tel.Mobil: six lines
                // further down; because . does not match newlines, each .*?\n consumes exactly one
                // line.
                Matcher matcher = Pattern.compile("data-title=\"(.*?)\">\n.*?\n.*?\n.*?\n.*?\n.*?\n.*?\nTel\\.Mobil:(.*?)<br />").matcher(data[1]);
                while (matcher.find()) {
                    // The number is reduced to digits after dropping a "+43 " prefix, so " +43
                    // 664/12 34" becomes "6641234"; the stored entry is "name;digits".
                    String entry = matcher.group(1) + ";" + ((matcher.group(2) != null)?matcher.group(2).replaceAll("\\+43 ", "").replaceAll("\\D", "") : "");
                    // remove protected entries
                    boolean add = true;
                    if (protectedNames != null && protectedNames.size() > 0) {
                        for (String s: protectedNames) {
                            // A substring test, so a protected entry "ab" also removes a name
                            // "abc", and an empty protected string removes every name.
                            if (matcher.group(1).contains(s)) add = false;
                        }
                    }
                    if (add) namesAndNumbers.add(entry);
                }

                // export the data
                Set<String> namesAndPhoneNumbers = new HashSet<>();
                namesAndPhoneNumbers.addAll(namesAndNumbers);
                // The HashSet collapses duplicate entries and replaces the stored set as a whole,
                // so a page with no matches stores an empty set.
                sharedPref.edit().putStringSet("srNamesAndTelephoneNrs", namesAndPhoneNumbers).apply();
            }
            else {
                throw new IOException("No Internet connection");
            }
        } catch (IOException e) {
            return Result.retry();
        }
        return Result.success();
    }
}
