/*
 * Models one vehicle's deduction for a year: six input values indexed as in fieldNames, plus
 * derived amounts kept in step by cascading setters. Setting all values or a km deduction
 * recomputes totalAmount, which sets the percentage of the six inputs in it and then refreshes
 * mileageAmount, deductionLimit and percentDeduction. setPurchaseCostsDeduction feeds
 * grossDeduction, whose per-field shares follow percentForPeriod; setGrossDeduction and
 * setRunningCostsDeduction both reset baseDeduction. Results go to default SharedPreferences keyed
 * by year and vehicleId, the mileage rate is read from there, and each setter reads values set
 * earlier, so call order changes the results.
 */
package app.fields;

import android.app.Application;

import androidx.preference.PreferenceManager;

import att.jandlapps.App;

public class VehicleDeduction
{
    /**
     * The order matches the indices setAllValues reads, so indexOfField gives a field's slot in
     * that array.
     */
    public static String[] fieldNames = {"footballKm", "privateKm", "manualPrivateKm", "purchase_costs",
                                        "running_costs", "netMileageDeduction"};
    /**
     * Per-field values behind percentForPeriod: either the array passed to setAllValues or one
     * built lazily from the six fields.
     */
    private int[] monthlyValues;
    private int footballKm;
    private int privateKm;
    private int manualPrivateKm;
    private int purchaseCosts;
    private int runningCosts;
    private int netMileageDeduction;
    private int footballKmDeduction;
    private int privateKmDeduction;
    private int manualPrivateKmDeduction;
    private int totalAmount; // Divisor for the percentage of the six field values
    private int percentage;
    private int purchaseCostsDeduction;
    private int runningCostsDeduction;
    private int grossDeduction;
    private int baseDeduction;
    private int percentDeduction; // baseDeduction multiplied by percentage
    private int deductionLimit;
    private int mileageAmount; // totalDeduction plus the private km deductions multiplied by the mileage rate
    private int totalDeduction;
    /**
     * Filled on the first getDeductionValues call and returned as is afterwards.
     */
    private int[] cachedValues;
    private int year;
    private int vehicleId;

    public VehicleDeduction(int year, int vehicleId) {
        this.year = year;
        this.vehicleId = vehicleId;
    }

    /**
     * Re-applies the current baseDeduction so percentDeduction is recomputed with the latest
     * percentage.
     */
    private void recalcPercentDeduction() {
        setBaseDeduction(getBaseDeduction());
    }

    /**
     * Re-applies totalDeduction so mileageAmount and deductionLimit pick up the current private-km
     * deductions and the stored mileage rate.
     */
    private void recalcMileageDeduction() {
        setTotalDeduction(getTotalDeduction());
    }

    public void setFootballKm(int mileage) {
        this.footballKm = mileage;
    }

    public void setPrivateKm(int mileage) {
        this.privateKm = mileage;
    }

    public void setManualPrivateKm(int mileage) {
        this.manualPrivateKm = mileage;
    }

    public void setPurchaseCosts(int purchaseCosts) {
        this.purchaseCosts = purchaseCosts;
    }

    public void setRunningCosts(int runningCosts) {
        this.runningCosts = runningCosts;
    }

    public void setNetMileageDeduction(int netMileageDeduction) {
        this.netMileageDeduction = netMileageDeduction;
    }

    public void setAllValues(int[] intArray) {
        // intArray needs at least six elements. Every element is summed into totalAmount, and the
        // array itself is kept, so later edits by the caller change percentForPeriod. Example:
        // inputs summing to 200 with privateKmDeduction 40 and manualPrivateKmDeduction 10 give
        // totalAmount 250 and percentage 80.
        this.monthlyValues = intArray;
        this.footballKm = intArray[0];
        this.privateKm = intArray[1];
        this.manualPrivateKm = intArray[2];
        this.purchaseCosts = intArray[3];
        this.runningCosts = intArray[4];
        this.netMileageDeduction = intArray[5];
        int totalAmount = 0;
        for (int amount : intArray) {
            totalAmount += amount;
        }
        setTotalAmount(totalAmount + privateKmDeduction + manualPrivateKmDeduction);
    }

