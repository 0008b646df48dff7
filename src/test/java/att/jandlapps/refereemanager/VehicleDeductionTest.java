package att.jandlapps.refereemanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fields.VehicleDeduction;
import att.jandlapps.refereemanager.testsupport.AppHost;

/** Car cost deduction: the arithmetic rules in VehicleDeduction, worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDeductionTest {

    private SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        Context context = AppHost.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @After
    public void stopHost() {
        AppHost.stop();
    }

    /** Business share: the six fields over the six fields plus the private km deductions, truncated. */
    @Test
    public void businessShareDropsWithPrivateKmAndIsSplitPerField() {
        VehicleDeduction car = new VehicleDeduction(2024, 1);
        car.setAllValues(new int[]{10, 20, 30, 40, 50, 50});
        // no private km: 200 of 200
        assertEquals(100, car.getPercentage());

        car.setPrivateKmDeduction(30);
        car.setManualPrivateKmDeduction(20);
        // 200 of 200 + 30 + 20 = 250 -> 80 %
        assertEquals(250, car.getTotalAmount());
        assertEquals(80, car.getPercentage());
        assertEquals(80, prefs.getInt("percent2024c1", -1));
        // per field: 10/250 -> 4, 40/250 -> 16; period 0 is the whole share
        assertEquals(4, car.percentForPeriod(1));
        assertEquals(16, car.percentForPeriod(4));
        assertEquals(80, car.percentForPeriod(0));
    }

    /** Purchase cost spread over 8 years, plus running costs, then cut to the business share. */
    @Test
    public void purchaseCostSpreadOverEightYearsAndCutToBusinessShare() {
        VehicleDeduction car = new VehicleDeduction(2024, 2);
        car.setPrivateKmDeduction(50);
        car.setAllValues(new int[]{10, 20, 30, 40, 50, 50}); // 200 of 250 -> 80 %
        assertEquals(80, car.getPercentage());

        car.setRunningCostsDeduction(400);
        // base 0 + 400, 80 % -> 320
        assertEquals(400, car.getBaseDeduction());
        assertEquals(320, car.getPercentDeduction());

        car.setPurchaseCostsDeduction(8007);
        // 8007 / 8 = 1000 (truncated); base 1000 + 400 = 1400; 80 % -> 1120
        assertEquals(1000, car.getGrossDeduction());
        assertEquals(1400, car.getBaseDeduction());
        assertEquals(1120, car.getPercentDeduction());
        // split by field share 16 %: gross 160, running 64, and the stored per-field actual share
        assertEquals(160, car.grossDeductionForPeriod(4));
        assertEquals(64, car.runningCostsForPeriod(4));
        assertEquals(160, prefs.getInt("deductionActual2024c2a4", -1));
    }

    /** Flat rate: net mileage deduction plus private km times the stored rate; the limit follows it. */
    @Test
    public void flatRateAddsPrivateKmAtMileageRateAndFollowsLaterChanges() {
        prefs.edit().putInt("mileage", 30).commit();
        VehicleDeduction car = new VehicleDeduction(2024, 3);
        car.setTotalDeduction(500);
        assertEquals(500, car.getMileageAmount());

        car.setPrivateKmDeduction(10);
        car.setManualPrivateKmDeduction(5);
        // 500 + (10 + 5) * 30 = 950, recomputed when the km deductions change
        assertEquals(950, car.getMileageAmount());
        assertEquals(950, car.getDeductionLimit());
        assertEquals(500, car.getTotalDeduction());
    }
}
