/*
 * Stores twelve month values for one year in public fields, ordered January to December. toArray
 * copies them into a new array in that order, getTotal sums that array, and setValues writes them
 * back from index 0 to 11, so toArray and setValues round-trip.
 */
package app.fields;

public class MonthlyTotals
{
    private int year;
    public int january;
    public int february;
    public int march;
    public int april;
    public int may;
    public int june;
    public int july;
    public int august;
    public int september;
    public int october;
    public int november;
    public int december;

    public MonthlyTotals(int year) {
        this.year = year;
    }

    /**
     * Builds a fresh array on each call, so changing it leaves the fields untouched.
     */
    public int[] toArray() {
        return new int[]{january, february, march, april, may, june, july, august, september,
                         october, november, december};
    }

    public int getTotal() {
        int total = 0;
        // The int sum wraps if the twelve values together exceed Integer.MAX_VALUE.
        for (int month : toArray()) {
            total += month;
        }
        return total;
    }

    public int getYear() {
        return year;
    }

    /**
     * Needs at least twelve elements: a shorter array throws ArrayIndexOutOfBoundsException after
     * the earlier months are already written, and elements past index 11 are ignored.
     */
    public void setValues(int[] monthlyValues) {
        january = monthlyValues[0];
        february = monthlyValues[1];
        march = monthlyValues[2];
        april = monthlyValues[3];
        may = monthlyValues[4];
        june = monthlyValues[5];
        july = monthlyValues[6];
        august = monthlyValues[7];
        september = monthlyValues[8];
        october = monthlyValues[9];
        november = monthlyValues[10];
        december = monthlyValues[11];
    }
}
