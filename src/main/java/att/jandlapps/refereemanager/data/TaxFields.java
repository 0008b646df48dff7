/*
 * Holds the figures of one tax record as public int fields, tied to a year, an account number and
 * a mode, and derives income and expense arrays and sums from them. setIncomes and setExpenses
 * copy array entries into the fields by position. getIncomes and getExpenses build their arrays
 * from the fields only on the first call and then reuse them, so the fields must be filled before
 * that first read. The sum methods read the fields directly, except getIncomeSum, which goes
 * through the cached income array. getFreibetrag combines both sums with a fee.
 */
package att.jandlapps.refereemanager.data;

import att.jandlapps.refereemanager.TaxUtils;

public class TaxFields {

   /**
    * setMode stores any int without checking it against these values.
    */
   public static final int COMPLETE_INCOME_EXPENSE_CALC = 0,
						   BASE_FLAT = 1,
   						   EXPENSE_FLAT = 2,
						   // NUM_MODES is *not* an existing tax mode
						   NUM_MODES = 3;

   public static final int DEFAULT_RENT_POSITION = 7;
   public static final int DEFAULT_OTHER_TAX_POSITION = 17;
   public static final int DEFAULT_AFA_TAX_POSITION = 3;
   /**
    * One past DEFAULT_OTHER_TAX_POSITION, so it is 18.
    */
   public static final int BASE_FLAT_ENTRY_POSITION = DEFAULT_OTHER_TAX_POSITION + 1;
   /**
    * DRIVING_INCOME_POSITION is looked up through TaxUtils when the class is initialized, so
    * loading TaxFields runs that lookup.
    */
   public static final int DEFAULT_INCOME_NORMAL_POSITION = 0,
   		      DEFAULT_INCOME_109_POSITION = 1,
					  DRIVING_INCOME_POSITION = TaxUtils.getIncomeCategoryIndex("9090 Andere Einnahmen"),
					  TRAVEL_EXPENSES_POSITION = 4,
					  REAL_CAR_COST_POSITION = 6;

	/**
	 * Only year changes a result here, through the rate threshold in getFreibetrag; account and
	 * mode are just stored and returned.
	 */
	private int year, account, mode;

	/**
	 * Public and unchecked, so callers write them directly; kz9160 is written by setExpenses but
	 * no getter here reads it, and kz9165 appears only in the getExpenses array, not in any sum.
	 */
	public int kz9040,
			kz9050,
			kz9060,
			kz9090,
			kz9100,
			kz9110,
			kz9120,
			kz9130,
			kz9160,
			kz9165,
			kz9170,
			kz9180,
			kz9220,
			kz9225,
			kz9230,
			kz9243,
			kz9244,
			kz9245,
			kz9246,
			kz9259,
			kz9261,
			kz9262,
			kz9275,
			accomodationCost, percent, carpoolCosts;
	public int kmGeld, allowance;
	public int billableExpenses;
	/**
	 * runningCosts is the last getExpenses entry but is left out of every sum method.
	 */
	public int runningCosts;

	// built from the fields on first access and cached afterwards
	private int[] incomes,
				  expenses;

	public TaxFields(final int year, final int account,
						   final int mode) {

		setYear(year);
		setAccount(account);
		setMode(mode);
	}

	public int getAccount() {
		return account;
	}

	/**
	 * Equals getExpensesSum without kmGeld.
	 */
	public int getActualCarCostExpensesSum() {
		return (kz9100 + kz9110 + kz9120 + kz9130 + accomodationCost + allowance +
				carpoolCosts +
				billableExpenses +
				kz9170 + kz9180 + kz9220 + kz9225 + kz9243 + kz9244 + kz9245
				+ kz9246 + kz9261 + kz9262 + kz9275 + kz9230 + kz9259);
	}

	/**
	 * Indexes the cached array, so which must be 0 to 19.
	 */
	public int getExpense(int which) {
		return getExpenses()[which];
	}

