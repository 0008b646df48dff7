package att.jandlapps.refereemanager;

import datetime.CalendarDate;
import formatting.DateTimeFormats;

public class DatedRecord {
    String label, note;
    CalendarDate date;
    boolean recurring;

    public DatedRecord(String label, String note, String date, boolean recurring) {
        this.label = label;
        this.note = note;
        // The date string must match day.month.year with two-digit day and month.
        this.date = CalendarDate.parse(date, DateTimeFormats.forPattern("dd.MM.yyyy"));
        this.recurring = recurring;
    }

    /**
     * Active until one year after the date. On the anniversary itself it is already inactive.
     */
    public boolean isActive() {
        return CalendarDate.today().isBefore(date.plusYears(1));
    }
}
