/*
 * Shows paged Entry records as list rows. The diff callback lets the paging list work out updates:
 * the id decides whether two items are the same row, and date, description, counted value and tag
 * decide whether that row must be rebound. bindEntry fills each row, picks its colour, icons and
 * checkbox state from the entry's counted value and kind, and forwards row clicks, long clicks,
 * button clicks and user checkbox changes to the ExtendedChangeListener given to setListener. Only
 * one row at a time shows its action buttons; selectedPosition and lastSelectedPosition track it
 * across rebinds.
 */
package att.jandlapps.refereemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import org.threeten.bp.format.DateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EntryAdapter extends PagedListAdapter {

    /**
     * Receives every row click, long click and user checkbox change; the handlers call it without
     * a null check, so setListener must run before the user can touch a row.
     */
    private ExtendedChangeListener listener;
    /**
     * Adapter position whose action buttons are shown, or -1 when no row is selected; bindEntry
     * compares each position against it.
     */
    private int selectedPosition = -1;
    /**
     * Position most recently bound as selected, so that a click can also rebind that row and
     * collapse its actions once the selection moves.
     */
    private int lastSelectedPosition = -1;

    private static DiffUtil.ItemCallback<Entry> DIFF_CALLBACK = new DiffUtil.ItemCallback<Entry>() {

        @Override
        public boolean areItemsTheSame(Entry oldItem, Entry newItem) {
            return hasSameId(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Entry oldItem, Entry newItem) {
            return hasSameContent(oldItem, newItem);
        }

        // Only these four fields are compared; two versions of an entry equal in all four count as
        // unchanged, and their row is not rebound.
        public boolean hasSameContent(Entry e1, Entry e2) {
            return e2.getDate() == e1.getDate() &&
                    e2.getDescription().equals(e1.getDescription()) &&
                    e2.getCounted() == e1.getCounted() &&
                    e2.getTag().equals(e1.getTag());
        }

        // Identity is the id alone, so an edited entry is treated as a change to the same row
        // rather than a removal plus an insertion.
        public boolean hasSameId(Entry e1, Entry e2) {
            return e1.getId() == e2.getId();
        }
    };

    EntryAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Gives a row the plain counted or not-counted look: team icon and an enabled, visible
     * checkbox, plus accent colour and counted icon when checked, or primary colour and check icon
     * otherwise. The checkbox listener also calls it, so the look follows each toggle.
     */
    private void setRowState(EntryViewHolder holder, boolean checked) {
        holder.statusIcon.setImageResource(R.drawable.team);
        holder.countedBox.setVisibility(View.VISIBLE);
        holder.countedBox.setEnabled(true);
        holder.checkIcon.setVisibility(View.VISIBLE);
        if (checked) {
            holder.countedBox.setChecked(true);
            holder.highlightLayout.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.colorAccent));
            holder.checkIcon.setImageResource(R.drawable.counted);
        } else {
            holder.highlightLayout.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.colorPrimary));
            holder.checkIcon.setImageResource(R.drawable.check);
            holder.countedBox.setChecked(false);
        }
    }

    /**
     * The cast is needed because the adapter extends the raw PagedListAdapter type; the result is
     * null where the paged list has no loaded item for the position.
     */
    public Entry getEntry(int position) {
        return (Entry) getItem(position);
    }

    /**
     * Selection state and every click handler are set before the entry is read, so a row whose
     * entry is not loaded yet still gets them.
     */
    public void bindEntry(final EntryViewHolder holder, int position) {
        boolean isSelected = (position == selectedPosition);
        holder.actionsLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.highlightLayout.setActivated(isSelected); // select color
        if (isSelected) {
            // Recorded at bind time so that the next click knows which row to rebind to hide its
            // actions.
            lastSelectedPosition = position;
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is the value captured when this row was bound: tapping the selected
                // row clears the selection, and tapping any other row selects it. Example: row 3
                // is selected and row 5 is tapped, so selectedPosition becomes 5 and rows 3 and 5
                // rebind; row 3 hides its actions, and row 5 shows them and becomes
                // lastSelectedPosition.
                selectedPosition = isSelected ? -1 : holder.getBindingAdapterPosition();
                notifyItemChanged(lastSelectedPosition);
                notifyItemChanged(holder.getBindingAdapterPosition());
                // -1 as the view id marks a tap on the row itself, unlike the button ids sent by
                // the edit and delete handlers.
                listener.onItemClick(holder.getBindingAdapterPosition(), -1);
            }
        });
        holder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the row layout's id; returning true consumes the long press, so no
                // ordinary click follows it.
                listener.onItemLongClick(holder.getBindingAdapterPosition(), v.getId());
                return true;
            }
        });
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getBindingAdapterPosition(), v.getId());
            }
        };
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getBindingAdapterPosition(), v.getId());
                // Cleared so that later binds show no row as selected.
                selectedPosition = -1;
            }
        });
        holder.editButton.setOnClickListener(rowClickListener);
        Entry entry = getEntry(position);
        if (entry == null) {
            return;
        }
        holder.descriptionText.setText(entry.getDescription());
        // dateText uses SimpleDateFormat with the device's default zone and locale. weekdayText
        // is derived separately from the same timestamp with "Europe/Vienna" and pattern "EE".
        String date = new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date(entry.getDate()));
        LocalDateTime appTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(entry.getDate()), ZoneId.of("Europe/Vienna"));
        String localtime = appTime.format(DateTimeFormatter.ofPattern("EE"));
        holder.dateText.setText(date);
        holder.weekdayText.setText(localtime);
        // Branch order matters. Counted 1 or 3 on a joint training is tested first. An individual
        // training is shown as counted and locked whatever its counted value. Counted 0 is tested
        // before isMatch, so a match with counted 0 gets the unchecked look. When no branch
        // matches, the row keeps whatever earlier binds of this holder left in its views.
        if ((entry.getCounted() == 1 || entry.getCounted() == 3) && entry.isTrainingTogether()) {
            setRowState(holder, true);
        } else if (entry.isTrainingIndividually()){
            // Detached first so that setChecked(true) below does not run a listener left by an
            // earlier bind; that listener would call setRowState and switch the row back to the
            // team look.
            holder.countedBox.setOnCheckedChangeListener(null);
            holder.countedBox.setVisibility(View.VISIBLE);
            holder.countedBox.setEnabled(false);
            holder.countedBox.setChecked(true);
            holder.highlightLayout.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.colorTertiary));
            holder.statusIcon.setImageResource(R.drawable.group);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else if (entry.getCounted() == 0){
            setRowState(holder, false);
        } else if (entry.isMatch()){
            // Matches show no checkbox; checkIcon is made invisible rather than gone, so it keeps
            // its space in the layout.
            holder.countedBox.setVisibility(View.GONE);
            holder.highlightLayout.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.colorMatch));
            holder.statusIcon.setImageResource(R.drawable.badge);
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getBindingAdapterPosition(), v.getId());
            }
        });
        // This replaces the deleteButton listener set above and likewise clears
        // selectedPosition.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getBindingAdapterPosition(), v.getId());
                selectedPosition = -1;
            }
        });
        // Attached after the branches above, so their own setChecked calls ran the previous
        // listener, if any, and not this one.
        holder.countedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowState(holder, isChecked);
                // isPressed separates a user tap from setChecked calls made while binding: both
                // restyle the row, but only the tap is reported to the listener.
                if (buttonView.isPressed()) {
                    listener.onItemChanged(holder.getBindingAdapterPosition(), isChecked, buttonView.getId());
                }
            }
        });
        // Runs last so that it overrides the setEnabled(true) in setRowState; the listener stays
        // attached, but a disabled box cannot be toggled by the user.
        if (!entry.shouldBeEditable()) {
            holder.countedBox.setEnabled(false);
        }
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout params from list_row apply.
        View view = inflater.inflate(R.layout.list_row, parent, false);
        return new EntryViewHolder(view);
    }

    public void setListener(ExtendedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only EntryViewHolder instances.
        bindEntry((EntryViewHolder)holder, position);
    }

    /**
     * Caches the row's views once per holder. deleteButton is bound to delete_button and
     * editButton to edit_button.
     */
    public static class EntryViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout rowLayout;
        private final ConstraintLayout highlightLayout;
        private final TextView weekdayText;
        private final ImageView statusIcon;
        private final TextView descriptionText;
        private final TextView dateText;
        private final ImageView checkIcon;
        private final ConstraintLayout actionsLayout;
        private final ImageButton deleteButton;
        private final ImageButton editButton;
        private final CheckBox countedBox;

        public EntryViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.row_layout);
            highlightLayout = view.findViewById(R.id.entry_highlight);
            weekdayText = view.findViewById(R.id.entry_localTime);
            statusIcon = view.findViewById(R.id.entry_status_icon);
            descriptionText = view.findViewById(R.id.entry_description);
            dateText = view.findViewById(R.id.entry_date);
            checkIcon = view.findViewById(R.id.counted_check);
            actionsLayout = view.findViewById(R.id.row_actions_layout);
            deleteButton = view.findViewById(R.id.delete_button);
            editButton = view.findViewById(R.id.edit_button);
            countedBox = view.findViewById(R.id.counted_box);
        }
    }
}
