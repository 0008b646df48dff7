/*
 * Holds a five-row grid of int values for one year as separate public fields. Row 0 has five
 * columns, rows 1 to 4 have four, and row 1 has no column-0 field. getRows builds the rows as new
 * arrays through rowValues, and setRows copies a grid of that shape back into the fields.
 */
package app.fields;

public class RateTable
{
    private int year;
    public int row0Col0;
    public int row1Col1;
    public int row1Col2;
    public int row1Col3;
    public int row2Col0;
    public int row2Col1;
    public int row2Col2;
    public int row2Col3;
    public int row3Col0;
    public int row3Col1;
    public int row3Col2;
    public int row3Col3;
    public int row4Col0;
    public int row4Col1;
    public int row4Col2;
    public int row4Col3;
    public int row0Col1;
    public int row0Col2;
    public int row0Col3;
    public int row0Col4;

    public RateTable(int year) {
        this.year = year;
    }

    /**
     * Any row other than 0 to 3, negative numbers included, falls through to row 4.
     */
    private int[] rowValues(int row) {
        if (row == 0) {
            return new int[]{row0Col0, row0Col1, row0Col2, row0Col3, row0Col4};
        } else if (row == 1) {
            // Column 0 is a constant 0, so row 1 still has four entries like rows 2 to 4.
            return new int[]{0, row1Col1, row1Col2, row1Col3};
        } else if (row == 2) {
            return new int[]{row2Col0, row2Col1, row2Col2, row2Col3};
        } else if (row == 3) {
            return new int[]{row3Col0, row3Col1, row3Col2, row3Col3};
        }
        return new int[]{row4Col0, row4Col1, row4Col2, row4Col3};
    }

    public int getYear() {
        return year;
    }

    /**
     * Returns new arrays on each call; edits to them reach the table only through setRows.
     */
    public int[][] getRows() {
        return new int[][]{rowValues(0), rowValues(1), rowValues(2), rowValues(3), rowValues(4)};
    }

    /**
     * rows needs at least five entries, row 0 at least five columns and the others at least four;
     * a short array throws ArrayIndexOutOfBoundsException partway, with the earlier fields already
     * overwritten.
     */
    public void setRows(int[][] rows) {
        int[] firstRow = rows[0];
        row0Col0 = firstRow[0];
        row0Col1 = firstRow[1];
        row0Col2 = firstRow[2];
        row0Col3 = firstRow[3];
        row0Col4 = firstRow[4];

        int[] row1 = rows[1];
        // Index 0 of row 1 is skipped, so getRows followed by setRows keeps row 1 column 0 at 0.
        row1Col1 = row1[1];
        row1Col2 = row1[2];
        row1Col3 = row1[3];

        int[] row2 = rows[2];
        row2Col0 = row2[0];
        row2Col1 = row2[1];
        row2Col2 = row2[2];
        row2Col3 = row2[3];

        int[] row3 = rows[3];
        row3Col0 = row3[0];
        row3Col1 = row3[1];
        row3Col2 = row3[2];
        row3Col3 = row3[3];

        int[] row4 = rows[4];
        row4Col0 = row4[0];
        row4Col1 = row4[1];
        row4Col2 = row4[2];
        row4Col3 = row4[3];
    }
}