	/**
	 * Position 4 folds five fields into one value, so the array has 20 entries.
	 */
	public int[] getExpenses() {
		if (expenses == null) {
			expenses = new int[]
					{
							kz9100,
							kz9110,
							kz9120,
							kz9130,
							accomodationCost + kmGeld + allowance + carpoolCosts +
									billableExpenses,
							kz9165,
							kz9170,
							kz9180,
							kz9220,
							kz9225,
							kz9243,
							kz9244,
							kz9245,
							kz9246,
							kz9261,
							kz9262,
							kz9275,
							kz9230,
							kz9259,
							runningCosts
					};
		}
		return expenses;
	}

	/**
	 * Leaves out kz9160, kz9165 and runningCosts.
	 */
	public int getExpensesSum() {
		return (kz9100 + kz9110 + kz9120 + kz9130 + accomodationCost + allowance +
				kmGeld + carpoolCosts + billableExpenses +
				kz9170 + kz9180 + kz9220 + kz9225 + kz9243 + kz9244 + kz9245
				+ kz9246 + kz9261 + kz9262 + kz9275 + kz9230 + kz9259);
	}

	/**
	 * Example: income 10000, expenses 2000, lawfee 0 gives a profit of 8000, so year 2021 yields
	 * 1040 and year 2022 yields 1200.
	 */
	public int getFreibetrag(int lawfee) {

		// 13 % of the profit before 2022, 15 % from 2022 on
		int ret =
				(getYear() < 2022 ? (int)
										Math.floor(((getIncomeSum() - getExpensesSum() - lawfee
									  ) * 13 / 100.0))
								  : (int)
										Math.floor(((getIncomeSum() - getExpensesSum() - lawfee
									  ) * 15 / 100.0))
				);
		// A loss gives a negative product, which is clamped to 0.
		return Math.max(ret, 0);
	}

	public int getIncome(int which) {
		return getIncomes()[which];
	}

	/**
	 * Sums the cached array, so income fields changed after the first getIncomes call are not
	 * counted.
	 */
	public int getIncomeSum() {
		int sum = 0;
		for (int income : getIncomes()) {
			sum += income;
		}
		return sum;
	}

	public int[] getIncomes() {
		if (incomes == null) {
			incomes = new int[]{kz9040,
								kz9050,
								kz9060,
								kz9090};
		}
		return incomes;
	}

	public int getKmGeldExpensesSum() {
		/* same as getExpensesSum except that kz9170 is not counted */
		return (kz9100 + kz9110 + kz9120 + kz9130 +
				(accomodationCost + kmGeld + allowance + carpoolCosts + billableExpenses) +
				kz9180 + kz9220 + kz9225 + kz9243 + kz9244 + kz9245 + kz9246 + kz9261 + kz9262 +
				kz9275 + kz9230 + kz9259);
	}

	public int getMode() {
		return mode;
	}

	public int getYear() {
		return year;
	}

	public void setAccount(int nr) {
		account = nr;
	}

	/**
	 * Needs at least 19 entries or it throws ArrayIndexOutOfBoundsException; cached arrays are not
	 * rebuilt.
	 */
	public void setExpenses(int[] expenses) {
		kz9100 = expenses[0];
		kz9110 = expenses[1];
		kz9120 = expenses[2];
		kz9130 = expenses[3];
		kz9160 = expenses[4];
		kz9165 = expenses[5];
		kz9170 = expenses[6];
		kz9180 = expenses[7];
		kz9220 = expenses[8];
		kz9225 = expenses[9];
		kz9243 = expenses[10];
		kz9244 = expenses[11];
		kz9245 = expenses[12];
		kz9246 = expenses[13];
		kz9261 = expenses[14];
		kz9262 = expenses[15];
		kz9275 = expenses[16];
		kz9230 = expenses[17];
		kz9259 = expenses[18];
	}

	/**
	 * Needs at least 4 entries; the cached income array is not rebuilt.
	 */
	public void setIncomes(int[] incomes) {
		kz9040 = incomes[0];
		kz9050 = incomes[1];
		kz9060 = incomes[2];
		kz9090 = incomes[3];
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setYear(int year) {
		this.year = year;
	}


}
