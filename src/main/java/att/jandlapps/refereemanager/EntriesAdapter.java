/*
 * Shows entries as cards in a RecyclerView and reports taps on each card and its fields to a
 * ChangeListener, passing the adapter position and the id of the tapped view. Rows are matched by
 * entry id and compared field by field through diffCallback, so submitList only rebinds cards
 * whose listed fields changed. Each card is decorated from the EntryGroup that its tripId maps to
 * in tripsById: a left strip, first and non-first backgrounds, and a trip summary row on the
 * trip's last entry. setTrips and setCountedIds fill the lookup state that bindEntry reads, and
 * whichever of them runs second triggers a full rebind. onCreateViewHolder loads the context and
 * preferences that bindEntry relies on, so binding only works on holders this adapter created.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EntriesAdapter extends ListAdapter {

    /**
     * Shared by every instance through the constructor. ListAdapter asks areItemsTheSame first and
     * only calls areContentsTheSame for pairs with the same id, so an entry whose id is unchanged
     * but whose compared fields differ is rebound in place rather than removed and reinserted.
     */
    private static DiffUtil.ItemCallback<Entry> diffCallback = new DiffUtil.ItemCallback<Entry>() {
        // Provides information about the difference between two T items.
        @Override
        public boolean areContentsTheSame(Entry oldEntry, Entry newEntry) {
            return contentsEqual(oldEntry,newEntry);
        }

        @Override
        public boolean areItemsTheSame(Entry oldEntry, Entry newEntry) {
            return idsEqual(oldEntry,newEntry);
        }
        // Only the fields listed here decide whether a row with the same id is rebound after a new
        // list is submitted, so a field that bindEntry starts to show must be added here for its
        // edits to reach the screen. The String fields are compared by calling equals on the new
        // entry's value, so a null description, address, tag, sr, a1, a2, o4 or role on the new
        // entry throws instead of counting as a difference.
        public boolean contentsEqual(Entry oldEntry, Entry newEntry) {
            return (newEntry.getDate()==oldEntry.getDate() &&
                    newEntry.getDescription().equals(oldEntry.getDescription()) &&
                    newEntry.getAddress().equals(oldEntry.getAddress()) &&
                    newEntry.getOdometerStart()==oldEntry.getOdometerStart() &&
                    newEntry.getDriveMode()==oldEntry.getDriveMode() &&
                    newEntry.getTotalKm()==oldEntry.getTotalKm() &&
                    newEntry.getDrivingExpenses()==oldEntry.getDrivingExpenses() &&
                    newEntry.getDrivingDuration()==oldEntry.getDrivingDuration() &&
                    newEntry.getTime()==oldEntry.getTime() &&
                    newEntry.getAllowance()==oldEntry.getAllowance() &&
                    newEntry.getIncome()==oldEntry.getIncome() &&
                    newEntry.getExpenses()==oldEntry.getExpenses() &&
                    newEntry.getNet()==oldEntry.getNet() &&
                    newEntry.getTag().equals(oldEntry.getTag()) &&
                    newEntry.getSr().equals(oldEntry.getSr()) &&
                    newEntry.getA1().equals(oldEntry.getA1()) &&
                    newEntry.getA2().equals(oldEntry.getA2()) &&
                    newEntry.getO4().equals(oldEntry.getO4()) &&
                    newEntry.getRole().equals(oldEntry.getRole()) &&
                    newEntry.getWithReserve()==oldEntry.getWithReserve() &&
                    newEntry.getPaid()==oldEntry.getPaid() &&
                    newEntry.isWithPrae()==oldEntry.isWithPrae() &&
                    newEntry.getPrae()==oldEntry.getPrae()
            );
        }

        // Identity of a row across lists: two entries are treated as the same item when their ids
        // compare equal with ==, whatever their other fields hold.
        public boolean idsEqual(Entry oldEntry, Entry newEntry) {
            return oldEntry.getId()==newEntry.getId();
        }

    };
    /**
     * Adapter position of the one selected row, or NO_POSITION when nothing is selected; row
     * clicks toggle it and bindEntry compares each position against it.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Position last bound as selected, recorded so that the next click can call notifyItemChanged
     * on the old row and clear its highlight.
     */
    private int previousSelected = RecyclerView.NO_POSITION;
    private ChangeListener listener;
    /**
     * Ids of entries that count; setCountedIds only appends to it, and when it is non-empty any
     * entry whose id is absent is drawn struck through as replaced.
     */
    private List countedIds = new ArrayList();
    private boolean driverMode;
    /**
     * Maps a trip key (summary.value of each EntryGroup) to its group; bindEntry and the trip
     * helpers look up an entry's tripId here.
     */
    private HashMap tripsById = new HashMap();
    /**
     * Passed to every EntryGroup position check, so switching it changes which entries count as
     * first, last or inside a trip on the next bind.
     */
    private boolean latestOnly = true;
    /**
     * Taken from the parent in onCreateViewHolder and used in bindEntry to resolve colours, so no
     * row can be bound before a holder has been created.
     */
    private Context context;
    private SharedPreferences prefs;
    /**
     * Loaded from preferences on every onCreateViewHolder; bindEntry hides the status text when it
     * contains "entryDetails".
     */
    private Set hiddenTutorials;
    private Set protectedNames;
    private ArrayList srNames;
    private ArrayList srPhones;

    /**
     * Package-private; hands the shared diffCallback to ListAdapter, which uses it for every list
     * passed to submitList.
     */
    EntriesAdapter() {
        super(diffCallback);
    }

    /**
     * An entry counts as uncounted when there is no id list at all or its id is missing from it.
     * Example: countedIds holds ids 4 and 7 and the entry at position 2 has id 5, so this returns
     * true.
     */
    public boolean isUncounted(int position) {
        if (countedIds==null) {
            return true;
        } else {
            return !countedIds.contains(getEntry(position).getId());
        }
    }

    public Entry getEntry(int position) {
        return (Entry) getItem(position);
    }

    /**
     * Returns null when setTrips has not registered a group for the entry's tripId, so callers
     * must be ready for that.
     */
    public EntryGroup getTripAt(int position) {
        return (EntryGroup) tripsById.get(getEntry(position).tripId);

    }

    /**
     * Delegates to the entry's EntryGroup with the current latestOnly flag; if no group is
     * registered for entry.tripId the lookup yields null and the call throws, so setTrips must
     * already cover that trip.
     */
    public boolean hasPreviousInTrip(Entry entry) {
        return ((EntryGroup)tripsById.get(entry.tripId)).containsNonFirst(entry,latestOnly);
    }
    /**
     * Same lookup and precondition as hasPreviousInTrip, asking the group whether the entry is
     * followed by another one.
     */
    public boolean hasNextInTrip(Entry entry) {
        return ((EntryGroup)tripsById.get(entry.tripId)).containsNonLast(entry,latestOnly);
    }

    /**
     * Binds one card in three stages: trip decoration and selection state, then click listeners
     * (attached even for a null entry), then the entry's own fields. Every visibility set in one
     * branch is also set in the other wherever a recycled holder could otherwise keep a previous
     * row's state.
     */
    public void bindEntry(EntryViewHolder holder, int position) {
        // Only GONE is ever set on statusText here, so once the tutorial key is present the text
        // stays hidden on every holder it touches.
        if (hiddenTutorials.contains("entryDetails")) holder.statusText.setVisibility(View.GONE);
        boolean isSelected = position == selectedPosition;
        holder.selectedContainer.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        Entry entry = getEntry(position);
        final EntryGroup trip;
        // A null entry gets no trip, skips decoration and returns after the listeners are
        // attached.
        if (entry!=null) {
            trip = (EntryGroup) tripsById.get(entry.tripId);
        } else {
            trip = null;
        }
        if (trip != null) {
            // Entries followed by another one in the trip get the left strip drawable, which
            // visually joins them to the next card; the last entry clears it because holders are
            // reused.
            if (trip.containsNonLast(entry,latestOnly)) {
                holder.stripFrame.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.background_frame_left));
            } else {
                holder.stripFrame.setBackground(null);
            }
            // The trip's first entry gets the first-row background, chosen by selection state, and
            // a dark left frame on the selection container.
            if (trip.isFirst(entry,latestOnly)) {
                holder.checkedContainer.setBackground(ContextCompat.getDrawable(App.getAppContext(),isSelected?R.drawable.background_grid_entry_selected_first:R.drawable.background_grid_entry_first));
                holder.selectedContainer.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.background_frame_left_dk_blue));
            } else {
                holder.checkedContainer.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.background_grid_entry_selected_first));
                holder.selectedContainer.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.background_frame_left));
            }
            // The last entry of a trip carries the summary row: driving hours with an " h" suffix,
            // then the trip's allowance after meals and its net total, both passed through
            // TaxUtils.formatCents.
            if (trip.isLast(entry, latestOnly)) {
                holder.signatureRow.setVisibility(View.VISIBLE);
                holder.drivingHoursText.setText(trip.getDrivingHours() + " h");
                holder.pickupTimeText.setText(TaxUtils.formatCents(trip.getAllowanceAfterMeals()));
                holder.returnTimeText.setText(TaxUtils.formatCents(trip.getNetTotal()));
            } else {
                holder.signatureRow.setVisibility(View.GONE);
            }
            // This must run after the first and last checks: for a trip with a single group it
            // overrides the strip, backgrounds and summary row they just set.
            if (trip.isSingle()) {
                holder.signatureRow.setVisibility(View.GONE);
                holder.stripFrame.setBackground(null);
                holder.checkedContainer.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.colorWhite));
                holder.selectedContainer.setBackground(null);
            }

        }
        // Drives the activated state of the checked container in step with the selection, so
        // activated-state backgrounds follow the selected row.
        holder.checkedContainer.setActivated(isSelected);

        // Remembered so a later click on another row can notify this one to redraw without its
        // highlight.
        if (isSelected) {
            previousSelected = position;
        }

        // The click handler sees the selection state as it was at bind time, so a tap on a
        // selected row clears the selection and a tap on any other row selects it.
        final boolean finalIsSelected = isSelected;
        holder.rowContainer.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: row 3 is selected and row 5 is tapped, so selectedPosition
                        // becomes 5, row 3 is rebound unselected and row 5 is rebound selected,
                        // which sets previousSelected to 5. Tapping row 5 again sets NO_POSITION.
                        // The listener receives -1 as the view id to mark a whole-row click.
                        selectedPosition = finalIsSelected ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
                        notifyItemChanged(previousSelected);
                        notifyItemChanged(holder.getAdapterPosition());
                        listener.onItemClick(holder.getAdapterPosition(), -1);
                    }
                }
        );
        // Returning true consumes the long press, so the row's click listener does not also fire.
        // Range selection starts from the row, the edit button (entry as JSON) or the delete button.
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Forwards the id of the long-pressed view, so the listener can tell the row from
                // the edit or delete button.
                listener.onItemLongClick(holder.getAdapterPosition(), v.getId());
                return true;
            }
        };

        holder.rowContainer.setOnLongClickListener(longClickListener);
        // Forwards the adapter position and the tapped view's id; the listener branches on the id
        // to decide which field was tapped. The position is read at tap time, so it reflects moves
        // made since the bind.
        final View.OnClickListener fieldClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition(),v.getId());
            }
        };

        // Like the field listener but also rebinds the row afterwards, so changes the listener
        // makes to this entry show at once.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition(),v.getId());
                notifyItemChanged(holder.getAdapterPosition());
            }
        };

        // The edit and delete buttons share both listeners, so a short tap reports a field click
        // with the button's id and a long press reports the same id through onItemLongClick.
        holder.editButton.setOnClickListener(fieldClickListener);
        holder.editButton.setOnLongClickListener(longClickListener);


        holder.deleteButton.setOnClickListener(fieldClickListener);
        holder.deleteButton.setOnLongClickListener(longClickListener);

        holder.driveModeButton.setOnClickListener(fieldClickListener);


        holder.incomeText.setOnClickListener(fieldClickListener);
        holder.expensesText.setOnClickListener(fieldClickListener);
        holder.drivingExpensesText.setOnClickListener(fieldClickListener);
        holder.allowanceText.setOnClickListener(fieldClickListener);
        holder.hoursText.setOnClickListener(fieldClickListener);
        holder.kmText.setOnClickListener(fieldClickListener);
        holder.pickupTimeText.setOnClickListener(fieldClickListener);
        holder.drivingHoursText.setOnClickListener(fieldClickListener);
        holder.netText.setOnClickListener(fieldClickListener);

        // bindEntry never sets the checkbox's checked state, so this fires only on a user tap or
        // on the setChecked(false) made by the paid icon. Checking it reports the tap and swaps
        // the box for the paid icon; unchecking swaps them back without reporting.
        holder.paidCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
                if (isChecked) {
                    fieldClickListener.onClick(holder.paidCheckBox);
                    holder.paidIcon.setVisibility(View.VISIBLE);
                    holder.paidCheckBox.setVisibility(View.INVISIBLE); // not GONE, so that holder.paidIcon remains at the same position
                } else {
                    holder.paidIcon.setVisibility(View.GONE);
                    holder.paidCheckBox.setVisibility(View.VISIBLE);
                }

            }
        });
        // Unchecking first runs the checkbox listener's else branch, which hides this icon and
        // shows the box again, then reports the tap with the icon's own id so the listener can
        // tell paying from unpaying.
        holder.paidIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.paidCheckBox.setChecked(false);
                fieldClickListener.onClick(holder.paidIcon);
            }
        });

        // A click listener rather than a checked-change listener, so the setChecked call made
        // while binding a match entry does not report a change.
        holder.praeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldClickListener.onClick(holder.praeSwitch);
            }
        });

        // For a null entry the text and visibility fields are left as the recycled holder last had
        // them.
        if (entry == null) {
            return;
        }
        String description = entry.getDescription();
        holder.editButton.setVisibility(View.VISIBLE);
        // Notes are appended on a new line after the description; null or empty notes add nothing.
        if (entry.getNotes()!=null && entry.getNotes().length()>0) {
            description = description +"\nNotiz: "+entry.getNotes();
        }
        // Strike-through applies when the entry is marked not counted (counted == 0) or when a
        // counted-id list exists and lacks this id. The first case reads "nicht besucht"; the
        // second reads "durch neueren Eintrag ersetzt" and hides the edit button, keeping its
        // space with INVISIBLE.
        if (entry.getCounted()==0 || (countedIds.size()>0 && !countedIds.contains(entry.getId()))) {
            String deletedString;
            if (entry.getCounted()==0) {
                deletedString = " (nicht besucht)";
            } else {
                deletedString = " (durch neueren Eintrag ersetzt)";
                holder.editButton.setVisibility(View.INVISIBLE);
            }
            description = description + deletedString;
            holder.description.setPaintFlags(holder.description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.description.setTextColor(context.getResources().getColor(R.color.colorGreyA6A6A6));

            holder.netText.setPaintFlags(holder.description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.netText.setTextColor(context.getResources().getColor(R.color.colorGreyA6A6A6));


        } else {
            // (-1) ^ STRIKE_THRU_TEXT_FLAG equals the bitwise complement of that flag, so the AND
            // clears only the strike-through bit and keeps every other paint flag. The else branch
            // is needed because a recycled holder may still carry the strike from a replaced
            // entry.
            holder.description.setPaintFlags(holder.description.getPaintFlags() & ((-1) ^ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.description.setTextColor(context.getResources().getColor(R.color.black));

            holder.netText.setPaintFlags(holder.description.getPaintFlags() & ((-1) ^ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.netText.setTextColor(context.getResources().getColor(R.color.black));

        }
        holder.description.setText(description);
        // Net is passed through TaxUtils.formatCents, as are the other money fields below.
        holder.netText.setText(TaxUtils.formatCents(entry.getNet()));

        // SimpleDateFormat uses the device's default locale and time zone, so the same stored date
        // can print differently on devices set to other zones.
        String dateString = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(entry.getDate()));
        holder.dateText.setText(dateString);

        // Only a paid value of exactly 1 shows the paid icon; any other value shows the checkbox.
        // INVISIBLE rather than GONE keeps the icon in the checkbox's place.
        if (entry.getPaid() == 1) {
            holder.paidIcon.setVisibility(View.VISIBLE);
            holder.paidCheckBox.setVisibility(View.INVISIBLE); // not GONE, so that holder.paidIcon remains at the same position
        } else {
            holder.paidIcon.setVisibility(View.GONE);
            holder.paidCheckBox.setVisibility(View.VISIBLE);
        }

        // Match entries show the role, the official rows sr, a1 and a2, the marker and reserve
        // line, and the prae switch, and hide the status icons; other entries show the business
        // percentage instead.
        if (entry.isMatch()) {
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setText(entry.getRole());
            holder.srLabel.setVisibility(View.VISIBLE);
            holder.srText.setVisibility(View.VISIBLE);
            holder.a1Label.setVisibility(View.VISIBLE);
            holder.a1Text.setVisibility(View.VISIBLE);
            holder.a2Label.setVisibility(View.VISIBLE);
            holder.a2Text.setVisibility(View.VISIBLE);
            holder.markerIcon.setVisibility(View.VISIBLE);
            holder.reserveText.setVisibility(View.VISIBLE);
            String SRString = entry.getSr();
            holder.srText.setText(SRString);
            holder.statusIcon1.setVisibility(View.GONE);

            String a1String = entry.getA1();
            holder.a1Text.setText(a1String);
            holder.statusIcon2.setVisibility(View.GONE);

            String a2String = entry.getA2();
            holder.a2Text.setText(a2String);
            holder.statusIcon3.setVisibility(View.GONE);

            String o4String = entry.getO4();
            // The o4, var and aVar rows each appear only when their value is non-null and
            // non-empty, and each branch sets the reserve text and icon visibility as well as its
            // own label and text.
            if (entry.getO4() != null && entry.getO4().length() > 0) {
                holder.o4Text.setText(o4String);
                holder.o4Label.setVisibility(View.VISIBLE);
                holder.o4Text.setVisibility(View.VISIBLE);
                holder.reserveText.setVisibility(View.GONE);
                holder.reserveIcon.setVisibility(View.GONE);
            } else {
                holder.o4Text.setText("");
                holder.o4Text.setVisibility(View.GONE);
                holder.o4Label.setVisibility(View.GONE);
                holder.reserveText.setVisibility(View.VISIBLE);
                holder.reserveIcon.setVisibility(View.VISIBLE);
            }
            String varString = entry.getVar();
            if (varString != null && varString.length()>0) {
                holder.varText.setText(varString);
                holder.varLabel.setVisibility(View.VISIBLE);
                holder.varText.setVisibility(View.VISIBLE);
                holder.reserveText.setVisibility(View.GONE);
                holder.reserveIcon.setVisibility(View.GONE);
            } else {
                holder.varText.setText("");
                holder.varText.setVisibility(View.GONE);
                holder.varLabel.setVisibility(View.GONE);
                holder.reserveText.setVisibility(View.VISIBLE);
                holder.reserveIcon.setVisibility(View.VISIBLE);
            }
            String aVarString = entry.getAVar();
            if (aVarString != null && aVarString.length()>0) {
                holder.aVarText.setText(aVarString);
                holder.aVarLabel.setVisibility(View.VISIBLE);
                holder.aVarText.setVisibility(View.VISIBLE);
                holder.reserveText.setVisibility(View.GONE);
                holder.reserveIcon.setVisibility(View.GONE);
            } else {
                holder.aVarText.setText("");
                holder.aVarText.setVisibility(View.GONE);
                holder.aVarLabel.setVisibility(View.GONE);
                holder.reserveText.setVisibility(View.VISIBLE);
                holder.reserveIcon.setVisibility(View.VISIBLE);
            }
            String reservePrefix;
            // A withReserve of 0 or Entry.YOUTH prints "ohne Reserve"; any other value prints "mit
            // Reserve".
            reservePrefix = entry.getWithReserve() == 0 || entry.getWithReserve() == Entry.YOUTH ? "ohne" : "mit";
            holder.reserveText.setText(reservePrefix + " Reserve");
            holder.businessPercentText.setVisibility(View.GONE);
            holder.percentIcon.setVisibility(View.GONE);
            holder.praeSwitch.setVisibility(View.VISIBLE);
            holder.praeSwitch.setChecked(entry.isWithPrae());
        } else {
            holder.percentIcon.setVisibility(View.VISIBLE);
            holder.businessPercentText.setVisibility(View.VISIBLE);
            holder.businessPercentText.setText(entry.getBusinessPercentage() + " %");
            holder.roleText.setVisibility(View.GONE);
            holder.srLabel.setVisibility(View.GONE);
            holder.srText.setVisibility(View.GONE);
            holder.a1Label.setVisibility(View.GONE);
            holder.a1Text.setVisibility(View.GONE);
            holder.a2Label.setVisibility(View.GONE);
            holder.a2Text.setVisibility(View.GONE);
            holder.o4Label.setVisibility(View.GONE);
            holder.o4Text.setVisibility(View.GONE);
            holder.varText.setVisibility(View.GONE);
            holder.varLabel.setVisibility(View.GONE);
            holder.aVarText.setVisibility(View.GONE);
            holder.aVarLabel.setVisibility(View.GONE);
            holder.markerIcon.setVisibility(View.GONE);
            holder.reserveText.setVisibility(View.GONE);
            holder.praeSwitch.setVisibility(View.GONE);
        }
        // An empty address falls back to the unknown-address string resource; the address must not
        // be null, since length() is called on it.
        String address = entry.getAddress().length()>0
                ? entry.getAddress()
                : App.getAppContext().getString(R.string.unkown_address);
        holder.addressText.setText(address);

        // Utilities entries show a fixed tag string from resources instead of their stored tag.
        if (entry.isUtilities()) {
            holder.tagText.setText(holder.tagText.getResources().getString(R.string.filter_entries_tag_utilities));
        } else {
            holder.tagText.setText(entry.getTag());
        }
        // Kilometres are rebuilt from the three odometer readings. Example: start 1000,
        // destination 1040, end 1085 gives 40 km out plus 45 km back, so totalKm is 85.
        int drivenKmToDestination = entry.getOdometerDestination()-entry.getOdometerStart();
        int drivenKmFromDestination = entry.getOdometerEnd()-entry.getOdometerDestination();
        int totalDrivenKm = entry.getTotalKm();
        int totalKm = drivenKmFromDestination+drivenKmToDestination;
        if (entry.getOdometerDestination()!=0 && entry.getOdometerStart()!=0) {
            int delta = Math.abs(drivenKmToDestination-drivenKmFromDestination);
        }

        // Shows the odometer total with the sum of both driving durations. Example: 85 km with
        // durations 30 and 35 prints "85 km / 65 min".
        holder.kmText.setText(String.valueOf(totalKm) + " km / " + String.valueOf(entry.getDrivingDuration()+entry.getDrivingDuration2()) + " min");

        holder.hoursText.setText(String.valueOf(entry.getTime()) + " h");
        holder.incomeText.setText(TaxUtils.formatCents(entry.getIncome()));

        // The expenses cell adds expenses, billable expenses, the prae amount, and the absolute
        // value of driving income when it is negative. Example: 1000 + 200 + 500 + a driving
        // income of -300 gives 2000; a positive driving income adds nothing.
        holder.expensesText.setText(TaxUtils.formatCents(entry.getExpenses()+entry.getBillableExpenses()+(entry.getDrivingIncome()<0?-entry.getDrivingIncome():0)+entry.getPrae()));
        holder.drivingExpensesText.setText(TaxUtils.formatCents(entry.getDrivingExpenses()));
        holder.allowanceText.setText(TaxUtils.formatCents(entry.getAllowance()));

        holder.menuIcon.setOnClickListener(menuClickListener);

        // Drive mode 0 and -1 each have their own car drawable; every other value uses the third
        // one.
        if (entry.getDriveMode()==0) holder.driveModeButton.setImageResource(R.drawable.btn_car_drive_full);
        else if (entry.getDriveMode()==-1) holder.driveModeButton.setImageResource(R.drawable.btn_car_33);
        else holder.driveModeButton.setImageResource(R.drawable.btn_car_50);

        // In driver mode the icon depends on kmAsDriver and the start odometer: positive km with a
        // start of 0 shows the outgoing icon, positive km with a positive start shows the incoming
        // icon, and zero km shows the car. A negative kmAsDriver matches no branch and leaves the
        // image the recycled holder already had.
        if (driverMode) {
            holder.kmAsDriverIcon.setVisibility(View.VISIBLE);
            if (entry.getKmAsDriver()>0 && entry.getOdometerStart()==0) {
                holder.kmAsDriverIcon.setImageResource(R.drawable.kminoutgoing);
            } else if (entry.getKmAsDriver()>0 && entry.getOdometerStart()>0) {
                holder.kmAsDriverIcon.setImageResource(R.drawable.kmincoming);
            } else if (entry.getKmAsDriver()==0){
                holder.kmAsDriverIcon.setImageResource(R.drawable.kmcar);
            }

        } else {
            holder.kmAsDriverIcon.setVisibility(View.GONE);
        }

        // Three cases: without a signature, an editable entry shows a fixed date text and a
        // non-editable one shows "Signatur ausständig"; with a signature, its date is formatted
        // like the entry date.
        String signatureString = entry.hasNoSignature()
                ? (entry.shouldBeEditable()
                  ? "01.01.1970, 00:00"
                  : "Signatur ausständig")
                : new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(entry.getSignatureDate()));
        holder.signatureText.setText(signatureString);

        // Editable entries show the pending and editable containers and hide the signature flow
        // and the signed container; otherwise the flow and signed container show and pending is
        // hidden. INVISIBLE keeps each hidden container's space in the layout.
        if (entry.shouldBeEditable()) {
            holder.signatureFlow.setVisibility(View.INVISIBLE);
            holder.editableContainer.setVisibility(View.VISIBLE);
            holder.pendingContainer.setVisibility(View.VISIBLE);
            holder.signedContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.signatureFlow.setVisibility(View.VISIBLE);
            holder.pendingContainer.setVisibility(View.INVISIBLE);
            holder.signedContainer.setVisibility(View.VISIBLE);
        }




        String lastEditedString = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(entry.getLastEdited()));
        holder.lastEditedText.setText(lastEditedString);


    }

    /**
     * Reloads the context and preferences on every holder it creates, which is what makes context
     * and hiddenTutorials available to bindEntry; RecyclerView always creates a holder before
     * binding it.
     */
    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entries_grid_item, parent, false);
        this.context = parent.getContext();

        this.prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        Set<String> srNamesAndTelephoneNrs =  prefs.getStringSet("srNamesAndTelephoneNrs",new HashSet<>());
        this.hiddenTutorials = prefs.getStringSet("hiddenTutorials",new HashSet<>());
        if (srNamesAndTelephoneNrs!=null && srNamesAndTelephoneNrs.size()!=0) {
            this.srNames = new ArrayList();
            this.srPhones = new ArrayList();
            // Each stored value is split at ';', and only values with at least two parts are kept:
            // "A;B;C" adds "A" to the names and "B" to the phones, while a value without ';' is
            // skipped. When the stored set is empty, both lists stay null.
            for (String srNameAndTelephoneNr : srNamesAndTelephoneNrs) {
                if (srNameAndTelephoneNr.split(";").length >1) {
                    this.srNames.add(srNameAndTelephoneNr.split(";")[0]);
                    this.srPhones.add(srNameAndTelephoneNr.split(";")[1]);
                }
            }
        }
        this.protectedNames = prefs.getStringSet("protectedTelephoneNames",new HashSet<>());

        return new EntryViewHolder(view);
    }

    /**
     * Resets only the selection field without notifying, so the old highlight stays until that row
     * is rebound; previousSelected keeps its old value.
     */
    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;

    }

    /**
     * Appends the ids rather than replacing them, so repeated calls accumulate. It rebinds
     * everything only when trips are already loaded; otherwise setTrips does the rebind once it
     * runs with counted ids present.
     */
    public void setCountedIds(List entries) {
        Iterator entryIterator = entries.iterator();
        while(entryIterator.hasNext()){
            Entry entry = (Entry)entryIterator.next();
            countedIds.add(entry.getId());
        }
        if (tripsById.size()>0) {
            notifyDataSetChanged();
        }

    }



    /**
     * Takes effect on the next bind; no rebind is triggered here.
     */
    public void setDriverMode(boolean driverMode) {
        this.driverMode=driverMode;
    }

    /**
     * Must be set before the user taps a row, since every click handler calls the listener without
     * a null check.
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Like setDriverMode, only the next bind picks up the new value.
     */
    public void setLatestOnly(boolean latestOnly) {
        this.latestOnly = latestOnly;
    }

    /**
     * Keys each group by summary.value; a later group with the same key replaces the earlier one,
     * and the map is never cleared. The rebind happens only once counted ids exist, mirroring
     * setCountedIds.
     */
    public void setTrips(List trips) {
        Iterator tripIterator = trips.iterator();
        while(tripIterator.hasNext()){
            EntryGroup trip = (EntryGroup)tripIterator.next();
            tripsById.put(trip.summary.value, trip);
        }
        if (countedIds.size()>0) {
            notifyDataSetChanged();
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates EntryViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntry((EntryViewHolder)holder, position);
    }


    /**
     * Looks up every view of an entries_grid_item card once, when the holder is created, so
     * bindEntry can set content on each bind without searching the view tree again.
     */
    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        private final TextView description;
        private final TextView dateText;
        private final TextView lastEditedText;
        private final TextView signatureText;
        private final TextView netText;
        private final TextView roleText;
        private final TextView statusText;
        private final TextView srText;
        private final TextView srLabel;
        private final TextView a1Text;
        private final TextView a1Label;
        private final TextView a2Text;
        private final TextView a2Label;
        private final TextView o4Text;
        private final TextView o4Label;
        private final TextView varText;
        private final TextView varLabel;
        private final TextView aVarText;
        private final TextView aVarLabel;
        private final TextView tagText;
        private final TextView reserveText;
        private final ImageView markerIcon;
        private final TextView kmText;
        private final TextView hoursText;
        private final TextView addressText;
        private final TextView incomeText;
        private final TextView expensesText;
        private final TextView drivingExpensesText;
        private final TextView allowanceText;
        private final ImageView menuIcon;
        private final ConstraintLayout selectedContainer;
        private final ConstraintLayout checkedContainer;
        private final ConstraintLayout signatureRow;
        private final FrameLayout stripFrame;
        private final TextView drivingHoursText;
        private final TextView pickupTimeText;
        private final TextView returnTimeText;
        private final ConstraintLayout rowContainer;
        private final ImageButton editButton;
        private final ImageButton deleteButton;
        private final ImageButton driveModeButton;
        private final ImageView kmAsDriverIcon;
        private final androidx.constraintlayout.helper.widget.Flow signatureFlow;
        private final ConstraintLayout editableContainer;
        private final ConstraintLayout signedContainer;
        private final ConstraintLayout pendingContainer;
        private final ImageView photoIcon;
        private final ImageView statusIcon1;
        private final ImageView statusIcon2;
        private final ImageView statusIcon3;
        private final ImageView reserveIcon;
        private final ImageView percentIcon;
        private final TextView businessPercentText;
        private final CheckBox paidCheckBox;
        private final ImageView paidIcon;
        private final Switch praeSwitch;

        public EntryViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.entryDate);
            dateText =  view.findViewById(R.id.dateText);
            lastEditedText = view.findViewById(R.id.lastEditedText);
            signatureText = view.findViewById(R.id.signatureText);
            netText = view.findViewById(R.id.netText);
            roleText = view.findViewById(R.id.roleText);
            statusText = view.findViewById(R.id.statusText);
            srText = view.findViewById(R.id.srText);
            srLabel = view.findViewById(R.id.srLabel);
            a1Text = view.findViewById(R.id.a1Text);
            a1Label = view.findViewById(R.id.a1Label);
            a2Text = view.findViewById(R.id.a2Text);
            a2Label = view.findViewById(R.id.a2Label);
            o4Text = view.findViewById(R.id.o4Text);
            o4Label = view.findViewById(R.id.o4Label);
            varText = view.findViewById(R.id.varText);
            varLabel = view.findViewById(R.id.varLabel);
            aVarText = view.findViewById(R.id.aVarText);
            aVarLabel = view.findViewById(R.id.aVarLabel);
            tagText = view.findViewById(R.id.tagText);
            reserveText = view.findViewById(R.id.reserveText);
            markerIcon = view.findViewById(R.id.markerIcon);
            kmText = view.findViewById(R.id.kmText);
            hoursText = view.findViewById(R.id.hoursText);
            addressText = view.findViewById(R.id.addressText);
            incomeText = view.findViewById(R.id.incomeText);
            expensesText = view.findViewById(R.id.expensesText);
            drivingExpensesText = view.findViewById(R.id.drivingExpensesText);
            allowanceText = view.findViewById(R.id.allowanceText);
            menuIcon = view.findViewById(R.id.menuIcon);
            selectedContainer = view.findViewById(R.id.selectedContainer);
            checkedContainer = view.findViewById(R.id.checkedContainer);
            signatureRow = view.findViewById(R.id.signatureRow);
            stripFrame = view.findViewById(R.id.stripFrame);
            drivingHoursText = view.findViewById(R.id.drivingHoursText);
            pickupTimeText = view.findViewById(R.id.pickupTimeText);
            returnTimeText = view.findViewById(R.id.returnTimeText);
            rowContainer = view.findViewById(R.id.rowContainer);
            editButton = view.findViewById(R.id.editButton);
            deleteButton = view.findViewById(R.id.deleteButton);
            driveModeButton = view.findViewById(R.id.driveModeButton);
            kmAsDriverIcon = view.findViewById(R.id.kmAsDriverIcon);
            signatureFlow = view.findViewById(R.id.signatureFlow);
            editableContainer = view.findViewById(R.id.editableContainer);
            signedContainer = view.findViewById(R.id.signedContainer);
            pendingContainer = view.findViewById(R.id.pendingContainer);
            photoIcon = view.findViewById(R.id.photoIcon);
            statusIcon1 = view.findViewById(R.id.statusIcon1);
            statusIcon2 = view.findViewById(R.id.statusIcon2);
            statusIcon3 = view.findViewById(R.id.statusIcon3);
            reserveIcon = view.findViewById(R.id.markerIcon);
            percentIcon = view.findViewById(R.id.percentIcon);
            businessPercentText = view.findViewById(R.id.businessPercentText);
            paidCheckBox = view.findViewById(R.id.paidCheckBox);
            paidIcon = view.findViewById(R.id.paidIcon);
            praeSwitch = view.findViewById(R.id.praeSwitch);
        }


    }
}