    public void setGrossDeduction(int grossDeduction) {
        this.grossDeduction = grossDeduction;
        // Save the actual deduction share for each of the six fields
        for(int m = 1; m <= 6; m++) {
            // Each share is round(percentForPeriod(m) * grossDeduction / 100.0) under the key
            // deductionActual<year>c<vehicleId>a<m>; a percentForPeriod of 25 with grossDeduction
            // 800 stores 200. apply() updates memory at once and writes to disk in the background.
            PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().
            putInt("deductionActual" + year + "c" + vehicleId + "a" + m, (int)Math.round(percentForPeriod(m) * grossDeduction / 100.0)).apply();
        }
        // Runs after the shares are stored, so percentDeduction reflects gross plus the current
        // running-costs deduction.
        setBaseDeduction(grossDeduction + runningCostsDeduction);
    }

    public void setDeductionLimit(int deductionLimit) {
        this.deductionLimit = deductionLimit;
    }

    public void setFootballKmDeduction(int amount) {
        this.footballKmDeduction = amount;
        // Here totalAmount is this amount plus the two private deductions only, without the six
        // input values the other deduction setters include.
        setTotalAmount(amount + privateKmDeduction + manualPrivateKmDeduction);
    }

    public void setManualPrivateKmDeduction(int mileage) {
        this.manualPrivateKmDeduction = mileage;
        // Rebuilds totalAmount from the six inputs plus both private deductions, the same sum
        // setAllValues gives for a six-element array.
        setTotalAmount((this.footballKm + this.privateKm + this.manualPrivateKm + this.purchaseCosts + this.runningCosts + this.netMileageDeduction) + privateKmDeduction +
                       manualPrivateKmDeduction);
    }

    public void setBaseDeduction(int baseDeduction) {
        this.baseDeduction = baseDeduction;
        // Integer division truncates: a base of 999 at 33 percent gives 32967 / 100 = 329.
        setPercentDeduction(baseDeduction * this.percentage / 100);
    }

    public void setPercentDeduction(int percentDeduction) {
        this.percentDeduction = percentDeduction;
    }

    public void setMileageAmount(int mileageAmount) {
        this.mileageAmount = mileageAmount;
        // Keeps deductionLimit equal to the new mileageAmount.
        setDeductionLimit(mileageAmount);
    }

    public void setTotalDeduction(int totalDeduction) {
        this.totalDeduction = totalDeduction;
        // The rate comes from the mileage preference, 42 when unset. Example: totalDeduction 500
        // with private deductions 10 and 5 at rate 42 gives 500 + 15 * 42 = 1130.
        int mileage = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("mileage", 42);
        setMileageAmount(totalDeduction + ((privateKmDeduction + manualPrivateKmDeduction) * mileage));
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
        // Written under percent<year>c<vehicleId> every time, including each recompute triggered
        // by setTotalAmount.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().
            putInt("percent" + year + "c" + vehicleId, percentage).apply();
    }

    public void setPrivateKmDeduction(int mileage) {
        this.privateKmDeduction = mileage;
        setTotalAmount((this.footballKm + this.privateKm + this.manualPrivateKm + this.purchaseCosts + this.runningCosts + this.netMileageDeduction) + privateKmDeduction +
                       manualPrivateKmDeduction);
    }

    public void setPurchaseCostsDeduction(int amount) {
        this.purchaseCostsDeduction = amount;
        // Integer division by 8: 8000 gives 1000, and anything below 8 gives 0.
        setGrossDeduction(amount / 8);
    }

    public void setRunningCostsDeduction(int deduction) {
        this.runningCostsDeduction = deduction;
        // Stored under running_costs<year>c<vehicleId> before baseDeduction is rebuilt from the
        // current grossDeduction.
        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().
            putInt("running_costs" + year + "c" + vehicleId, deduction).apply();
        setBaseDeduction(grossDeduction + deduction);
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
        // The percentage is the six inputs' share of totalAmount, truncated: 300 of 400 gives 75.
        // With totalAmount 0 the double division yields Infinity, which casts to
        // Integer.MAX_VALUE, or NaN for 0/0, which casts to 0.
        int netDeduction = footballKm + privateKm + manualPrivateKm + purchaseCosts + runningCosts + netMileageDeduction;
        setPercentage((int)((double) netDeduction / totalAmount * 100.0));
        // Both recomputes come after setPercentage, so percentDeduction uses the percentage just
        // set.
        recalcMileageDeduction();
        recalcPercentDeduction();
    }

