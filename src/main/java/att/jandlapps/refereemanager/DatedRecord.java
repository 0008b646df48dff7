/*
 * Holds a labelled record with a note, a recurring flag and a date parsed from dd.MM.yyyy text;
 * isActive stays true while today is still before that date's first anniversary.
 */
package att.jandlapps.refereemanager;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DatedRecord {
    String label, note;
    LocalDate date;
    boolean recurring;

    public DatedRecord(String label, String note, String date, boolean recurring) {
        this.label = label;
        this.note = note;
        this.date = LocalDate.parse(date, DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        this.recurring = recurring;
    }

    public boolean isActive() {
        return LocalDate.now().isBefore(date.plusYears(1));
    }
}
