/*
 * An entry that repeats on a schedule, defined by a mode (daily, weekly, monthly or yearly), a
 * frequency multiplier, a notification lead time in minutes and seven weekday flags. Static
 * helpers step the entry's date forward by whole intervals to find the next occurrence or the next
 * reminder time. It is parcelled by writing the base Entry first and the recurrence fields after
 * it. It can be built from a plain Entry by copying that entry's fields, with the id set
 * separately.
 */
package att.jandlapps.refereemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.TemporalAdjusters;

public class RecurrentEntry extends Entry implements Parcelable {

    /**
     * Mode values; MONTHLY and YEARLY also serve as day counts in getInterval.
     */
    public static final int DAILY = 1;
    public static final int WEEKLY = 7;
    public static final int MONTHLY = 31;
    public static final int YEARLY = 365;

    /**
     * Selectors for getNextDate: DATEMODE finds the next occurrence, NOTIFY the next reminder
     * time.
     */
    private static final int DATEMODE = 1;
    private static final int NOTIFY = 0;

    private int mode;
    private int frequency;
    private int notificationMinutes;
    /**
     * Set by setWeekdays but not read back; getWeekdays rebuilds the array from the seven flags
     * below.
     */
    private boolean weekdays[];

    /**
     * Weekday flags from Monday to Sunday in this order, matching the DayOfWeek.ordinal() index
     * used in getNextNotify.
     */
    public boolean mon;

    public boolean die;

    public boolean mit;

    public boolean don;

    public boolean fre;

    public boolean sam;

    public boolean son;

    public RecurrentEntry() {
    }

    /**
     * Steps the entry's date by whole intervals until it is no longer before the reference time,
     * so the result keeps the entry's time of day. For NOTIFY the start is the date minus the lead
     * minutes; for DATEMODE it is one second past the date; an unknown mode returns the start
     * unchanged. Example: daily, frequency 2, lead 0, date Monday 10:00, now Wednesday 12:00: Mon
     * 10:00:01 becomes Wed 10:00:01, then Fri 10:00:01.
     */
    private static Date getNextDate(RecurrentEntry entry, int dateMode) {
        LocalDateTime start = LocalDateTime.now();
        LocalDateTime next;

        if (dateMode == NOTIFY) {
            start = entry.getLocalDateTime().minusMinutes(entry.notificationMinutes);
        }

        if (dateMode == DATEMODE) {
            start = entry.getLocalDateTime().plusSeconds(1);
        }

        next = start;

        // Advance by the recurrence interval until the date lies in the future
        while (true) {

            // For every mode except NOTIFY the reference time is pushed ahead by the lead minutes,
            // so a new entry date lies at least that far ahead and its reminder time is not
            // already past.
            LocalDateTime now = LocalDateTime.now();

            if (dateMode != NOTIFY) {
                now = now.plusMinutes(entry.notificationMinutes);
            }

            if (next.isBefore(now)) {

                // A frequency of 0 would never advance the date; it is set to 1 on the entry
                // itself, which changes the caller's object.
                if (entry.getFrequency() == 0) {
                    entry.setFrequency(1);
                }

                if (entry.getMode() == DAILY) {
                    next = next.plusDays(entry.getFrequency());
                } else if (entry.getMode() == MONTHLY) {
                    next = next.plusMonths(entry.getFrequency());
                } else if (entry.getMode() == YEARLY) {
                    next = next.plusYears(entry.getFrequency());
                } else if (entry.getMode() == WEEKLY) {
                    // Weekly steps go to the next enabled weekday; when TaxUtils reports none
                    // later than the current day, frequency - 1 extra weeks are added first, so
                    // frequency 2 skips one week before wrapping to the matching day.
                    DayOfWeek today = next.getDayOfWeek();
                    DayOfWeek matchingDay = TaxUtils.nextEnabledWeekday(today, entry.getWeekdays());

                    if (!TaxUtils.hasLaterEnabledWeekday(today, entry.getWeekdays())) {
                        next = next.plusWeeks(entry.getFrequency() - 1);
                    }

                    next = next.with(TemporalAdjusters.next(matchingDay));
                } else {
                    // A mode outside the four values stops the loop and returns the current value.
                    break;
                }
            }
            else {
                break;
            }
        }

        return new Date(Entry.convertToLong(next));
    }