    public static boolean isPrivateUseBelowHalf(int year) {
        int taxYearFootballKmAmount = 0;
        int taxYearTotalmAmount = 0;
        int taxYearPercentage = 0;
        // Builds its own repository from the application context and queries on the calling
        // thread, blocking until the list returns.
        VehicleRepository vehicleRepository = new VehicleRepository((Application)App.getAppContext());
        // Share of the football km deduction in the total amount over all vehicles of the year
        for(VehicleDeduction vehicleDeduction : vehicleRepository.getVehiclesForYear(year)) {
            taxYearFootballKmAmount += vehicleDeduction.getFootballKmDeduction();
            vehicleDeduction.getPrivateKmDeduction();
            vehicleDeduction.getManualPrivateKmDeduction();
            taxYearTotalmAmount += vehicleDeduction.getTotalAmount();
            // Recomputed on each pass from the running sums, so only the value after the last
            // vehicle counts. Example: football-km deductions totalling 300 against total amounts
            // of 1000 give 30 and return true; an empty list leaves 0 and also returns true.
            taxYearPercentage = (int) ((double) taxYearFootballKmAmount / taxYearTotalmAmount * 100.0);
        }
        return taxYearPercentage < 50;
    }

    public int getYear() {
        return year;
    }

    public int getFootballKm() {
        return this.footballKm;
    }

    public int getPrivateKm() {
        return this.privateKm;
    }

    public int getManualPrivateKm() {
        return this.manualPrivateKm;
    }

    public int getPurchaseCosts() {
        return this.purchaseCosts;
    }

    public int getRunningCosts() {
        return this.runningCosts;
    }

    public int getNetMileageDeduction() {
        return this.netMileageDeduction;
    }

    public int grossDeductionForPeriod(int period) {
        // Uses the same rounding as the shares stored by setGrossDeduction, so the two agree while
        // grossDeduction, the inputs and totalAmount stay unchanged.
        return (int)Math.round(grossDeduction * percentForPeriod(period) / 100.0);
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public int[] getDeductionValues() {
        // Once built, the array is returned as is; deduction setters called later do not change
        // it.
        if (cachedValues != null) {
            return cachedValues;
        }
        cachedValues = new int[] {footballKmDeduction, privateKmDeduction, manualPrivateKmDeduction,
                                  purchaseCostsDeduction,
                                  runningCostsDeduction, totalDeduction};
        return cachedValues;
    }

    public int getGrossDeduction() {
        return grossDeduction;
    }

    public int getDeductionLimit() {
        return deductionLimit;
    }

    public int getFootballKmDeduction() {
        return footballKmDeduction;
    }

    public int getManualPrivateKmDeduction() {
        return manualPrivateKmDeduction;
    }

    public int getBaseDeduction() {
        return baseDeduction;
    }

    public int getPercentDeduction() {
        return percentDeduction;
    }

    public int getMileageAmount() {
        return mileageAmount;
    }

    public int getTotalDeduction() {
        return totalDeduction;
    }

    public int getPercentage() {
        return percentage;
    }

    // Period 1 to 6 selects one field; below 1 the sum of all six fields is used
    public int percentForPeriod(int period) {
        // Built only when no array is stored; after that it is a snapshot, so later field setters
        // do not change per-field results.
        if (monthlyValues == null || monthlyValues.length == 0) {
            monthlyValues = new int[6];
            monthlyValues[0] = footballKm;
            monthlyValues[1] = privateKm;
            monthlyValues[2] = manualPrivateKm;
            monthlyValues[3] = purchaseCosts;
            monthlyValues[4] = runningCosts;
            monthlyValues[5] = this.netMileageDeduction;
        }
        double value;
        if (period - 1 < 0) {
            value = footballKm + privateKm + manualPrivateKm + purchaseCosts + runningCosts + netMileageDeduction;
            return (int)(value / totalAmount * 100.0);

        }
        // A period above the array length throws ArrayIndexOutOfBoundsException. Example: a value
        // of 50 with totalAmount 200 gives 25.
        value = monthlyValues[period - 1];
        return (int)(value / totalAmount * 100.0);
    }

    public int getPrivateKmDeduction() {
        return privateKmDeduction;
    }

    public int getPurchaseCostsDeduction() {
        return purchaseCostsDeduction;
    }

    public int getRunningCostsDeduction() {
        return runningCostsDeduction;
    }

    public int runningCostsForPeriod(int period) {
        // Same rounding as grossDeductionForPeriod, applied to runningCostsDeduction: 400 at 25
        // percent gives 100.
        return (int)Math.round(runningCostsDeduction * percentForPeriod(period) / 100.0);
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public static int indexOfField(String fieldName) {
        // Linear search; privateKm gives 1. An unknown name throws Error, which catch (Exception)
        // blocks do not intercept.
        for(int i = 0; i < fieldNames.length; i++) {
            if (fieldNames[i].equals(fieldName)) {
                return i;
            }
        }
        throw new Error("Fieldname " + fieldName + " does not exist in Array fieldNames!");
    }
}
