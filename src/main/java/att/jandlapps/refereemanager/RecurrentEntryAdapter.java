/*
 * Lists recurrent entries in a RecyclerView, inflating one row_entry layout per item. At most one
 * row is expanded at a time, tracked in selectedPosition. Clicks and long clicks on a row and on
 * its detail views go to the ChangeListener with the current adapter position and the id of the
 * clicked view, or -1 for a plain row click. The listener must be set before any row is clicked,
 * because the handlers call it without a check. Entries come from setEntries, and the adapter
 * shows nothing until then.
 */
package att.jandlapps.refereemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import att.jandlapps.App;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecurrentEntryAdapter extends RecyclerView.Adapter {

    /**
     * An untyped list; each element is cast to RecurrentEntry when it is read.
     */
    private List entries;
    private final LayoutInflater inflater;
    private ChangeListener listener;
    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition = -1;
    /**
     * The last position bound in the expanded state, used to collapse that row when another one is
     * clicked.
     */
    private int activePosition = -1;

    RecurrentEntryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public RecurrentEntry getEntry(int position) {
        return (RecurrentEntry) entries.get(position);
    }

    /**
     * Handlers are attached again on every bind because recycled holders move between positions.
     */
    public void bindEntry(final EntryViewHolder holder, int position) {
        final boolean selected = position == selectedPosition;
        holder.detailsContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.rowBackground.setActivated(selected);
        if (selected) {
            // Remembers which row currently shows its details, so a later click can refresh it and
            // collapse it.
            activePosition = position;
        }
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the expanded row collapses it. Any other row becomes the expanded one.
                // For example, with row 2 open, a click on row 5 sets the selection to 5 and
                // refreshes rows 2 and 5. The binding position is read at click time because the
                // bound position may have shifted.
                selectedPosition = selected ? -1 : holder.getBindingAdapterPosition();
                notifyItemChanged(activePosition);
                notifyItemChanged(holder.getBindingAdapterPosition());
                listener.onItemClick(holder.getBindingAdapterPosition(), -1);
            }
        });
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(holder.getBindingAdapterPosition(), view.getId());
                // Returning true consumes the long press, so no click is also delivered.
                return true;
            }
        };
        holder.rowContainer.setOnLongClickListener(longClickListener);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getBindingAdapterPosition(), view.getId());
            }
        };
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getBindingAdapterPosition(), view.getId());
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
        };
        // One handler serves the buttons and the value texts; the listener tells them apart by
        // view id.
        holder.editButton.setOnClickListener(onClickListener);
        holder.copyButton.setOnClickListener(onClickListener);
        holder.copyButton.setOnLongClickListener(longClickListener);
        holder.deleteButton.setOnClickListener(onClickListener);
        holder.incomeText.setOnClickListener(onClickListener);
        holder.expensesText.setOnClickListener(onClickListener);
        holder.drivingExpensesText.setOnClickListener(onClickListener);
        holder.allowanceText.setOnClickListener(onClickListener);
        holder.timeText.setOnClickListener(onClickListener);
        RecurrentEntry entry = getEntry(position);
        // A null entry leaves the recycled texts showing whatever they held from their last bind.
        if (entry == null) {
            return;
        }
        holder.description.setText(entry.getDescription());
        holder.netText.setText(TaxUtils.formatCents(entry.getNet()));
        // Shows the next notification time as day.month.year with a 24-hour clock time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
        String date = dateFormat.format(RecurrentEntry.getNextNotify(entry));
        holder.nextNotifyText.setText("Nächste Benachrichtigung: " + date);
        // An empty address falls back to the meeting_point_hall string from the app context.
        String address = entry.getAddress().length() > 0 ? entry.getAddress() :
                App.getAppContext().getString(R.string.meeting_point_hall);
        holder.addressText.setText(address);
        // Utility entries show a generic label instead of their own tag.
        if(entry.isUtilities()) holder.tagText.setText(holder.tagText.getResources()
                .getString(R.string.tag_other_activities_label));
        else holder.tagText.setText(entry.getTag());
        // Integer division halves the total, so 25 km shows as "12 km".
        int dist = entry.getTotalKm();
        holder.distanceText.setText(String.valueOf((dist / 2)) + " km / " +
                entry.getDrivingDuration() + " min");
        holder.timeText.setText(String.valueOf(entry.getTime()) + " h");
        holder.incomeText.setText(TaxUtils.formatCents(entry.getIncome()));
        // Expenses combine plain and billable expenses with a negative driving income turned
        // positive. A positive driving income adds nothing. For example, 1000 + 200 with a driving
        // income of -300 shows 1500.
        holder.expensesText.setText(TaxUtils.formatCents(entry.getExpenses() +
                entry.getBillableExpenses() + (entry.getDrivingIncome() < 0 ? -entry.getDrivingIncome() : 0)));
        holder.drivingExpensesText.setText(TaxUtils.formatCents(entry.getDrivingExpenses()));
        holder.allowanceText.setText(TaxUtils.formatCents(entry.getAllowance()));
        holder.categoryText.setText(entry.getCategory());
        // Entries that are not matches show the indicator icon and the business percentage; match
        // entries hide both.
        if (!entry.isMatch()) {
            holder.matchIcon.setVisibility(View.VISIBLE);
            holder.businessPercentageText.setVisibility(View.VISIBLE);
            holder.businessPercentageText.setText(entry.getBusinessPercentage() + " %");
        } else {
            holder.matchIcon.setVisibility(View.GONE);
            holder.businessPercentageText.setVisibility(View.GONE);
        }
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.row_entry, parent, false);
        return new EntryViewHolder(view);
    }

    /**
     * Only resets the field without notifying the adapter, so the caller must refresh the rows for
     * the change to show.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every row view once per holder, so binding does no further view searches.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout rowContainer;
        private final TextView description;
        private final TextView nextNotifyText;
        private final TextView netText;
        private final TextView addressText;
        private final TextView distanceText;
        private final TextView timeText;
        private final TextView incomeText;
        private final TextView expensesText;
        private final TextView drivingExpensesText;
        private final TextView allowanceText;
        private final TextView tagText;
        private final ConstraintLayout detailsContainer;
        private final ConstraintLayout rowBackground;
        private final ImageButton editButton;
        private final ImageButton copyButton;
        private final ImageButton deleteButton;

        public EntryViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.entryListDescription);
            nextNotifyText = itemView.findViewById(R.id.eventListNextNotification);
            netText = itemView.findViewById(R.id.eventListNetValue);
            addressText = itemView.findViewById(R.id.eventListAddress);
            distanceText = itemView.findViewById(R.id.eventListDistance);
            timeText = itemView.findViewById(R.id.eventListTime);
            incomeText = itemView.findViewById(R.id.eventListIncome);
            expensesText = itemView.findViewById(R.id.eventListExpenses);
            drivingExpensesText = itemView.findViewById(R.id.eventListDrivingExpenses);
            allowanceText = itemView.findViewById(R.id.eventListAllowance);
            tagText = itemView.findViewById(R.id.eventListTag);
            detailsContainer = itemView.findViewById(R.id.eventListDetailsContainer);
            rowBackground = itemView.findViewById(R.id.eventListRowContainer);
            rowContainer = itemView.findViewById(R.id.eventListContainer);
            editButton = itemView.findViewById(R.id.eventListEditButton);
            copyButton = itemView.findViewById(R.id.eventListCopyButton);
            deleteButton = itemView.findViewById(R.id.eventListDeleteButton);
            // These three final fields are declared below the constructor but are still assigned
            // only here.
            categoryText = itemView.findViewById(R.id.eventListCategory);
            matchIcon = itemView.findViewById(R.id.match_indicator_icon);
            businessPercentageText = itemView.findViewById(R.id.matchPercentageText);
        }

        private final TextView categoryText;
        private final ImageView matchIcon;
        private final TextView businessPercentageText;
    }

    /**
     * Redraws every row, but keeps selectedPosition, so a previously expanded index stays expanded
     * in the new list.
     */
    void setEntries(List entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return entries != null ? entries.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only EntryViewHolder, so the cast always holds.
        bindEntry((EntryViewHolder) holder, position);
    }
}