    public static Date getNextEntryDate(RecurrentEntry entry) {

        return getNextDate(entry, DATEMODE);
    }

    public static Date getNextNotify(RecurrentEntry entry) {

        return getNextDate(entry, NOTIFY);
    }

    /**
     * Weekly reminder for a given weekday and clock time. If that weekday is enabled, the reminder
     * is today at the entry's time minus the lead; once the clock has reached the entry's time, it
     * moves to the same weekday next week. Example: entry at 18:00 with lead 30 gives 17:30 today
     * at clock 12:00, and 17:30 a week later at clock 18:10. Other modes use getNextNotify(entry).
     */
    public static Date getNextNotify(RecurrentEntry entry, DayOfWeek today, LocalTime nowClock) {

        if (entry.getMode() != WEEKLY) {
            return getNextNotify(entry);
        }
        else {
            if (entry.getWeekdays()[today.ordinal()]) {

                if (nowClock.isBefore(entry.getLocalDateTime().toLocalTime())) {

                    LocalDateTime sameDay = LocalDate.now().atTime(
                            entry.getLocalDateTime().minusMinutes(entry.notificationMinutes).toLocalTime())
                            .with(TemporalAdjusters.nextOrSame(today));
                    return new Date(Entry.convertToLong(sameDay));

                }
                else {

                    LocalDateTime nextWeek = LocalDate.now().atTime(
                            entry.getLocalDateTime().minusMinutes(entry.notificationMinutes).toLocalTime())
                            .with(TemporalAdjusters.next(today));
                    return new Date(Entry.convertToLong(nextWeek));
                }
            }
        }

        // A weekly entry whose flag for today is off gets the epoch (time 0).
        return new Date(0);
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * The interval is in milliseconds, a month counted as 31 days and a year as 365. Example: daily
     * with frequency 2 gives 172800000.
     */
    public long getInterval() {
        // Weekly with frequency 3 gives 3 × 604800000 = 1814400000; monthly with frequency 1 gives
        // 31 × 86400000 = 2678400000. Any mode other than the first three, including 0, is treated
        // as yearly.
        if (mode == DAILY) {
            return frequency * 86400000L;
        }
        else if (mode == WEEKLY) {
            return frequency * 604800000L;
        }
        else if (mode == MONTHLY) {
            return frequency * MONTHLY * 86400000L;
        }
        else {
            return frequency * YEARLY * 86400000L;
        }
    }

    public int getMode() {
        return mode;
    }

    public int getNotificationMinutes() {
        return notificationMinutes;
    }

    /**
     * Returns a new array on every call, Monday first, so changing it does not change the entry.
     */
    public boolean[] getWeekdays() {
        return new boolean[] {mon, die, mit, don, fre, sam, son};
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNotificationMinutes(int notificationMinutes) {
        this.notificationMinutes = notificationMinutes;
    }

    /**
     * Needs at least seven elements; null leaves the current flags as they are.
     */
    public void setWeekdays(boolean[] weekdays) {

        this.weekdays = weekdays;

        if (weekdays != null) {
            mon = weekdays[0];
            die = weekdays[1];
            mit = weekdays[2];
            don = weekdays[3];
            fre = weekdays[4];
            sam = weekdays[5];
            son = weekdays[6];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here must match CREATOR: the Entry fields, then mode, frequency, lead minutes
        // and the seven weekday flags.
        super.writeToParcel(dest, flags);
        dest.writeInt(mode);
        dest.writeInt(frequency);
        dest.writeInt(notificationMinutes);
        dest.writeBooleanArray(getWeekdays());
    }

    public static final Parcelable.Creator<RecurrentEntry> CREATOR = new Parcelable.Creator() {
        public RecurrentEntry createFromParcel(Parcel in) {

            // Reads the Entry part first and then copies it; the copy constructor does not take
            // the id, so the id is set here.
            Entry entry = new Entry(in);
            RecurrentEntry recurrentEntry = new RecurrentEntry(entry);

            recurrentEntry.setId(entry.getId());
            recurrentEntry.setMode(in.readInt());
            recurrentEntry.setFrequency(in.readInt());
            recurrentEntry.setNotificationMinutes(in.readInt());
            // Length 7 matches the array written by getWeekdays; readBooleanArray needs the same
            // length.
            boolean[] weekdays = new boolean[7];
            in.readBooleanArray(weekdays);
            recurrentEntry.setWeekdays(weekdays);
            return recurrentEntry;
        }

        public RecurrentEntry[] newArray(int size) {
            return new RecurrentEntry[size];
        }
    };

    /**
     * Copies the base fields one by one; incomes is rebuilt as a new Income from the entry's
     * income getters. The id and recurrence fields are not copied here.
     */
    public RecurrentEntry(Entry entry) {
        a1 = entry.a1;
        a2 = entry.a2;
        account = entry.account;
        address = entry.address;
        allowance = entry.allowance;
        allowanceRate = entry.allowanceRate;
        avar = entry.avar;
        billableExpenses = entry.billableExpenses;
        businessPercentage = entry.businessPercentage;
        carNumber = entry.carNumber;
        category = entry.category;
        counted = entry.counted;
        date = entry.date;
        dbVersion = entry.dbVersion;
        description = entry.description;
        drivingDuration = entry.drivingDuration;
        drivingDuration2 = entry.drivingDuration2;
        drivingExpenses = entry.drivingExpenses;
        drivingIncome = entry.drivingIncome;
        endLocation = entry.endLocation;
        expenses = entry.expenses;
        groupId = entry.groupId;
        income = entry.income;
        incomes = new Income(entry.getRealIncome(), entry.getOfficialDrivingIncome(),
                entry.getOefbAllowance(), entry.getOtherIncome());
        km = entry.km;
        kmInCarpool0 = entry.kmInCarpool0;
        kmInCarpool1 = entry.kmInCarpool1;
        kmInCarpool2 = entry.kmInCarpool2;
        kmInCarpool3 = entry.kmInCarpool3;
        kmToHome = entry.kmToHome;
        lastEdited = entry.lastEdited;
        matchbegin = entry.matchbegin;
        meals = entry.meals;
        mileage = entry.mileage;
        net = entry.net;
        nights = entry.nights;
        notes = entry.notes;
        o4 = entry.o4;
        odometerAddress = entry.odometerAddress;
        odometerDestination = entry.odometerDestination;
        odometerEnd = entry.odometerEnd;
        odometerStart = entry.odometerStart;
        paid = entry.paid;
        passengerMileage = entry.passengerMileage;
        withPrae = entry.withPrae;
        prae = entry.prae;
        role = entry.role;
        sr = entry.sr;
        startLocation = entry.startLocation;
        signature = entry.signature;
        signatureDate = entry.signatureDate;
        tag = entry.tag;
        time = entry.time;
        travelExpenses = entry.travelExpenses;
        tripId = entry.tripId;
        var = entry.var;
        withAllowance = entry.withAllowance;
        withReserve = entry.withReserve;
        workTime = entry.workTime;
    }

    @Override
    public RecurrentEntry copy() {

        // Carries over the id and recurrence fields that the copy constructor skips; the weekdays
        // pass through a fresh array.
        RecurrentEntry recurrentEntry = new RecurrentEntry(this);
        recurrentEntry.setId(getId());
        recurrentEntry.setMode(mode);
        recurrentEntry.setFrequency(frequency);
        recurrentEntry.setNotificationMinutes(notificationMinutes);
        recurrentEntry.setWeekdays(getWeekdays());
        return recurrentEntry;
    }
}
