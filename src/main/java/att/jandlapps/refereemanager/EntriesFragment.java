/*
 * Shows a paged, filterable list of referee entries in a RecyclerView and turns taps on row
 * controls into dialogs, editor screens or view model updates. onCreateView creates the
 * fragment-scoped view model and feeds its paged entries, counted entries and trips into the
 * shared adapter. It then inflates the filter bar asynchronously, and that callback sets prefs,
 * wires search, spinners, the filter and sort dialogs, and attaches the adapter. The adapter
 * reports row taps to onItemClick and long presses to onItemLongClick, which either save a changed
 * entry through the view model or show German breakdown texts, including the allowance text from
 * buildDietText. Click handling reads prefs, so it relies on the inflation callback having run.
 */
package att.jandlapps.refereemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class EntriesFragment extends MainFragment implements ChangeListener {

    /**
     * Single adapter instance shared by the RecyclerView, the view model observers that push
     * pages, counted entries and trips into it, and the click handlers, which look entries up in
     * it by row index.
     */
    final EntriesAdapter adapter = new EntriesAdapter();

    /**
     * Default shared preferences. Assigned only in the async inflation callback, then read by
     * onItemClick for the hidden tutorial keys and by the account spinner for the "acc1" to "acc6"
     * names.
     */
    SharedPreferences prefs;

    /**
     * Scoped to this fragment through ViewModelProvider(this) in onCreateView; it is null before
     * that call, which is why onActivityCreated checks it.
     */
    private EntryViewModel entryViewModel;

    /**
     * Builds the German allowance text: either one reason why no allowance applies, or a per-day
     * breakdown. dateValue is the event start in epoch milliseconds, durationHours the whole duty
     * in hours, rateCents the hourly rate, dischargeMinutes the work time, and the two duty minute
     * values the travel before and after it. Only the day-spanning path recomputes hours from the
     * times; the same-day path trusts durationHours.
     */
    public static String buildDietText(long dateValue, int durationHours, int rateCents, boolean withDiet, int dischargeMinutes, int dutyBeforeMinutes, int dutyAfterMinutes, int distanceKmToHome, int deductedMeals, boolean hasPra) {

        // Any one disqualifying condition takes this branch, and the inner checks then pick a
        // single message in fixed order: duration, distance, PRAE, and finally the disabled flag.
        // With durationHours 3 and hasPra true, only the duration message is returned.
        if (durationHours < 4 || distanceKmToHome < 25 || !withDiet || hasPra) {
            if (durationHours < 4)
                return "Bei einer Dauer < 4 h kann man keine Diäten verrechnen.";

            else if (distanceKmToHome < 25) {
                // The distance is reported as the maximum distance to home, which fits the trip
                // caller that passes group.getMaxKmToHome(); single entries pass their own
                // distance.
                return "Bei einer einfachen Entfernung < 25 km kann man keine Diäten verrechnen. "
                        + "Die maximale Entfernung zum Wohnort beträgt " + distanceKmToHome + " km.";
            }
            else if (hasPra) {
                return "Bei PRAE können keine Diäten geltend gemacht werden.";
            }

            else
                return "Diäten wurden für diesen Eintrag deaktiviert. Dies kann z.B. daran liegen, dass der Ort ein Mittelpunkt der Tätigkeit ist.";
        } else {

            // The instant is read as local time in Europe/Vienna, so the day boundaries tested
            // below are calendar days in that zone whatever zone the device uses.
            LocalDateTime eventTime
                    = LocalDateTime.ofInstant(Instant.ofEpochMilli(dateValue), ZoneId.of("Europe/Vienna"));
            // Duty starts when outward travel starts and ends after travel, work and return
            // travel. Example: event at 18:00 with 60 min before, 120 min work and 60 min after
            // runs from 17:00 to 21:00.
            LocalDateTime dutyStart = eventTime.minus(dutyBeforeMinutes, ChronoUnit.MINUTES);
            // Summing the three durations from dutyStart gives the same end as event time plus
            // work plus return travel, since dutyStart already includes the outward travel.
            LocalDateTime dutyTo = dutyStart.plus(dischargeMinutes + dutyBeforeMinutes + dutyAfterMinutes, ChronoUnit.MINUTES);

            // text collects the output lines; lastBlockValue, sum and dayCount are only used by
            // the multi-day loop below.
            String text = "";
            LocalDateTime lastBlockValue = dutyStart;
            int sum = 0, dayCount = 1;

            // If duty starts and ends on the same local date, a single flat calculation is used:
            // hours times rate, capped at twelve hours.
            if (dutyStart.toLocalDate().isEqual(dutyTo.toLocalDate())) {
                if(durationHours < 12) {
                    // Example: 5 h at a rate of 220 cents gives 1100 cents, shown as "5 h * 220 =
                    // 1100" after formatCents.
                    int maxAllowance = rateCents * durationHours;
                    text = durationHours + " h * " + TaxUtils.formatCents(rateCents) + " = " + TaxUtils.formatCents(maxAllowance);

                    if(deductedMeals > 0) {
                        // Each deducted meal is worth six hours of the rate. With 8 h at 220
                        // cents, one meal removes 1320 from 1760 and leaves 440 as the Summe.
                        int mealCosts = (rateCents * 6);
                        String mealCostText = TaxUtils.formatCents(mealCosts);
                        text += "\n- " + deductedMeals + " Mahlzeiten * " + mealCostText + " = " + TaxUtils.formatCents(mealCosts * deductedMeals) + "\nSumme: " + TaxUtils.formatCents(maxAllowance - mealCosts * deductedMeals);
                    }
                } else {
                    // From twelve hours on, the amount is fixed at twelve times the rate, so 12 h
                    // and 15 h on the same date give the same allowance.
                    int maxAllowance = rateCents * 12;
                    text = "Die maximalen Diäten an einem Tag betragen bei zumindest 12 h " + TaxUtils.formatCents(maxAllowance) + ".";

                    if(deductedMeals > 0) {
                        int mealCosts = (rateCents * 6);
                        String mealCostText = TaxUtils.formatCents(mealCosts);
                        text += "\n- " + deductedMeals + " Mahlzeiten * " + mealCostText + " = " + TaxUtils.formatCents(mealCosts * deductedMeals) + "\nSumme: " + TaxUtils.formatCents(maxAllowance - mealCosts * deductedMeals);
                    }
                }
            } else {
                // count the duty day by day until the day after its end is reached
                LocalDate currentDay = dutyStart.plusDays(0).toLocalDate();
                // fullDays counts blocks of at least 12 hours; it sets currentDay below, so it
                // also decides when the while condition ends the loop.
                int fullDays = 0;
                // Each pass covers a 24-hour block that starts at the previous block end, not at
                // midnight, and is cut off at dutyTo. A block of 12 h or more pays twelve times
                // the rate and the loop goes on. A shorter block pays its hours and ends the loop.
                // Example: Monday 08:00 to Tuesday 10:00 gives Tag 1 of 24 h (12 × rate) and Tag 2
                // of 2 h (2 × rate).
                while (!dutyTo.plusDays(1).toLocalDate().isEqual(currentDay)) {
                    // Adding one day to the block start gives a 24-hour window; the clamp below
                    // keeps the last window from going past the end of duty.
                    LocalDateTime nextBlockValue = lastBlockValue.plusDays(1);

                    if (nextBlockValue.isAfter(dutyTo))
                        nextBlockValue = dutyTo;

                    // Partial hours are rounded up: 61 minutes count as 2 h. The division by 60.0
                    // keeps the fraction so that ceil can see it.
                    long dutyHours = (long) Math
                            .ceil(lastBlockValue.until(nextBlockValue, ChronoUnit.MINUTES) / 60.0);

                    // A block that reaches twelve hours is capped at twelve, so a full 24-hour
                    // block and a 13-hour block pay the same amount.
                    if (dutyHours >= 12) {
                        int subSum = 12 * rateCents;
                        text += "Tag " + (dayCount) + " (" + dutyHours + " h): "
                                + TaxUtils.formatCents(subSum) + "\n";
                        sum += subSum;
                        fullDays++;
                        // currentDay is derived from dutyStart plus the number of full blocks, not
                        // from the block end, so the while test compares whole day counts from the
                        // start date.
                        currentDay = dutyStart.plusDays(fullDays).toLocalDate();
                        dayCount++;
                        // The next block starts where this one ended. After a block clipped to
                        // dutyTo, the next pass measures 0 h, adds a "0 h" line and stops.
                        lastBlockValue = nextBlockValue;
                    } else {
                        // Fewer than twelve hours, so the cast from long keeps the value exactly;
                        // this short block is always the last one counted.
                        int subSum = (int) dutyHours * rateCents;
                        text += "Tag " + (dayCount) + " (" + dutyHours + " h): "
                                + TaxUtils.formatCents(subSum) + "\n";
                        sum += subSum;
                        break;
                    }
                }

                // Meals are listed once for the whole duty, not per day, each valued at six hours
                // of the rate.
                if(deductedMeals > 0) {
                    int mealCosts = (rateCents * 6);
                    String mealCostText = TaxUtils.formatCents(mealCosts);
                    text += "- " + deductedMeals + " Mahlzeiten * " + mealCostText + " = " + TaxUtils.formatCents(mealCosts * deductedMeals) + "\n";
                }
                // Example: two days worth 14 × 220 = 3080 cents with one meal deducted gives 3080
                // − 1320 = 1760 cents. The subtraction is done here even when deductedMeals is 0,
                // where it removes nothing.
                text += "Summe: " + TaxUtils.formatCents(sum - (rateCents * 6) * deductedMeals);
            }
            return text;
        }
    }

    /**
     * Long-press handler: buttonId tells which part of the row was pressed. The row shows the
     * entry's timestamps, and the edit button opens a raw JSON editor for the entry.
     */
    @Override
    public void onItemLongClick(int index, int buttonId) {

        // Unlike onItemClick, the index is not clamped here, so it must already be a valid adapter
        // position.
        final Entry sender = adapter.getEntry(index);

        if(buttonId == R.id.rowContainer){
            // The three timestamps are epoch milliseconds formatted in the device's default zone
            // with the same day.month.year, hour:minute pattern.
            String entryDate = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(sender.getDate()));
            String signature = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(sender.getSignatureDate()));
            String lastEdit = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(sender.getLastEdited()));

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            // The title shows the database id next to the date label, so the entry can be matched
            // with the id field seen in the JSON editor.
            alertDialog.setTitle(getString(R.string.date) + " (ID: " + sender.getId() + ")");
            alertDialog.setMessage(getString(R.string.createdAt) + entryDate + "\n" + getString(R.string.lastEditedAt) + lastEdit + "\n" + getString(R.string.signed) + signature);
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        }
        if(buttonId == R.id.editButton){
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.editEntriesManually);
            builder.setMessage(R.string.editEntriesDescription);

            // Empty text field where JSON for an Entry is pasted; its height is limited so long
            // JSON scrolls instead of growing the dialog.
            final EditText input = new EditText(getContext());
            input.setMaxHeight(500);
            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            builder.setView(input);
            builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    com.google.gson.Gson gson = new com.google.gson.Gson();

                                    Entry entry;
                                    try {
                                        // Gson maps the pasted JSON onto Entry fields. Malformed
                                        // JSON throws JsonParseException, which becomes null so
                                        // that it gets the same invalid-entry toast as a missing
                                        // id.
                                        entry = gson.fromJson(input.getText().toString(), Entry.class);
                                    } catch (com.google.gson.JsonParseException e) {
                                        entry = null;
                                    }

                                    // An entry whose id or groupId is 0 is refused; any other
                                    // parsed entry goes unchanged to addEntry, with the ids taken
                                    // from the JSON rather than from the long-pressed row.
                                    if(entry == null || entry.getId() == 0 || entry.getGroupId() == 0)
                                        Toast.makeText(getContext(), R.string.invalidEntry, Toast.LENGTH_LONG).show();
                                    else
                                        entryViewModel.addEntry(entry);
                                }
                            });

            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // The neutral button serializes the long-pressed entry to JSON and shows it in a
            // second dialog, so it can be copied and later pasted back through the positive
            // button.
            builder.setNeutralButton(R.string.backup,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setTitle(R.string.json);
                            com.google.gson.Gson gson = new com.google.gson.Gson();
                            alertDialog.setMessage(gson.toJson(sender, Entry.class));
                            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    });

            builder.show();
        }
    }

    /**
     * Tap handler: layoutId is the id of the tapped view inside row index. The else-if chain is
     * ordered, so the match-only edit branch must stay ahead of the general edit branch.
     */
    @Override
    public void onItemClick(int index, int layoutId) {
        // The set holds the tutorial keys to hide. The detail buttons below add "entryDetails" to
        // it, hide the tutorial view and write the set back.
        Set<String> hiddenTutorials = new HashSet<String>(prefs.getStringSet("hiddenTutorials", new HashSet<String>()));

        // keep the index inside the list
        if(index >= adapter.getItemCount())
            index = adapter.getItemCount() - 1;
        // entry and group are read once after clamping. Several branches call
        // adapter.getEntry(index) again with the same index.
        final Entry entry = adapter.getEntry(index);
        final EntryGroup group =  adapter.getTripAt(index);

        // The checkbox marks the entry paid (1) and the paid icon clears it (0); both save at once
        // through updateEntry.
        if (layoutId == R.id.paidCheckBox) {
            entry.setPaid(1);
            entryViewModel.updateEntry(entry);
        }
        else if (layoutId == R.id.paidIcon) {
            entry.setPaid(0);
            entryViewModel.updateEntry(entry);

        } else if (layoutId == R.id.deleteButton) {

            Log.v("App-Log", "delete for item " + index + " clicked: " + adapter.getEntry(index).toString());
            // Entries that are not editable are not deleted here; they go to
            // App.showEntryEditDialog with action code 0. Editable entries clear the adapter
            // selection first and are then deleted.
            if(!entry.shouldBeEditable())
                App.showEntryEditDialog(adapter.getEntry(index), 0, getContext(), entryViewModel, adapter);
            else {
                adapter.clearSelection();
                entryViewModel.deleteUnsignedEntry(adapter.getEntry(index));
            }

        } else if (layoutId == R.id.editButton && adapter.getEntry(index).isMatch()) {
            // Match entries open AddMatchEntry; every other entry falls through to the next branch
            // and opens AddUtilitiesActivity.
            startEntryActivity(index, AddMatchEntry.class);
        } else if (layoutId == R.id.editButton) {
            startEntryActivity(index, AddUtilitiesActivity.class);
        } else if (layoutId == R.id.driveModeButton) {
            // The carpool editor gets the same locked and final flags as startEntryActivity, plus
            // the logbook setting from MainActivity, but not the trip connection flags.
            Intent carpool = new Intent(getContext(), AddCarpool.class);

            final Entry editEntry = adapter.getEntry(index);

            carpool.putExtra("tag", editEntry.getTag());
            carpool.putExtra("editEntry", editEntry);
            carpool.putExtra("logbook", ((MainActivity)getActivity()).isLogbookEnabled());
            if(!entry.shouldBeEditable())
                carpool.putExtra("locked", true);
            if(adapter.isUncounted(index))
                carpool.putExtra("final", true);
            startActivity(carpool);
        } else if (layoutId == R.id.drivingExpensesText) {
            // Opening any of these detail dialogs hides the details tutorial for good: the key is
            // added, the tutorial view is hidden, and the set is saved.
            hiddenTutorials.add("entryDetails");
            getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
            prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

            alertDialog.setTitle(R.string.drivingExpensesDetails);
            StringBuilder text = new StringBuilder();
            // With PRAE only the notice is shown, and the per-carpool lines below are skipped.
            if(entry.isWithPrae())
                alertDialog.setMessage("Bei PRAE können keine Kilometergelder geltend gemacht werden.");
            else {
                // Mileage is in cents per km and is shown after "0,", so 100 km at mileage 42
                // prints "100 * 0,42" followed by formatCents(4200).
                text.append("km alleine: ").append(entry.getKm()).append(" * 0," + entry.getMileage() + " = ").append(TaxUtils.formatCents(entry.getKm() * entry.getMileage())).append("\n");

                // Each passenger adds passengerMileage to the per-km rate. With mileage 42 and
                // passengerMileage 5, one passenger uses 47 and three use 57.
                text.append("km mit 1 Mitfahrer: ").append(entry.getKmInCarpool1()).append(" * 0," + (entry.getMileage() + entry.getPassengerMileage()) + " = ").append(TaxUtils.formatCents(entry.getKmInCarpool1() * (entry.getMileage() + entry.getPassengerMileage()))).append("\n");

                text.append("km mit 2 Mitfahrern: ").append(entry.getKmInCarpool2()).append(" * 0," + (entry.getMileage() + entry.getPassengerMileage() * 2) + " = ").append(TaxUtils.formatCents(entry.getKmInCarpool2() * (entry.getMileage() + entry.getPassengerMileage() * 2))).append("\n");

                text.append("km mit 3 Mitfahrern: ").append(entry.getKmInCarpool3()).append(" * 0," + (entry.getMileage() + entry.getPassengerMileage() * 3) + " = ").append(TaxUtils.formatCents(entry.getKmInCarpool3() * (entry.getMileage() + entry.getPassengerMileage() * 3))).append("\n");

                // The total comes from getDrivingExpenses and is not the sum of the lines above.
                text.append("Summe: ").append(TaxUtils.formatCents(entry.getDrivingExpenses()));
                alertDialog.setMessage(text.toString());
            }

            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }
          else if (layoutId == R.id.allowanceText) {
              hiddenTutorials.add("entryDetails");
              getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
              prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.allowanceDetails);

            // Maps entry fields onto buildDietText: getTime as hours, getWorkTime as work minutes,
            // and the outward and return driving durations as the minutes before and after.
            String buildText = buildDietText(entry.getDate(), entry.getTime(), entry.getAllowanceRate(), entry.isWithAllowance(), entry.getWorkTime(), entry.getDrivingDuration(), entry.getDrivingDuration2(), entry.getKmToHome(), entry.getMeals(), entry.isWithPrae());
            // For uncounted entries a hint is added, and the Yes/No buttons below are not offered.
            if (entry.getCounted() == 0)
                buildText = buildText + "\n\nUm Diäten ändern zu können, muss der Eintrag zählen.";

            alertDialog.setMessage(buildText);
            alertDialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Yes turns the allowance on and No turns it off. An editable entry has its flag
            // changed, is recalculated with updateAllowance, saved, and its row refreshed. A
            // locked entry goes to App.showEntryEditDialog with code 4 (on) or 5 (off). If the
            // entry is already in the chosen state, nothing happens.
            if(entry.getCounted() != 0 && !entry.isWithPrae()) {
                // index is reassigned by the clamp above and so cannot be captured by the
                // anonymous listeners; this final copy is what notifyItemChanged gets.
                final int index2 = index;
                    alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Both branches reach the same result. The only difference is that the
                            // training-together branch returns right after opening the edit dialog
                            // and so skips the explicit dismiss.
                            if(entry.isTrainingTogether()) {
                                if (!entry.isWithAllowance()) {
                                    if (!entry.shouldBeEditable()) {
                                        App.showEntryEditDialog(entry, 4, getContext(), entryViewModel, adapter);
                                        return;
                                    } else {
                                        entry.setWithAllowance(true);
                                        entry.updateAllowance();
                                        entryViewModel.saveEntry(entry);
                                        adapter.notifyItemChanged(index2);
                                    }
                                }
                            } else {
                                if (!entry.shouldBeEditable()) {
                                    if (!entry.isWithAllowance())
                                        App.showEntryEditDialog(entry, 4, getContext(), entryViewModel, adapter);
                                } else {
                                    if (!entry.isWithAllowance()) {
                                        entry.setWithAllowance(true);
                                        entry.updateAllowance();
                                        entryViewModel.saveEntry(entry);
                                        adapter.notifyItemChanged(index2);
                                    }
                                }
                            }
                            arg0.dismiss();
                        }
                    });
                    // Mirror of the Yes handler that switches the allowance off, using code 5 for
                    // locked entries; it does not dismiss the dialog explicitly.
                    alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            if(entry.isTrainingTogether()) {
                                if (entry.isWithAllowance()) {
                                    if (!entry.shouldBeEditable())
                                        App.showEntryEditDialog(entry, 5, getContext(), entryViewModel, adapter);
                                    else {
                                        entry.setWithAllowance(false);
                                        entry.updateAllowance();
                                        entryViewModel.saveEntry(entry);
                                        adapter.notifyItemChanged(index2);
                                    }
                                }
                            } else {
                                if (!entry.shouldBeEditable()) {
                                    if (entry.isWithAllowance())
                                        App.showEntryEditDialog(entry, 5, getContext(), entryViewModel, adapter);
                                } else {
                                    if (entry.isWithAllowance()) {
                                        entry.setWithAllowance(false);
                                        entry.updateAllowance();
                                        entryViewModel.saveEntry(entry);
                                        adapter.notifyItemChanged(index2);
                                    }
                                }
                            }

                        }
                    });
            }

            alertDialog.show();
        } else if (layoutId == R.id.hoursText) {
              hiddenTutorials.add("entryDetails");
              getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
              prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.timeDetails);

            StringBuilder text = new StringBuilder();
            // Lists outward travel, the work window from entry start to start plus work minutes,
            // and return travel; the minute total is shown next to getTime in hours, which are
            // taken as stored and not recomputed here.
            text.append("Hinfahrt " + entry.getDrivingDuration() + " min\n");
            text.append("Von " + entry.getLocalDateTime().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) + "\n");
            text.append("Bis " + entry.getLocalDateTime().plusMinutes(entry.getWorkTime()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) + " = " + entry.getWorkTime() + " min\n");
            text.append("Rückfahrt " + entry.getDrivingDuration2() + " min\n");
            text.append("Summe: " + (entry.getDrivingDuration() + entry.getDrivingDuration2() + entry.getWorkTime()) + " min = " + entry.getTime() + " h");

            alertDialog.setMessage(text.toString());
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if (layoutId == R.id.kmText) {
              hiddenTutorials.add("entryDetails");
              getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
              prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.distanceDetails);

            StringBuilder text = new StringBuilder();
            // Odometer readings are split at the destination reading: outward is destination minus
            // start, return is end minus destination, and the total is end minus start.
            text.append("Hinreise: " + (entry.getOdometerDestination() - entry.getOdometerStart()) + " km\n");
            text.append("Heimreise: " + (entry.getOdometerEnd() - entry.getOdometerDestination()) + " km\n");
            text.append("Summe: " + (entry.getOdometerEnd() - entry.getOdometerStart()) + " km (nur als Fahrer)\n\n");

            // The durations count whether the user drove or rode along, while the km lines above
            // are odometer-based and count only as driver.
            text.append("Hinreise: " + entry.getDrivingDuration() + " min\n");
            text.append("Heimreise: " + entry.getDrivingDuration2() + " min\n");
            text.append("Summe: " + (entry.getDrivingDuration() + entry.getDrivingDuration2()) + " min (als Fahrer oder Passagier)");

            alertDialog.setMessage(text.toString());

            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if (layoutId == R.id.pickupTimeText) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.groupDietDetails);

            // For a trip, the work minutes passed on are the whole span from the first driving
            // start to the last driving end, with 0 before and 0 after, so the duty in
            // buildDietText covers exactly that span.
            int time = (int)group.getDrivingBeginTime2().until(group.getLastDrivingEndTime(), ChronoUnit.MINUTES);
            // Hours, greatest distance to home, total meals and the all-with-allowance flag come
            // from the trip; the rate and the PRAE flag come from the tapped entry.
            String buildText = buildDietText(Entry.convertToLong(group.getDrivingBeginTime2()), group.getDrivingHours(), entry.getAllowanceRate(), group.isAllWithAllowance(), time, 0, 0, group.getMaxKmToHome(), group.getTotalMeals(), entry.isWithPrae());
            alertDialog.setMessage(buildText);

            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } else if(layoutId == R.id.drivingHoursText) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.timeDetails);

            StringBuilder text = new StringBuilder();

            // The span runs from the trip's start time to the end time of its last entry; its
            // minutes become the middle line.
            LocalDateTime startTime = group.getBeginTime2();
            LocalDateTime endTime = group.getLastEndTime();
            int sum = (int)startTime.until(endTime, ChronoUnit.MINUTES);

            text.append("Hinfahrt " + group.getDrivingDuration2() + " min\n");
            text.append("Von " + startTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) + "\n");
            text.append("Bis " + endTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) + " = " + sum + " min\n");
            text.append("Rückfahrt " + group.getLastDrivingDuration() + " min\n");
            // Travel minutes plus span minutes are shown next to getDrivingHours, which is read
            // from the trip and not derived here.
            text.append("Summe: " + (group.getDrivingDuration2() + group.getLastDrivingDuration() + sum) + " min = " + group.getDrivingHours() + " h");

            alertDialog.setMessage(text.toString());
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if(layoutId == R.id.netText) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.detailsNetIncome);

            StringBuilder text = new StringBuilder();
            // Costs are negated so they show with a minus sign next to the positive income lines.
            text.append("Einnahmen: " + TaxUtils.formatCents(entry.getIncome()) + "\n");
            text.append("steuerfreie PRAE: " + TaxUtils.formatCents(entry.getPrae()) + "\n");
            // Full expenses times the business percentage give the deductible business expenses
            // shown after the equals sign.
            text.append("Ausgaben: " + TaxUtils.formatCents(-entry.getExpenses()) + " * " + entry.getBusinessPercentage() + " % = " + TaxUtils.formatCents(-entry.getBusinessExpenses()) + "\n");
            text.append("abgerechnete Ausgaben: " + TaxUtils.formatCents(-entry.getBillableExpenses()) + "\n");
            text.append("Diäten: " + TaxUtils.formatCents(-entry.getAllowance()) + "\n");
            text.append("Fahrtkosten: " + TaxUtils.formatCents(-entry.getDrivingExpenses()) + "\n");
            // Carpool driving income is split by sign: a positive value shows as income and a
            // negative one as expense. For -500 the income line shows 0 and the expense line -500.
            text.append("Fahrgemeinschaft Einnahmen: " + TaxUtils.formatCents(entry.getDrivingIncome() < 0 ? 0 : entry.getDrivingIncome()) + "\n");
            text.append("Fahrgemeinschaft Ausgaben: " + TaxUtils.formatCents(entry.getDrivingIncome() < 0 ? entry.getDrivingIncome() : 0) + "\n");
            // The total comes from getNet and is not added up from the lines above.
            text.append("Summe: " + TaxUtils.formatCents(entry.getNet()));

            alertDialog.setMessage(text.toString());
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if(layoutId == R.id.incomeText || layoutId == R.id.returnTimeText) {
            hiddenTutorials.add("entryDetails");
            getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
            prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();

            // The income parts are read once so that the listed lines and the sum below use the
            // same values.
            int realIncome = entry.getRealIncome();
            int officialDrivingIncome = entry.getOfficialDrivingIncome();
            int oefbAllowance = entry.getOefbAllowance();
            int otherIncome = entry.getOtherIncome();
            // Only a positive carpool balance counts as income here; a negative one shows as 0.
            int carpoolIncome = Math.max(entry.getDrivingIncome(), 0);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.groupNetDetails);

            StringBuilder text = new StringBuilder();
            text.append(getString(R.string.income2)).append(TaxUtils.formatCents(realIncome)).append("\n");
            text.append(getString(R.string.drivingExpensesOfficiallySum)).append(TaxUtils.formatCents(officialDrivingIncome)).append("\n");
            text.append(getString(R.string.allowances)).append(TaxUtils.formatCents(oefbAllowance)).append("\n");
            text.append(getString(R.string.otherIncome)).append(TaxUtils.formatCents(otherIncome)).append("\n");
            text.append(getString(R.string.drivingIncome)).append(TaxUtils.formatCents(carpoolIncome)).append("\n");
            // Added up locally: official driving income 1000, allowance 500 and everything else 0
            // gives 1500 cents.
            int sum = realIncome + officialDrivingIncome + oefbAllowance + otherIncome + carpoolIncome;
            text.append("Summe: " + TaxUtils.formatCents(sum));

            alertDialog.setMessage(text.toString());

            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } else if(layoutId == R.id.praeSwitch) {
            // PRAE is toggled in place and saved; locked entries go to App.showEntryEditDialog
            // with code 8 instead.
            if(!entry.shouldBeEditable())
                App.showEntryEditDialog(adapter.getEntry(index), 8, getContext(), entryViewModel, adapter);
            else {
                if (!entry.isWithPrae()) {
                    entry.setWithPrae(true);
                    entryViewModel.saveEntry(entry);
                } else {
                    entry.setWithPrae(false);
                    entryViewModel.saveEntry(entry);
                }
            }
        } else if(layoutId == R.id.expensesText || layoutId == R.id.bGroupPrae) {
            hiddenTutorials.add("entryDetails");
            getActivity().findViewById(R.id.detailsTutorial).setVisibility(View.GONE);
            prefs.edit().putStringSet("hiddenTutorials", hiddenTutorials).apply();
            int expenses = entry.getExpenses();
            int billableExpenses = entry.getBillableExpenses();
            // Only a negative carpool balance is an expense here, so the value is 0 or below.
            int carpoolExpenses = Math.min(entry.getDrivingIncome(), 0);
            int prae = entry.getPrae();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.detailsPRAE);

            StringBuilder text = new StringBuilder();
            text.append(getString(R.string.expenses)).append(TaxUtils.formatCents(expenses)).append("\n");
            text.append(getString(R.string.prae)).append(TaxUtils.formatCents(prae)).append("\n");
            text.append(getString(R.string.billableExpenses)).append(TaxUtils.formatCents(billableExpenses)).append("\n");
            // Negated so a carpool cost of -300 shows as a positive 300 in its line.
            text.append(getString(R.string.drivingExpenses)).append(TaxUtils.formatCents(-carpoolExpenses)).append("\n");
            // The carpool value is still negative here, so with drivingIncome -300 the sum drops
            // by 300 while the line above shows 300.
            int sum = expenses + prae + billableExpenses + carpoolExpenses;
            text.append("Summe: " +TaxUtils.formatCents(sum));

            alertDialog.setMessage(text.toString());
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * The base class builds the outer view, which is returned right away; the real entries layout
     * is added into it later by the async inflater.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Driver mode follows the logbook setting once, at view creation.
        adapter.setDriverMode(((MainActivity)getActivity()).isLogbookEnabled());
        adapter.setListener(this);

        // Created before any observer below uses it, and before the recurrent-entry check that
        // calls it.
        entryViewModel = new ViewModelProvider(EntriesFragment.this).get(EntryViewModel.class);
        if(getArguments() != null && getArguments().getParcelable("insertMe") != null) {
            RecurrentEntry entry = getArguments().getParcelable("insertMe");

            // The entry is only created when addRecurrent is 1. The flag is then removed from the
            // arguments and the intent so the same extras do not create it again.
            if(getArguments().getInt("addRecurrent", 0) == 1) {
                // The recurrent template is turned into a new entry through the view model; the
                // home address handling is part of that call.
                entryViewModel.createEntryWithHomeAddress(entry);
                getArguments().remove("addRecurrent");
                getActivity().getIntent().removeExtra("addRecurrent");
            }
        }

        // The year chosen in the inherited viewModel is forwarded so the entry query follows it.
        viewModel.getYearLive().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(final String year) {
                entryViewModel.setYear(year);
            }
        });

        // Each new page list switches the shared tab to 2 when the current tab is known and
        // different; when the tab has no value yet it is left alone.
        entryViewModel.filteredEntries.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PagedList>() {
            @Override
            public void onChanged(final PagedList entryPages) {
                if(entryPages == null)
                    return;

                if(viewModel.getTabLive().getValue() != null && viewModel.getTabLive().getValue() != 2)
                    viewModel.setTab(2);
                adapter.submitList(entryPages);
            }
        });

        // The list of counted entries lets the adapter mark which rows are counted; isUncounted
        // later depends on it.
        entryViewModel.getCountedIds().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<Entry>>() {
            @Override
            public void onChanged(final List<Entry> latestEntries) {
                if(latestEntries == null)
                    return;
                adapter.setCountedIds(latestEntries);
            }
        });

        // Each trip sorts its entries in place before the list is given to the adapter.
        entryViewModel.getTrips().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<EntryGroup>>() {
            @Override
            public void onChanged(final List<EntryGroup> trips) {
                for (EntryGroup e : trips)
                    e.sortEntries();
                adapter.setTrips(trips);
            }
        });

        // AsyncLayoutInflater inflates the layout off the main thread and calls back on the main
        // thread, where the views below are wired.
        final AsyncLayoutInflater inflater2 = new AsyncLayoutInflater(getContext());

        inflater2.inflate(R.layout.entries_fragment, (ViewGroup) view,
                new AsyncLayoutInflater.OnInflateFinishedListener() {

                    @Override
                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                        // prefs is first assigned in this callback. onItemClick reads it, so it
                        // relies on this having run first.
                        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

                        // search filter
                        final EditText search = view.findViewById(R.id.entrySearch);
                        search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                                entryViewModel.setDescriptionFilter(search.getText().toString());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // account spinner
                        final Spinner account = view.findViewById(R.id.accountSpinner);
                        // Position 0 is the label that stands for no account filter; positions 1
                        // to 6 hold the names saved as "acc1" to "acc6", falling back to
                        // defaultBanks entries 0 to 5.
                        final ArrayList<String> accounts = new ArrayList<>();
                        accounts.add(getString(R.string.bankAccountFilter));
                        android.content.res.TypedArray defaultBanks = getResources()
                                .obtainTypedArray(R.array.defaultBanks);
                        for (int i = 1; i <= 6; i++)
                            accounts.add(prefs.getString("acc" + i, defaultBanks.getString(i - 1)));
                        // A TypedArray has to be recycled after use; the names were already copied
                        // out above.
                        defaultBanks.recycle();

                        // Arrays.copyOf with String[].class turns the Object[] from toArray into
                        // the String[] that this adapter constructor takes.
                        final ArrayAdapter<String> accountsAdapter = new ArrayAdapter<String>(
                                getContext(), R.layout.rm_spinner_item, Arrays.copyOf(accounts.toArray(),
                                accounts.toArray().length, String[].class));
                        accountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        account.setAdapter(accountsAdapter);
                        account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                       long id) {
                                // The spinner position is passed on as is, so 0 means the label
                                // entry and 1 to 6 mean the accounts.
                                entryViewModel.setAccountFilter(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                        // category spinner
                        final Spinner category = view.findViewById(R.id.categorySpinner);
                        final ArrayList<String> categories = new ArrayList<>();
                        // Position 0 is "Alle", which clears the category filter.
                        categories.add("Alle");
                        for(String item : getResources().getStringArray(R.array.categories))
                            categories.add(item);

                        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
                                getContext(), R.layout.rm_spinner_item, Arrays.copyOf(categories.toArray(),
                                categories.toArray().length, String[].class));
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        category.setAdapter(categoryAdapter);
                        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                       long id) {
                                // Position 0 clears the filter with null; any other position
                                // passes the category label string itself.
                                entryViewModel.setCategoryFilter(position == 0 ? null : categories.get(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // extended filter
                        final ImageButton extendedFilter = view
                                .findViewById(R.id.extendedFilter);
                        extendedFilter.setImageResource(R.drawable.ic_baseline_filter_list_24px);
                        extendedFilter.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A new dialog layout is inflated each time, and its controls are
                                // filled from the view model's current filter state.
                                final View layout = LayoutInflater.from(getContext()).inflate(R.layout.entry_filter_dialog, null, false);

                                Spinner filter = layout.findViewById(R.id.categoryFilter);
                                final ArrayList<String> categories = new ArrayList<>();
                                categories.add(getString(R.string.categoryFilter));
                                final String[] items = getResources().getStringArray(R.array.scheduleCategories);
                                categories.addAll(Arrays.asList(items));
                                final String[] allCategories = getResources().getStringArray(R.array.specialCategories);
                                categories.addAll(Arrays.asList(allCategories));
                                final ArrayAdapter<String> filterAdapter = new ArrayAdapter<String>(
                                        getContext(), R.layout.rm_spinner_item, categories);
                                filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                filter.setAdapter(filterAdapter);
                                // indexOf returns -1 when the current filter is null or not in the
                                // list, and Math.max turns that into position 0.
                                filter.setSelection(Math.max(0, categories.indexOf(entryViewModel.getCategoryFilter())));

                                final CheckBox bReferee = layout.findViewById(R.id.bReferee);
                                final CheckBox bAbServer = layout.findViewById(R.id.bAbServer);
                                final CheckBox bReserve = layout.findViewById(R.id.bReserve);
                                final CheckBox bLeague = layout.findViewById(R.id.bLeague);
                                final CheckBox bTraining = layout.findViewById(R.id.bTraining);
                                final CheckBox bAbw = layout.findViewById(R.id.bAbw);
                                final CheckBox bMentor = layout.findViewById(R.id.bMentor);
                                final CheckBox showPaid = layout.findViewById(R.id.showPaid);
                                final CheckBox unpaidOnlyCheck = layout.findViewById(R.id.unpraed);
                                final CheckBox withPraeCheck = layout.findViewById(R.id.praed);
                                final CheckBox withoutPraeCheck = layout.findViewById(R.id.reserve);

                                // The flag order 0 to 6 must match both these checkboxes and the
                                // array built for setRoleFilter below.
                                final boolean[] roleFilter = entryViewModel.getFilterFlags();
                                bReferee.setChecked(roleFilter[0]);
                                bAbServer.setChecked(roleFilter[1]);
                                bReserve.setChecked(roleFilter[2]);
                                bLeague.setChecked(roleFilter[3]);
                                bTraining.setChecked(roleFilter[4]);
                                bAbw.setChecked(roleFilter[5]);
                                bMentor.setChecked(roleFilter[6]);
                                // The show-paid box is the inverse of latestOnly, both when
                                // loading here and when saving below.
                                showPaid.setChecked(!entryViewModel.isLatestOnly());
                                unpaidOnlyCheck.setChecked(entryViewModel.isUnpaidOnly());
                                withPraeCheck.setChecked(entryViewModel.isWithPraeOnly());
                                withoutPraeCheck.setChecked(entryViewModel.isWithoutPraeOnly());

                                new AlertDialog.Builder(getContext())
                                        .setView(layout) // Set the view
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {


                                                        // Position 0 clears the filter, positions 1 to
                                                        // items.length pick from scheduleCategories, and
                                                        // later ones from specialCategories. With five
                                                        // schedule items, position 7 picks allCategories[1].
                                                        final int ids = filter.getSelectedItemPosition();

                                                        if (ids == 0)
                                                            entryViewModel.setCategoryFilter(null);
                                                        else if(ids - 1 < items.length)
                                                            entryViewModel.setCategoryFilter(items[ids - 1]);
                                                        else
                                                            entryViewModel.setCategoryFilter(allCategories[ids - 1 - items.length]);

                                                        entryViewModel.setRoleFilter(new boolean[]{bReferee.isChecked(), bAbServer.isChecked(), bReserve.isChecked(),
                                                                bLeague.isChecked(), bTraining.isChecked(), bAbw.isChecked(), bMentor.isChecked()});
                                                        entryViewModel.setLatestOnlyFilter(!showPaid.isChecked());
                                                        entryViewModel.setUnpaidFilter(unpaidOnlyCheck.isChecked());
                                                        entryViewModel.setWithPraeFilter(withPraeCheck.isChecked());
                                                        entryViewModel.setWithoutPraeFilter(withoutPraeCheck.isChecked());
                                                        // The adapter keeps its own latestOnly flag, so it
                                                        // is set as well and the whole list is redrawn.
                                                        adapter.setLatestOnly(!showPaid.isChecked());
                                                        adapter.notifyDataSetChanged();
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .setNegativeButton(R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                }).show();
                            }
                        });

                        // change sorting
                        final ImageButton sort = view
                                .findViewById(R.id.sortFilter);
                        sort.setImageResource(R.drawable.ic_sort_variant_black_24dp);
                        sort.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle(R.string.sortingMode);
                                builder.setItems(R.array.sortingModes,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Index 0, and any index outside 1 to 21, keeps
                                                // "date desc". Each label is a field name plus
                                                // direction, and the order of the cases must match
                                                // R.array.sortingModes.
                                                String mode = "date desc";

                                                switch (which) {
                                                    case 1:
                                                        mode = "date asc";
                                                        break;
                                                    case 2:
                                                        mode = "lastEdited desc";
                                                        break;
                                                    case 3:
                                                        mode = "lastEdited asc";
                                                        break;
                                                    case 4:
                                                        mode = "id desc";
                                                        break;
                                                    case 5:
                                                        mode = "id asc";
                                                        break;
                                                    case 6:
                                                        mode = "totalKm desc";
                                                        break;
                                                    case 7:
                                                        mode = "totalKm asc";
                                                        break;
                                                    case 8:
                                                        mode = "drivingDuration desc";
                                                        break;
                                                    case 9:
                                                        mode = "drivingDuration asc";
                                                        break;
                                                    case 10:
                                                        mode = "time desc";
                                                        break;
                                                    case 11:
                                                        mode = "time asc";
                                                        break;
                                                    case 12:
                                                        mode = "drivingExpenses desc";
                                                        break;
                                                    case 13:
                                                        mode = "drivingExpenses asc";
                                                        break;
                                                    case 14:
                                                        mode = "allowance desc";
                                                        break;
                                                    case 15:
                                                        mode = "allowance asc";
                                                        break;
                                                    case 16:
                                                        mode = "expenses desc";
                                                        break;
                                                    case 17:
                                                        mode = "expenses asc";
                                                        break;
                                                    case 18:
                                                        mode = "totalIncome desc";
                                                        break;
                                                    case 19:
                                                        mode = "totalIncome asc";
                                                        break;
                                                    case 20:
                                                        mode = "net desc";
                                                        break;
                                                    case 21:
                                                        mode = "net asc";
                                                        break;
                                                }
                                                entryViewModel.setSortOrderFilter(mode);
                                            }
                                        });
                                builder.show();
                            }
                        });

                        // The adapter is attached only here, after the observers above may already
                        // have sent it data.
                        final RecyclerView recyclerView = view
                                .findViewById(R.id.recyclerView);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                        // add view to layout
                        parent.addView(view);
                        // onViewCreated is called again with the inflated layout, because the
                        // framework call only gets the outer view returned from onCreateView.
                        onViewCreated(view, savedInstanceState);
                    }
                });

        // after recreation, register this fragment if no current fragment is set
        if (savedInstanceState != null && viewModel.getFragmentLive().getValue() == null)
            viewModel.setFragment(this);
        return view;
    }

    /**
     * Opens the given editor for the row at index. Extras: "locked" when the entry is not
     * editable, "final" when the row is uncounted, "isConnected" from hasPreviousInTrip and
     * "nextEntryIsConnected" from hasNextInTrip.
     */
    public void startEntryActivity(int index, Class<?> cls) {
        // The editor class is chosen by the caller: AddMatchEntry for matches and
        // AddUtilitiesActivity otherwise.
        Intent edit = new Intent(getContext(), cls);

        if (!adapter.getEntry(index).shouldBeEditable())
            edit.putExtra("locked", true);
        if (adapter.isUncounted(index))
            edit.putExtra("final", true);

        final Entry editEntry = adapter.getEntry(index);

        // Both trip flags are looked up from the adapter using the entry itself, not its row
        // index.
        boolean isConnected = adapter.hasPreviousInTrip(editEntry);
        boolean nextEntryIsConnected = adapter.hasNextInTrip(editEntry);

        edit.putExtra("tag", editEntry.getTag());
        edit.putExtra("editEntry", editEntry);
        edit.putExtra("isConnected", isConnected);
        edit.putExtra("nextEntryIsConnected", nextEntryIsConnected);
        startActivity(edit);
    }

    /**
     * Passes the counted entries and trips the view model already holds to the adapter when the
     * activity is created, without waiting for the observers to fire; the null checks skip this
     * when the view model or its data is not there yet.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        if (entryViewModel != null && entryViewModel.getCountedIds().getValue() != null)
            adapter.setCountedIds(entryViewModel.getCountedIds().getValue());
        if (entryViewModel != null && entryViewModel.getTrips().getValue() != null)
            adapter.setTrips(entryViewModel.getTrips().getValue());
    }
}
