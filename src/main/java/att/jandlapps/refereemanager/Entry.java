/*
 * Holds one dated activity record, such as a match assignment, with its schedule, route, odometer
 * readings, carpool split, income and costs, and keeps its derived time and money figures in step
 * as fields change. Setters form a cascade: changing durations, work time, tag, rate, meals or the
 * allowance flag reruns the hour count, the allowance, the meal deduction, travelExpenses and net,
 * while changing km, mileage or prae settings reruns the kilometre costs, which feed the same
 * chain. Route data arrives as a directions response with routes and legs; getRelevantJsonObject
 * picks the first leg, and distance, duration, end address and coordinates are read from it.
 * Defaults such as rates, match phases and the user's name come from the app's default
 * SharedPreferences. Timestamps are epoch milliseconds read in the Europe/Vienna zone, and entries
 * can be written to and rebuilt from a Parcel.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import att.jandlapps.App;

import com.google.android.gms.maps.model.LatLng;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Entry implements Parcelable {

    /**
     * Amounts are plain ints, distances are in km and durations in minutes, except time, which
     * holds whole hours. allowance, time, travelExpenses, drivingExpenses and net are derived, and
     * the setter cascade rewrites them on the next recalculation.
     */
    protected int account, allowance, allowanceRate, billableExpenses, businessPercentage,
            carNumber, counted, dbVersion, drivingDuration, drivingDuration2, drivingExpenses,
            drivingIncome, expenses, groupId, id, income, km, kmInCarpool0, kmInCarpool1,
            kmInCarpool2, kmInCarpool3, kmToHome, meals, mileage, net, nights, odometerDestination,
            odometerEnd, odometerStart, paid, passengerMileage, prae, travelExpenses, time,
            withReserve, workTime;
    /**
     * Copied by the copy constructor and the parcel, but not compared in equals.
     */
    public int tripId;
    /**
     * date is the start of the work time. Driving begins drivingDuration minutes earlier and ends
     * drivingDuration2 minutes after the work time.
     */
    protected long date, lastEdited, matchbegin, signatureDate;
    /**
     * sr, a1, a2, o4, var and avar hold one name per slot, and the role lookups search them for
     * the configured name. Their setters trim surrounding whitespace.
     */
    protected String address, category, description, endLocation, startLocation, a1, a2, notes,
            o4, tag, role, sr, var, avar, signature, odometerAddress;
    /**
     * setWithPrae ties these two together: turning prae on switches the allowance off, and turning
     * prae off while the allowance is off switches it back on.
     */
    protected boolean withAllowance, withPrae;
    /**
     * Created lazily by getIncomes. setIncomes and setDrivingIncome rebuild income from its parts.
     */
    protected Income incomes;

    /**
     * Selectors for getKmOrDrivingDurationFrom.
     */
    private static final int KM = 0;
    private static final int DRIVING_DURATION = 1;
    /**
     * Return values of getDriveMode.
     */
    public static final int DRIVER = -1;
    public static final int ALONE = +1;
    public static final int PASSENGER = 0;

    public static final String VAR_ZENTRALE_ADDRESSE = "Wien Pottendorfer Straße 23";

    public static final int NOT_LINKED = 0;
    public static final int LINK_ME = -3;
    /**
     * YOUTH is stored in withReserve and is excluded wherever a reserve adds work time or changes
     * the A2 role.
     */
    public static final int YOUTH = -2;

    public static final int UNPAID = 0;
    public static final int PAID = 1;

    public static final int MANUAL_ENTRY = -4;

    /**
     * PRAE_DAILY_MAX caps prae in updatePrae and in the comparison in isPraeBetter.
     */
    public static final int PRAE_MONTHLY_MAX = 72000;
    public static final int PRAE_DAILY_MAX = 12000;

    /**
     * Builds a blank entry at the given local time. Strings start empty, the role starts as "-"
     * and the allowance is on; rates, mileages and the home address come from preferences
     * (defaults 220, 42, 5 and empty). Each setter may rerun parts of the cascade with only the
     * fields set so far, so the later setAllowanceRate, setMileage and setPassengerMileage calls
     * are the ones that leave allowance and costs consistent.
     */
    public Entry(LocalDateTime date) {
        setDate(convertToLong(date));
        setDescription("");
        setStartLocation("");
        setAddress("");
        setOdometerAddress("");
        setEndLocation("");
        setTag("");
        setSr("");
        setA1("");
        setA2("");
        setO4("");
        setAVar("");
        setVar("");
        setRole("-");
        setNotes("");
        setSignature("");
        setCategory("");
        setWithAllowance(true);
        setCounted(1);
        setCarNumber(1);
        setAccount(1);
        setAllowanceRate(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("allowance", 220));
        // The home address from preferences replaces the empty start and end locations set above.
        setStartLocation(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("home_address", ""));
        setEndLocation(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("home_address", ""));
        setMileage(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("mileage", 42));
        setPassengerMileage(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("passengerMileage", 5));
        setPaid(PAID);
    }

    /**
     * Creates a match entry from a route response. The one-way distance d becomes the destination
     * odometer reading, and 2d becomes both the end reading and km, so the trip is a round trip
     * from home; the main constructor then sets kmToHome to d. Work time is prematch + match +
     * postmatch minutes, using the youth values when the category starts with "U". Any slot that
     * contains the configured name is replaced by exactly that name. Example: a distance value of
     * 12345 gives d = 13 and km = 26.
     */
    public Entry(RefereeMatch match, String response) {
        this(
                convertToLong(match.getStartTime()),
                match.description,
                0,
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("home_address", ""),
                getKmOrDrivingDurationFrom(getRelevantJsonObject(response), KM),
                getAddress(getRelevantJsonObject(response)),
                getKmOrDrivingDurationFrom(getRelevantJsonObject(response), KM) * 2,
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("home_address", ""),
                getKmOrDrivingDurationFrom(getRelevantJsonObject(response), KM) *2,
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("mileage", 42),
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("passengerMileage", 5),
                (getKmOrDrivingDurationFrom(getRelevantJsonObject(response), DRIVING_DURATION)),
                (match.category.startsWith("U") ?
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("prematchYouth", 45) +
                                androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("match", 100)
                        : androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("prematch", 75) +
                                androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("match", 100))
                        + (match.category.startsWith("U") ?
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("postmatchYouth", 45)
                        : androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("postmatch", 90)),
                true,
                PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("allowance", 220),
                "tbd",
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.referee.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.referee),
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.assistant1.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.assistant1),
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.assistant2.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.assistant2),
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.fourthOfficial.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.fourthOfficial),
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.observer.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.observer),
                (!PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "").isEmpty() && match.varInfo.contains(PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "")) ?
                        PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "") : match.varInfo),
                calculateRole(match.referee, match.assistant1, match.assistant2, match.fourthOfficial, match.observer, match.varInfo),
                (match.category.startsWith("U") ? YOUTH : 0),
                1,
                1
        );
        // The full constructor never sets matchbegin, so it is taken from the match start here.
        setMatchbegin(match.getStartTime());
    }

    /**
     * Builds a match entry without route data on top of the blank-entry constructor, so
     * kilometres, durations and odometer readings keep their defaults. withReserve becomes YOUTH
     * for categories starting with "U", +2 for "Res", and otherwise stays 0. It is set directly,
     * so no reserve minutes are added and the start time is not shifted the way updateWithReserve
     * would do.
     */
    public Entry(RefereeMatch match) {
        this(match.getStartTime());
        setTag("Match");
        setWithAllowance(true);
        setPaid(PAID);
        if (match.category.startsWith("U")) {
            setWithReserve(YOUTH);
        } else if (match.category.startsWith("Res"))
            setWithReserve(+2);

        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        // isYouth already reflects the withReserve set above, which is why that step comes first.
        int prematch = (isYouth() ? preferences.getInt("prematchYouth", 45) : preferences.getInt("prematch", 75));
        int match1 = preferences.getInt("match", 100);
        int postmatchTime = (isYouth() ? preferences.getInt("postmatchYouth", 45) : preferences.getInt("postmatch", 90));

        // With the default preferences an adult match gives 75 + 100 + 90 = 265 minutes and a
        // youth match gives 45 + 100 + 45 = 190.
        setWorkTime(prematch + match1 + postmatchTime);
        setMatchbegin(match.getStartTime());
        setNights(0);
        setBillableExpenses(0);
        setDescription(match.description);
        setSr(match.referee);
        setA1(match.assistant1);
        setA2(match.assistant2);
        setO4(match.fourthOfficial);
        setVar(match.observer);
        setAVar(match.varInfo);
        // The role comes from getRole with the configured name. An empty name is contained in
        // every string, so it yields SR whenever sr is non-null.
        setRole(getRole(preferences.getString("name", "")));
        setAddress(match.location);
        // The VAR and AVAR roles use the fixed address constant instead of the match location.
        if (role.equals("VAR") || role.equals("AVAR"))
            setAddress(VAR_ZENTRALE_ADDRESSE);
    }

    /**
     * Full constructor, used by the route-based constructor and by callers that know every value.
     * Setter order matters because each setter reruns part of the cascade. The odometer readings
     * are set before km, so setKm overrides the km that setOdometerEnd derived. Durations, work
     * time, the allowance flag and the rate come after kmToHome, so the final allowance sees the
     * real distance. The return duration is set equal to the outbound drivingDuration.
     */
    public Entry(long date, String description, int odometerStart, String startLocation, int odometerDestination, String middleLocation, int odometerEnd, String destinationLocation,
                 int km, int mileage, int passengerMileage, int drivingDuration, int workTime, boolean withAllowance, int allowanceRate, String tag,
                 String sr, String a1, String a2, String o4, String var, String avar, String role, int withReserve, int counted, int carNumber) {
        setTag(tag);
        setDate(date);
        setDescription(description);
        setOdometerStart(odometerStart);
        setStartLocation(startLocation);
        setOdometerDestination(odometerDestination);
        setAddress(middleLocation);
        setOdometerEnd(odometerEnd);
        setEndLocation(destinationLocation);
        setKm(km);
        // Half the total is the one-way distance when km covers a round trip; calculateAllowance
        // pays nothing below 25 here.
        setKmToHome(km/2);
        setMileage(mileage);
        setPassengerMileage(passengerMileage);
        setDrivingDuration(drivingDuration);
        setDrivingDuration2(drivingDuration);
        setWorkTime(workTime);
        setWithAllowance(withAllowance);
        setAllowanceRate(allowanceRate);
        setSr(sr);
        setA1(a1);
        setA2(a2);
        setO4(o4);
        setVar(var);
        setAVar(avar);
        setRole(role);
        setWithReserve(withReserve);
        setCounted(counted);
        setCarNumber(carNumber);
        setOdometerAddress("");
    }

    /**
     * Returns the leg's end_address with every comma removed, so "A, B" becomes "A B". A missing
     * key gives the empty string.
     */
    private static String getAddress(JSONObject object) {
        String end_address = "";
        try {
            end_address = object.getString("end_address").replace(",", "");
        } catch (JSONException e) {
        }
        return end_address;
    }

    /**
     * Reads the leg's distance or duration. For KM, metres are divided by 1000 and rounded up, so
     * 12345 becomes 13. For DRIVING_DURATION, seconds are rounded up to minutes, then a jam buffer
     * of (minutes/30)*(jam/2) in integer arithmetic and the pause from getDrivingPause are added:
     * 5400 s gives 90 + 3*5 + 5 = 110 with the default jam of 10. A missing or malformed field
     * returns 0.
     */
    private static int getKmOrDrivingDurationFrom(JSONObject object, int wish) {
        switch (wish) {
            case KM:
                try {
                    double km = object.getJSONObject("distance").getInt("value") / 1000.0;
                    km = Math.ceil(km);
                    return (int) km;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case DRIVING_DURATION:
                try {
                    int durationFromGoogleMaps = (int) Math.ceil(object.getJSONObject("duration").getInt("value") / 60.0);

                    //Add jam puffer
                    int drivingTime = durationFromGoogleMaps;
                    // Integer division truncates twice: under 30 minutes adds nothing, and an odd
                    // jam value loses its half, so jam 11 gives 5 per 30 minutes.
                    int jamPuffer = drivingTime / 30 * (androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("jam", 10) / 2);
                    drivingTime += jamPuffer;

                    //add pause
                    int pause = getDrivingPause(durationFromGoogleMaps);

                    drivingTime += pause;

                    return drivingTime;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
        }
        return 0;
    }

    /**
     * Maps a route duration in minutes to a pause in minutes by bands. Up to 60 gives 0, 61–180
     * gives 5, 181–300 gives 15, 301–420 gives 35, 421–540 gives 95, 541–600 gives 105, and
     * anything above 600 gives 0 again.
     */
    public static int getDrivingPause(int durationFromGoogleMaps) {
        int pause = 0;
        if (durationFromGoogleMaps > 60 && durationFromGoogleMaps <= 180) {
            pause = 5;
        } else if (durationFromGoogleMaps > 180 && durationFromGoogleMaps <= 300)
            pause = 15;
        else if (durationFromGoogleMaps > 300 && durationFromGoogleMaps <= 420)
            pause = 35;
        else if (durationFromGoogleMaps > 420 && durationFromGoogleMaps <= 540)
            pause = 95;
        else if (durationFromGoogleMaps > 540 && durationFromGoogleMaps <= 600)
            pause = 105;
        return pause;
    }

    /**
     * Calculates the allowance from the driving begin of the entry up to the given time.
     * A day counts at most 12 hours -> 12*allowanceRate for each started day.
     *
     * @return calculatedAllowance
     */
    public static int calculateAllowance(Entry entry, LocalDateTime endTime, int kmToHome) {
        // Counts minutes from the driving begin to endTime and rounds them up to hours for the
        // threshold and the cap, so 250 minutes gives 5. The minute count is passed on as
        // workTime, with both driving durations zero and the allowance flag forced on.
        int time = (int) entry.getDrivingBeginTime().until(endTime, ChronoUnit.MINUTES);
        return calculateAllowance(entry.getDate(), (int) Math.ceil((double) time / 60), entry.getAllowanceRate(), true, time, 0, 0, kmToHome);
    }

    /**
     * Applies the core allowance rule. Nothing is paid below 4 hours, below 25 kmToHome, or when
     * respectAllowance is false. The span runs from date minus drivingDuration to that point plus
     * drivingDuration + drivingDuration2 + workTime minutes. If it stays on one calendar day, the
     * rate is paid per hour of time, up to 12 hours: time 5 at rate 220 gives 1100, and time 14
     * gives 2640. A span that crosses midnight is cut into 24-hour slices.
     */
    public static int calculateAllowance(long date, int time, int allowanceRate, boolean respectAllowance, int workTime, int drivingDuration, int drivingDuration2, int kmToHome) {
        int allowance = 0;
        if (time >= 4 && kmToHome >= 25 && respectAllowance) { // Only from 4 hours and 25km
            LocalDateTime begin = convertToLocalDateTime(date).minus(drivingDuration, ChronoUnit.MINUTES);
            LocalDateTime end = begin.plus(drivingDuration + drivingDuration2 + workTime, ChronoUnit.MINUTES);

            if (begin.toLocalDate().isEqual(end.toLocalDate())) {
                // Same day: at most 12 hours count
                allowance += (time >= 12 ? 12 * allowanceRate : time * allowanceRate);
            } else {
                // Several days: every started day counts separately
                LocalDate beginDate = begin.plusDays(0).toLocalDate();
                int i = 0;
                LocalDateTime current = begin;
                // Loops until beginDate passes the calendar date of end. Slices advance 24 hours
                // from begin, the last one is clipped to end, and each is rounded up to hours and
                // capped at 12. Example: begin 20:00 and end 02:00 the next day give one 6-hour
                // slice worth 6*rate, then an empty slice worth 0, and the loop stops.
                while (!end.plusDays(1).toLocalDate().isEqual(beginDate)) {
                    LocalDateTime temp = current.plusDays(1);
                    if (temp.isAfter(end))
                        temp = end;
                    long fullDay = (long) Math.ceil(current.until(temp, ChronoUnit.MINUTES) / 60.0);
                    allowance += (fullDay >= 12 ? 12 * allowanceRate : (int) fullDay * allowanceRate);
                    i += 1;
                    beginDate = begin.plusDays(i).toLocalDate();
                    current = temp;
                }
            }
        }
        return allowance;
    }

    /**
     * Returns the first slot containing the configured name, checked in the order SR, A1, A2, O4,
     * VAR, AVAR. An empty name returns B before any search, since an empty string is contained in
     * every slot. Unlike getRole, it never returns a reserve role.
     */
    public static String calculateRole(String sr, String a1, String a2, String o4, String var, String avar) {
        String name = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getString("name", "");
        if (name.isEmpty()) return ("B");
        if (sr.contains(name)) return ("SR");
        else if (a1.contains(name)) return ("A1");
        else if (a2.contains(name)) return ("A2");
        else if (o4.contains(name)) return ("O4");
        else if (var.contains(name)) return ("VAR");
        else if (avar.contains(name)) return ("AVAR");
        else return ("B");
    }

    /**
     * Picks the first leg of the first route. Any parse error or missing key yields an empty
     * object, so callers fall back to their own defaults (0, "" or null).
     */
    public static JSONObject getRelevantJsonObject(String dataFromGoogle) {
        JSONObject dataJsonObj = null;
        try {
            dataJsonObj = new JSONObject(dataFromGoogle).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
        } catch (JSONException e) {
            dataJsonObj = new JSONObject();
        }
        return dataJsonObj;
    }

    /**
     * kmInCarpool0 is checked first, so any positive value makes the result PASSENGER even when
     * other carpool fields are set. getKmAsDriver leaves kmInCarpool0 out.
     */
    public int getDriveMode() {
        if (kmInCarpool0 > 0)
            return PASSENGER;
        else if (kmInCarpool1 + kmInCarpool2 + kmInCarpool3 > 0)
            return DRIVER;
        else return ALONE;
    }


    /**
     * The copy constructor skips id, so it is copied here; the signature stays unset.
     */
    public Entry copy() {
        Entry copy = new Entry(this);
        copy.setId(getId());
        return copy;
    }

    /**
     * Copies the carpool kilometres and the driving income; setting the driving income recomputes
     * income and net. updateKm then recomputes the target's km against the new carpool distances.
     */
    public static void copyCarpoolData(Entry from, Entry to) {
        to.setKmInCarpool0(from.getKmInCarpool0());
        to.setKmInCarpool1(from.getKmInCarpool1());
        to.setKmInCarpool2(from.getKmInCarpool2());
        to.setKmInCarpool3(from.getKmInCarpool3());
        to.setDrivingIncome(from.getDrivingIncome());
        to.updateKm();
    }

    /**
     * Copies Entry, but carpool informations and odometer values are reset.
     */
    public static Entry resetCarpoolForNewEntry(Entry copy) {
        // Folding all carpool kilometres back into km before zeroing them keeps the total
        // distance. The odometer resets cascade through updateOdometerDestination and updateKm,
        // and the final updateKm leaves km unchanged once the readings and carpool fields are
        // zero.
        Entry entry = copy.copy();
        entry.setKm(entry.getKmInCarpool0() + entry.getKm() + entry.getKmInCarpool1() + entry.getKmInCarpool2() + entry.getKmInCarpool3());
        entry.setDrivingIncome(0);
        entry.setKmInCarpool0(0);
        entry.setKmInCarpool1(0);
        entry.setKmInCarpool2(0);
        entry.setKmInCarpool3(0);
        entry.setOdometerStart(0);
        entry.setOdometerEnd(0);
        entry.setOdometerDestination(0);
        entry.updateKm();
        return entry;
    }

    /**
     * Works like calculateRole but takes an explicit name and handles reserves for A2: A2 becomes
     * Res+A2 unless withReserve is 0 or YOUTH. An empty name matches sr first.
     */
    public String getRole(String name) {
        if (sr.contains(name)) {
            return ("SR");
        } else if (a1.contains(name)) {
            return ("A1");
        } else if (a2.contains(name)) {
            if (withReserve == 0 || withReserve == YOUTH) {
                return ("A2");
            } else {
                return ("Res+A2");
            }
        } else if (o4.contains(name)) {
            return ("O4");
        } else if (var.contains(name)) {
            return ("VAR");
        } else if (avar.contains(name)) {
            return ("AVAR");
        }
        return ("B");
    }

    /**
     * Recomputes the role from the preferences name, then applies the reserve variants. A2 with a
     * withReserve other than 0 and YOUTH becomes Res+A2, and SR with a withReserve of 1 or -1
     * becomes Res+KM.
     */
    public void updateRole() {
        String role = calculateRole(sr, a1, a2, o4, var, avar);

        // The computed role replaces the stored one whenever the two differ, or when the stored
        // one is null or "-".
        if (this.role == null || this.role.equals("-") || !role.equals(this.role)) {
            this.role = role;
        }
        if (this.role.equals("A2") && withReserve != 0 && withReserve != YOUTH) {
            setRole("Res+A2");
        }
        // withReserve squared equals 1 only for +1 and -1, so +2 and YOUTH leave SR unchanged.
        if (this.role.equals("SR") && withReserve * withReserve == 1) {
            setRole("Res+KM");
        }
    }

    /**
     * Reserve duty adds 120 minutes of work time, and setWorkTime reruns the time and allowance
     * cascade.
     */
    public void addReserveToWorkTime() {
        setWorkTime(workTime + 120);
    }

    public void removeReserveFromWorkTime() {
        setWorkTime(workTime - 120);
    }

    /**
     * Applies a reserve change together with its side effects. Going from 0 to any reserve value
     * other than YOUTH adds 120 minutes, and going from such a value back to 0 removes them; YOUTH
     * triggers neither. Only the switch from 0 to exactly 1 moves date two hours earlier
     * (7,200,000 ms), and switching back does not move it forward.
     */
    public void updateWithReserve(int withReserve) {
        if (this.withReserve == 0
                && (withReserve != 0 && withReserve != YOUTH)) {
            addReserveToWorkTime();
        }
        if ((this.withReserve != 0 && this.withReserve != YOUTH)
                && withReserve == 0) {
            removeReserveFromWorkTime();
        }
        // Reserve begins two hours earlier
        if (this.withReserve == 0 && withReserve == 1) {
            date -= 2 * 60 * 60 * 1000;
        }
        this.withReserve = withReserve;

        // The role is recalculated last because it depends on the new withReserve.
        updateWorkTime();
        updateRole();
    }

    /**
     * Anything not tagged as training, utilities, seminar or other counts as a match.
     */
    public boolean isMatch() {
        return (!isTraining() && !isUtilities() && !isSeminar() && !isOther());
    }

    public boolean isTraining() {
        return (isTrainingTogether() || isTrainingIndividually());
    }

    /**
     * Case-sensitive prefix match on the tag.
     */
    public boolean isRLO() {
        return getTag().startsWith("Regionalliga O");
    }

    /**
     * Compares two remainders of income. With prae, the remainder is income minus prae, or income
     * minus min(income, 12000) while prae is still 0. Without prae, it is income minus the
     * allowance, kilometre costs, the business share of expenses, billable expenses and any
     * negative driving income. Returns true when the prae remainder is smaller. Example: income
     * 20000 with prae 0 gives 8000; an allowance of 1100 and 100 km at 42 give 14700, so the
     * result is true.
     */
    public boolean isPraeBetter() {
        int allowance = calculateAllowance(date, time, allowanceRate, withAllowance, workTime, drivingDuration, drivingDuration2, kmToHome);
        // Each carpool tier adds passengerMileage once per passenger. Example: 40 own km plus 20
        // km with one passenger, at mileage 42 and passengerMileage 5, gives 1680 + 940 = 2620.
        int kmDistances = km * mileage + kmInCarpool1 * (mileage + passengerMileage) + kmInCarpool2 * (mileage + 2 * passengerMileage) + kmInCarpool3 * (mileage + 3 * passengerMileage);
        int withoutPrae = income - allowance - kmDistances - (int)Math.round((double)expenses * ((double)getBusinessPercentage() / 100)) - billableExpenses + Math.min(getDrivingIncome(), 0);
        return ((prae > 0 ? income - prae : income - Math.min(getIncome(), PRAE_DAILY_MAX)) < withoutPrae);
    }

    /**
     * date marks the start of work. getEndTime adds workTime, while the driving variants extend
     * the span by drivingDuration before it and drivingDuration2 after it.
     */
    public LocalDateTime getBeginTime() {
        return convertToLocalDateTime(getDate());
    }

    public LocalDateTime getEndTime() {
        return convertToLocalDateTime(getDate()).plus(getWorkTime(), ChronoUnit.MINUTES);
    }

    public LocalDateTime getDrivingBeginTime() {
        return convertToLocalDateTime(getDate()).minus(getDrivingDuration(), ChronoUnit.MINUTES);
    }

    public LocalDateTime getDrivingEndTime() {
        return convertToLocalDateTime(getDate()).plus(getWorkTime() + getDrivingDuration2(), ChronoUnit.MINUTES);
    }

    public boolean isTrainingIndividually() {
        return TaxUtils.matchesLocalizedString(getTag(), R.string.trainingIndividual);
    }

    /**
     * Youth is encoded only through withReserve == YOUTH, not through the category.
     */
    public boolean isYouth() {
        return getWithReserve() == YOUTH;
    }

    /**
     * Recomputes the allowance, then the travel expenses and net. With the allowance on, prae off
     * and a zero rate, the rate is reloaded from preferences (default 250) and the allowance is
     * computed again. With the allowance off or prae on, a positive rate is reset to 0 through
     * setAllowanceRate, which re-enters this method once with rate 0.
     */
    public void updateAllowance() {
        setAllowance(calculateAllowance(date, time, allowanceRate, withAllowance, workTime, drivingDuration, drivingDuration2, kmToHome));

        if (withAllowance && allowanceRate == 0 && !withPrae) { // Entscheide wann Pauschale angerechnet wird
            // The field is assigned directly rather than through setAllowanceRate, so this does
            // not recurse.
            allowanceRate = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("allowance", 250);
            setAllowance(calculateAllowance(date, time, allowanceRate, withAllowance, workTime, drivingDuration, drivingDuration2, kmToHome));
        } else if ((!withAllowance || withPrae) && allowanceRate > 0) {
            setAllowanceRate(0);
        }
        updateAllowanceWithMeals();
        updateTravelExpenses();
    }

    private void updateAllowanceWithMeals() {
        // Mahlzeiten abziehen
        updateAllowanceWithMeals(getMeals());
    }

    /**
     * Deducts mealSubtraction (default 1500) per meal from the freshly computed allowance, never
     * going below 0: 2640 with one meal gives 1140. updateAllowance recomputes the allowance
     * before calling this, so the deduction does not stack across calls.
     */
    private void updateAllowanceWithMeals(int meals) {
        this.meals = meals;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        setAllowance(Math.max(0, allowance - meals * preferences.getInt("mealSubtraction", 1500)));
    }

    /**
     * setTravelExpenses derives its value from allowance and drivingExpenses, so this call
     * refreshes it and then refreshes net.
     */
    public void updateTravelExpenses() {
        setTravelExpenses(0);
        updateNet();
    }

    /**
     * setNet derives net from the other fields, so passing 0 only triggers the refresh.
     */
    public void updateNet() {
        setNet(0);
    }

    /**
     * Net is income minus travel expenses, prae, the rounded business share of expenses and
     * billable expenses, plus drivingIncome when it is negative. Example: income 20000, travel
     * 5000, prae 0, expenses 1000 at 50 % and billable 200 give 14300.
     */
    public void setNet(int net) {
        this.net = income - travelExpenses - prae - (int) Math.round((double) expenses * ((double) getBusinessPercentage() / 100)) - billableExpenses + Math.min(getDrivingIncome(), 0);
    }

    /**
     * With prae, the kilometre costs count as 0; otherwise the tiered formula from isPraeBetter
     * applies. setDrivingExpenses carries the change on to travel expenses and net.
     */
    public void updateDrivingExpenses() {
        if (withPrae) {
            setDrivingExpenses(0);
        } else {
            int kmDistances = km * mileage + kmInCarpool1 * (mileage + passengerMileage) + kmInCarpool2 * (mileage + 2 * passengerMileage) + kmInCarpool3 * (mileage + 3 * passengerMileage);
            setDrivingExpenses(kmDistances);
        }
    }

    /**
     * Prefers the odometer span: start 1000, end 1120 and 20 carpool-1 km make km 100. If the span
     * is missing or too small, all four carpool distances are subtracted from the current km when
     * it is large enough; otherwise km is left as it is.
     */
    public void updateKm() {
        int possibleKm = odometerEnd - odometerStart;
        if (possibleKm > 0 && possibleKm - kmInCarpool1 - kmInCarpool2 - kmInCarpool3 > 0) {
            setKm(possibleKm - kmInCarpool1 - kmInCarpool2 - kmInCarpool3);
        } else if (km >= kmInCarpool0 + kmInCarpool1 + kmInCarpool2 + kmInCarpool3) {
            setKm(km - kmInCarpool0 - kmInCarpool1 - kmInCarpool2 - kmInCarpool3);
        }
    }

    /**
     * Shifts only the end reading; setOdometerEnd then recomputes km.
     */
    public void updateOdometerEnd(int diff) {
        setOdometerEnd(odometerEnd + diff);
    }

    /**
     * The end reading moves by the same amount as the destination, so the return leg keeps its
     * length.
     */
    public void updateOdometerDestination(int diff) {
        updateOdometerEnd(diff);
        setOdometerDestination(odometerDestination + diff);
    }

    /**
     * prae is income clamped to 0..12000, so 15000 gives 12000. When prae is off the field is
     * cleared directly, because setPrae ignores writes in that state.
     */
    public void updatePrae() {
        if (withPrae) {
            setPrae(Math.max(0, Math.min(getIncome(), PRAE_DAILY_MAX)));
        } else {
            prae = 0;
        }
    }

    /**
     * setTime derives time from the durations, so the argument only triggers the recalculation.
     */
    public void updateTime() {
        setTime(0);
    }

    /**
     * Setting the same value again reruns the time, allowance and net cascade.
     */
    public void updateWorkTime() {
        setWorkTime(workTime);
    }

    /**
     * Stored as the epoch milliseconds of the current local time read in the Vienna zone.
     */
    public void updateLastEdited() {
        setLastEdited(convertToLong(LocalDateTime.now()));
    }

    public LocalDateTime getLastEditedLocalDateTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(getLastEdited()), ZoneId.of("Europe/Vienna"));
    }

    public LocalDateTime getLocalDateTime() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(getDate()), ZoneId.of("Europe/Vienna"));
    }

    /**
     * An entry is editable when its date is not before latestKnownTime minus editableMonths
     * (default one month); an entry exactly at the cutoff still counts. With latestKnownTime unset
     * (0), the cutoff lies before the epoch.
     */
    public boolean isInEditTime() {
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
        LocalDateTime time = convertToLocalDateTime(preferences.getLong("latestKnownTime", 0));
        time = time.minusMonths(preferences.getInt("editableMonths", 1));

        return !time.isAfter(getLocalDateTime());
    }

    /**
     * An entry edited within the last five minutes stays editable even outside the window, but any
     * stored signature blocks editing.
     */
    public boolean shouldBeEditable() {
        return (isInEditTime() || getLastEditedLocalDateTime().plusMinutes(5).isAfter(LocalDateTime.now())) && hasNoSignature();
    }

    /**
     * Both conversions use the Vienna zone, so the long form is UTC epoch milliseconds. Under
     * java.time rules, a local time that falls in a daylight-saving gap is shifted forward when
     * converted to a long.
     */
    public static LocalDateTime convertToLocalDateTime(long date) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneId.of("Europe/Vienna"));
    }

    public static long convertToLong(LocalDateTime dateTimeValue) {
        return dateTimeValue.atZone(ZoneId.of("Europe/Vienna")).toInstant().toEpochMilli();
    }

    /**
     * Fills route-derived fields from two directions responses: "to" for the outbound leg and
     * "from" for the return. Only fields that a -1 sentinel or a 0 marks as unset are filled (see
     * resetKmAndDurations). The carpool boundaries are computed first from the old distances as
     * half-distances, and they are applied to the new total at the end.
     */
    public void updateMeWithNew(String to, String from) {
        int total = getTotalKm();
        int ownKm = getKm();
        // Half-distances mark where each carpool tier starts, and a later boundary equal to half
        // the total resets ownKm_0 to 0. Example: km 40, carpool-1 20 and total 60 give ownKm_0 =
        // 20 and ownKm_1 = 30, which equals 30, so ownKm_0 becomes 0.
        int ownKm_0 = (ownKm / 2);
        ownKm_0 = (ownKm_0 == total / 2 ? 0 : ownKm_0);
        int ownKm_1 = ownKm_0 + (((total - getKmInCarpool3() - getKmInCarpool2() - ownKm) / 2));
        if (ownKm_1 == total / 2)
            ownKm_0 = 0;
        int ownKm_2 = ownKm_1 + ((total - getKmInCarpool3() - getKmInCarpool1() - ownKm) / 2);
        if (ownKm_2 == total / 2)
            ownKm_0 = 0;

        // km becomes the outbound distance alone, and setKm also refreshes the driving expenses.
        if (odometerDestination < 0)
            setKm(getKmOrDrivingDurationFrom(getRelevantJsonObject(to), Entry.KM));

        // The destination reading becomes the start reading plus the outbound distance. An end
        // reading that is already known moves with it, so the old return span is kept.
        if (odometerDestination < 0) {
            setOdometerDestination(odometerStart + getKmOrDrivingDurationFrom(getRelevantJsonObject(to), Entry.KM));
            if (odometerEnd >= 0)
                setOdometerEnd(odometerDestination + (odometerEnd - odometerStart));
        }
        setAddress(getAddress(getRelevantJsonObject(to)));
        // An unset end reading becomes the destination plus the return distance, and
        // setOdometerEnd then recomputes km.
        if (odometerEnd < 0)
            setOdometerEnd(odometerDestination + getKmOrDrivingDurationFrom(getRelevantJsonObject(from), Entry.KM));
        // kmToHome defaults to the return leg, odometerEnd minus odometerDestination.
        if (kmToHome == 0) {
            setKmToHome(getKm2());
        }
        // The durations use the same rounding, jam buffer and pause rules as the route
        // distance-to-minutes conversion.
        if (drivingDuration == -1) {
            setDrivingDuration(getKmOrDrivingDurationFrom(getRelevantJsonObject(to), Entry.DRIVING_DURATION));
        }
        if (drivingDuration2 == -1) {
            setDrivingDuration2(getKmOrDrivingDurationFrom(getRelevantJsonObject(from), Entry.DRIVING_DURATION));
        }
        // Tiers 1 to 3 are cleared first, so getTotalKm returns the total without them. They are
        // then rebuilt from the top tier down using the boundaries from the start of this method,
        // and updateKm subtracts them from km.
        if (getKmInCarpool1() + getKmInCarpool2() + getKmInCarpool3() > 0) {
            setKmInCarpool1(0);
            setKmInCarpool2(0);
            setKmInCarpool3(0);
            total = getTotalKm();
            setKmInCarpool3(total - 2 * ownKm_2);
            setKmInCarpool2(total - 2 * ownKm_1 - getKmInCarpool3());
            setKmInCarpool1(total - 2 * ownKm_0 - getKmInCarpool2() - getKmInCarpool3());
            updateKm();
        }
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignatureDate(long time) {
        this.signatureDate = time;
    }

    /**
     * Never returns null: a zero Income is created on first access and kept.
     */
    public Income getIncomes() {
        if (incomes == null)
            this.incomes = new Income(0, 0, 0, 0);
        return incomes;
    }

    public boolean isOther() {
        return TaxUtils.matchesLocalizedString(getTag(), R.string.various);
    }

    public boolean isSeminar() {
        return TaxUtils.matchesLocalizedString(getTag(), R.string.seminar);
    }

    public boolean isUtilities() {
        return TaxUtils.matchesLocalizedString(getTag(), R.string.utilitiesTag);
    }

    public boolean isTrainingTogether() {
        return TaxUtils.matchesLocalizedString(getTag(), R.string.trainingTogether);
    }

    /**
     * Null and empty both count as unsigned.
     */
    public boolean hasNoSignature() {
        return signature == null || signature.length() == 0;
    }

    public int getWithReserve() {
        return withReserve;
    }

    /**
     * Plain assignment with no effect on work time or role; updateWithReserve applies those.
     */
    public void setWithReserve(int withReserve) {
        this.withReserve = withReserve;
    }

    /**
     * Leaves every field at its Java default and runs no cascade, so the strings stay null.
     */
    public Entry() {
    }

    /**
     * Every change reruns updateAllowance, which may also reset or reload the allowance rate.
     */
    public void setWithAllowance(boolean b) {
        withAllowance = b;
        updateAllowance();
    }

    public void setOdometerDestination(int odometerDestination) {
        this.odometerDestination = odometerDestination;
    }

    /**
     * Moves the destination and end readings by the same difference, so the leg lengths survive.
     * Example: start 1000, destination 1050 and end 1100, with start set to 2000, give 2050 and
     * 2100.
     */
    public void setOdometerStart(int odometerStart) {
        int diff = odometerStart - this.odometerStart;
        this.odometerStart = odometerStart;
        updateOdometerDestination(diff);
    }

    public int getDrivingExpenses() {
        return drivingExpenses;
    }

    /**
     * Continues the cascade into travel expenses and net.
     */
    public void setDrivingExpenses(int drivingExpenses) {
        this.drivingExpenses = drivingExpenses;
        updateTravelExpenses();
    }

    /**
     * km is recomputed from the new span right away.
     */
    public void setOdometerEnd(int odometerEnd) {
        this.odometerEnd = odometerEnd;
        updateKm();
    }

    /**
     * A km change flows into driving expenses, travel expenses and net.
     */
    public void setKm(int km) {
        this.km = km;
        updateDrivingExpenses();
    }

    /**
     * Negative values are stored as 0.
     */
    public void setAllowance(int value) {
        allowance = Math.max(0, value);
    }

    /**
     * time, allowance and net follow automatically.
     */
    public void setWorkTime(int workTime) {
        this.workTime = workTime;
        updateTime();
    }

    /**
     * time is the sum of outbound, work and return minutes in hours, rounded up, so 30 + 220 + 30
     * = 280 gives 5. The parameter is replaced by this value before it is stored, and the
     * allowance is then recomputed.
     */
    public void setTime(int time) {
        time = (int) Math.ceil(((double) drivingDuration + workTime + drivingDuration2) / 60);
        this.time = time;
        updateAllowance();
    }

    public void setCounted(int counted) {
        this.counted = counted;
    }

    /**
     * Copy constructor. Id and signature are not copied.
     */
    public Entry(Entry entry) {
        // Fields are assigned directly, so derived values such as net and allowance are taken over
        // without rerunning the cascade; signatureDate is not copied either.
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
        // A new Income is built from the source's parts (a zero one if the source had none), so
        // the copy does not share it.
        incomes = new Income(entry.getRealIncome(), entry.getOfficialDrivingIncome(), entry.getOefbAllowance(), entry.getOtherIncome());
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
    public boolean equals(Object obj) {
        // Compares identity, schedule, route, money and role fields; notes, var, avar, meals,
        // tripId and drivingDuration2 are not compared. The signature and endLocation are compared
        // null-safely.
        Entry entry = (Entry) obj;

        return getId() == entry.getId()
                && getDate() == entry.getDate()
                && getDescription().equals(entry.getDescription())
                && getOdometerStart() == entry.getOdometerStart()
                && getStartLocation().equals(entry.getStartLocation())
                && getOdometerDestination() == entry.getOdometerDestination()
                && getAddress().equals(entry.getAddress())
                && getOdometerEnd() == entry.getOdometerEnd()
                && Objects.equals(getEndLocation(), entry.getEndLocation())
                && getKm() == entry.getKm()
                && getKmInCarpool0() == entry.getKmInCarpool0()
                && getKmInCarpool1() == entry.getKmInCarpool1()
                && getKmInCarpool2() == entry.getKmInCarpool2()
                && getKmInCarpool3() == entry.getKmInCarpool3()
                && getMileage() == entry.getMileage()
                && getPassengerMileage() == entry.getPassengerMileage()
                && getDrivingExpenses() == entry.getDrivingExpenses()
                && getDrivingDuration() == entry.getDrivingDuration()
                && getWorkTime() == entry.getWorkTime()
                && getTime() == entry.getTime()
                && isWithAllowance() == entry.isWithAllowance()
                && getAllowanceRate() == entry.getAllowanceRate()
                && getAllowance() == entry.getAllowance()
                && getTravelExpenses() == entry.getTravelExpenses()
                && getIncome() == entry.getIncome()
                && getExpenses() == entry.getExpenses()
                && getNet() == entry.getNet()
                && getTag().equals(entry.getTag())
                && getSr().equals(entry.getSr())
                && getA1().equals(entry.getA1())
                && getA2().equals(entry.getA2())
                && getO4().equals(entry.getO4())
                && getRole().equals(entry.getRole())
                && getWithReserve() == entry.getWithReserve()
                && getNights() == entry.getNights()
                && getMatchbegin() == entry.getMatchbegin()
                && getBillableExpenses() == entry.getBillableExpenses()
                && ((getSignature() != null && getSignature().equals(entry.getSignature()))
                || (getSignature() == null && entry.getSignature() == null))
                && getAccount() == entry.getAccount()
                && isWithPrae() == entry.isWithPrae()
                && getPrae() == entry.getPrae()
                && getCategory().equals(entry.getCategory());
    }

    /**
     * Logging summary with the date shown in the Vienna zone; only some of the fields appear.
     */
    @Override
    public String toString() {
        return "Entry"
                + ": " + "date=" + LocalDateTime.ofInstant(Instant.ofEpochMilli(date), ZoneId.of("Europe/Vienna"))
                + ", " + "description=" + description
                + ", " + "address=" + address
                + ", " + "km=" + km
                + ", " + "mileage=" + mileage
                + ", " + "drivingExpenses=" + drivingExpenses
                + ", " + "drivingDuration=" + drivingDuration
                + ", " + "time=" + time
                + ", " + "withAllowance=" + withAllowance
                + ", " + "allowanceRate=" + allowanceRate
                + ", " + "allowance=" + allowance
                + ", " + "travelExpenses=" + travelExpenses
                + ", " + "income=" + income
                + ", " + "expenses=" + expenses
                + ", " + "net=" + net
                + ", " + "tag=" + tag
                + ", " + "sr=" + sr
                + ", " + "a1=" + a1
                + ", " + "a2=" + a2
                + ", " + "role=" + role
                + ", " + "withReserve=" + withReserve
                + ", " + "counted=" + counted;
    }

    /**
     * A rate change reruns updateAllowance, which may itself reload the rate from preferences or
     * reset it to 0, depending on withAllowance and withPrae.
     */
    public void setAllowanceRate(int allowanceRate) {
        this.allowanceRate = allowanceRate;
        updateAllowance();
    }

    public void setTravelExpenses(int travelExpenses) {
        // Derived as allowance plus drivingExpenses, independent of the argument.
        this.travelExpenses = allowance + drivingExpenses;
    }

    /**
     * Marks the end and destination readings and both durations with -1 so that updateMeWithNew
     * refills them. The fields are assigned directly, so no recalculation runs here.
     */
    public void resetKmAndDurations() {
        odometerEnd = -1;
        odometerDestination = -1;
        drivingDuration = -1;
        drivingDuration2 = -1;
    }

    /**
     * Reads end_location of the first leg. If it is missing, the stack trace is printed and null
     * is returned.
     */
    public static LatLng getLatLng(String response) {
        try {
            double lat = getRelevantJsonObject(response).getJSONObject("end_location").getDouble("lat");
            double lng = getRelevantJsonObject(response).getJSONObject("end_location").getDouble("lng");
            return (new LatLng(lat, lng));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getKmInCarpool0() {
        return kmInCarpool0;
    }

    public void setKmInCarpool1(int kmInCarpool1) {
        this.kmInCarpool1 = kmInCarpool1;
    }

    public void setKmInCarpool2(int kmInCarpool2) {
        this.kmInCarpool2 = kmInCarpool2;
    }

    public void setKmInCarpool3(int kmInCarpool3) {
        this.kmInCarpool3 = kmInCarpool3;
    }

    public int getKmInCarpool3() {
        return kmInCarpool3;
    }

    public int getKmInCarpool2() {
        return kmInCarpool2;
    }

    public int getKmInCarpool1() {
        return kmInCarpool1;
    }

    public void setDrivingDuration2(int drivingDuration2) {
        this.drivingDuration2 = drivingDuration2;
        updateTime();
    }

    /**
     * Returns the index of the highest tier with kilometres, whatever the lower tiers hold.
     */
    public int getPassengers() {
        if (kmInCarpool3 > 0)
            return 3;
        if (kmInCarpool2 > 0)
            return 2;
        if (kmInCarpool1 > 0)
            return 1;
        return 0;
    }

    public void setKmToHome(int kmToHome) {
        this.kmToHome = kmToHome;
    }

    /**
     * Mirrors the amount into otherIncome of the Income object without recomputing income or net;
     * that happens on the next setIncomes or setDrivingIncome.
     */
    public void setBillableExpensesAndUpdate(int billableExpenses) {
        this.billableExpenses = billableExpenses;
        getIncomes().otherIncome = this.billableExpenses;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other. Booleans travel as bytes, and no setters run, so derived values
     * arrive exactly as written.
     */
    public Entry(Parcel in) {
        a1 = in.readString();
        a2 = in.readString();
        account = in.readInt();
        address = in.readString();
        allowance = in.readInt();
        allowanceRate = in.readInt();
        avar = in.readString();
        billableExpenses = in.readInt();
        businessPercentage = in.readInt();
        carNumber = in.readInt();
        category = in.readString();
        counted = in.readInt();
        date = in.readLong();
        dbVersion = in.readInt();
        description = in.readString();
        drivingDuration = in.readInt();
        drivingDuration2 = in.readInt();
        drivingExpenses = in.readInt();
        drivingIncome = in.readInt();
        endLocation = in.readString();
        expenses = in.readInt();
        groupId = in.readInt();
        id = in.readInt();
        income = in.readInt();
        incomes = in.readParcelable(Income.class.getClassLoader());
        km = in.readInt();
        kmInCarpool0 = in.readInt();
        kmInCarpool1 = in.readInt();
        kmInCarpool2 = in.readInt();
        kmInCarpool3 = in.readInt();
        kmToHome = in.readInt();
        lastEdited = in.readLong();
        matchbegin = in.readLong();
        meals = in.readInt();
        mileage = in.readInt();
        net = in.readInt();
        nights = in.readInt();
        notes = in.readString();
        o4 = in.readString();
        odometerAddress = in.readString();
        odometerDestination = in.readInt();
        odometerEnd = in.readInt();
        odometerStart = in.readInt();
        paid = in.readInt();
        passengerMileage = in.readInt();
        withPrae = in.readByte() != 0;
        prae = in.readInt();
        role = in.readString();
        signature = in.readString();
        signatureDate = in.readLong();
        sr = in.readString();
        startLocation = in.readString();
        tag = in.readString();
        time = in.readInt();
        travelExpenses = in.readInt();
        tripId = in.readInt();
        var = in.readString();
        withAllowance = in.readByte() != 0;
        withReserve = in.readInt();
        workTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field. incomes is written as a nested
     * parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a1);
        dest.writeString(a2);
        dest.writeInt(account);
        dest.writeString(address);
        dest.writeInt(allowance);
        dest.writeInt(allowanceRate);
        dest.writeString(avar);
        dest.writeInt(billableExpenses);
        dest.writeInt(businessPercentage);
        dest.writeInt(carNumber);
        dest.writeString(category);
        dest.writeInt(counted);
        dest.writeLong(date);
        dest.writeInt(dbVersion);
        dest.writeString(description);
        dest.writeInt(drivingDuration);
        dest.writeInt(drivingDuration2);
        dest.writeInt(drivingExpenses);
        dest.writeInt(drivingIncome);
        dest.writeString(endLocation);
        dest.writeInt(expenses);
        dest.writeInt(groupId);
        dest.writeInt(id);
        dest.writeInt(income);
        dest.writeParcelable(incomes, flags);
        dest.writeInt(km);
        dest.writeInt(kmInCarpool0);
        dest.writeInt(kmInCarpool1);
        dest.writeInt(kmInCarpool2);
        dest.writeInt(kmInCarpool3);
        dest.writeInt(kmToHome);
        dest.writeLong(lastEdited);
        dest.writeLong(matchbegin);
        dest.writeInt(meals);
        dest.writeInt(mileage);
        dest.writeInt(net);
        dest.writeInt(nights);
        dest.writeString(notes);
        dest.writeString(o4);
        dest.writeString(odometerAddress);
        dest.writeInt(odometerDestination);
        dest.writeInt(odometerEnd);
        dest.writeInt(odometerStart);
        dest.writeInt(paid);
        dest.writeInt(passengerMileage);
        dest.writeByte((byte) (withPrae ? 1 : 0));
        dest.writeInt(prae);
        dest.writeString(role);
        dest.writeString(signature);
        dest.writeLong(signatureDate);
        dest.writeString(sr);
        dest.writeString(startLocation);
        dest.writeString(tag);
        dest.writeInt(time);
        dest.writeInt(travelExpenses);
        dest.writeInt(tripId);
        dest.writeString(var);
        dest.writeByte((byte) (withAllowance ? 1 : 0));
        dest.writeInt(withReserve);
        dest.writeInt(workTime);
    }

    /**
     * Parcelable uses this to rebuild single entries and arrays of them.
     */
    public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
        @Override
        public Entry createFromParcel(Parcel in) {
            return new Entry(in);
        }

        @Override
        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };

    /**
     * Uses the same bands as the static getDrivingPause, applied to this entry's drivingDuration.
     * For route-derived entries that value already includes the jam buffer and the pause.
     */
    public int getDrivingPause() {
        return getDrivingDuration() > 60 && getDrivingDuration() <= 180 ? 5
                : getDrivingDuration() > 180 && getDrivingDuration() <= 300 ? 15
                : getDrivingDuration() > 300 && getDrivingDuration() <= 420 ? 35
                : getDrivingDuration() > 420 && getDrivingDuration() <= 540 ? 95
                : getDrivingDuration() > 540 && getDrivingDuration() <= 600 ? 105
                : 0;
    }

    public boolean isBundesliga() {
        return getIncome() > 30000;
    }

    /**
     * Total distance, including passenger km; getKmAsDriver excludes kmInCarpool0.
     */
    public int getTotalKm() {
        return km + kmInCarpool0 + kmInCarpool1 + kmInCarpool2 + kmInCarpool3;
    }

    public int getKmAsDriver() {
        return km + kmInCarpool1 + kmInCarpool2 + kmInCarpool3;
    }

    /**
     * getKm1 is the outbound leg and getKm2 the return leg, both taken from odometer readings.
     */
    public int getKm1() {
        return odometerDestination - odometerStart;
    }

    public int getKm2() {
        return odometerEnd - odometerDestination;
    }
    public int getJamPuffer() {
        // Unlike the route path, the division happens before rounding: 95 minutes gives 95/30 = 3
        // blocks, times 10/2.0, so 15. The ceil only matters for odd jam values: jam 11 gives
        // 16.5, rounded up to 17.
        int jamPuffer = (int) Math.ceil(androidx.preference.PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getInt("jam", 10) / 2D * (getDrivingDuration() / 30));
        return jamPuffer;
    }

    public boolean hasO4() {
        return getO4() != null && !getO4().equals("");
    }

    /**
     * Stored trimmed; null stays null.
     */
    public void setO4(String o4) {
        this.o4 = o4;
        if (o4 != null)
            this.o4 = o4.trim();
    }

    public void setA2(String a2) {
        this.a2 = a2;
        if (a2 != null)
            this.a2 = a2.trim();
    }

    public void setA1(String a1) {
        this.a1 = a1;
        if (a1 != null)
            this.a1 = a1.trim();
    }

    public void setSr(String sr) {
        this.sr = sr;
        if (sr != null)
            this.sr = sr.trim();
    }

    public long getMatchbegin() {
        return matchbegin;
    }

    public void setMatchbegin(long matchbegin) {
        this.matchbegin = matchbegin;
    }

    public void setMatchbegin(LocalDateTime dateTime) {
        setMatchbegin(convertToLong(dateTime));
    }

    public void setNights(int nights) {
        this.nights = nights;
    }

    public int getBillableExpenses() {
        return billableExpenses;
    }

    public void setBillableExpenses(int billableExpenses) {
        this.billableExpenses = billableExpenses;
    }

    /**
     * Rounded share of expenses, the same term that net subtracts: 1000 at 33 gives 330.
     */
    public int getBusinessExpenses() {
        return (int)Math.round((double)getExpenses() * (getBusinessPercentage()) / 100);
    }

    public int getBusinessPercentage() {
        return businessPercentage;
    }

    public void setBusinessPercentage(int businessPercentage) {
        this.businessPercentage = businessPercentage;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOdometerAddress(String odometerAddress) {
        this.odometerAddress = odometerAddress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * A tag change reruns time and allowance.
     */
    public void setTag(String tag) {
        this.tag = tag;
        updateTime();
        updateAllowance();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The outbound minutes feed time and the allowance, and they also set getDrivingBeginTime.
     */
    public void setDrivingDuration(int drivingDuration) {
        this.drivingDuration = drivingDuration;
        updateTime();
    }

    /**
     * The meal deduction is reapplied through updateAllowance.
     */
    public void setMeals(int meals) {
        this.meals = meals;
        updateAllowance();
    }

    /**
     * Only the listed role codes are accepted; null or any other string leaves the current role
     * unchanged.
     */
    public void setRole(String role) {
        if (role != null)
            if (role.equals("SR") || role.equals("A1") || role.equals("A2") || role.equals("Res+A2") || role.equals("O4") || role.equals("Res+KM") || role.equals("B") || role.equals("-") || role.equals("VAR") || role.equals("AVAR"))
                this.role = role;
    }

    public void setVar(String var) {
        this.var = var;
        if (var != null)
            this.var = var.trim();
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
        updateDrivingExpenses();
    }

    public void setPassengerMileage(int passengerMileage) {
        this.passengerMileage = passengerMileage;
        updateDrivingExpenses();
    }

    public void setAVar(String avar) {
        this.avar = avar;
        if (avar != null)
            this.avar = avar.trim();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCounted() {
        return counted;
    }

    public int getKmToHome() {
        return kmToHome;
    }

    public String getA1() {
        return a1;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getA2() {
        return a2;
    }

    public String getO4() {
        return o4;
    }

    public boolean isWithAllowance() {
        return withAllowance;
    }

    public int getOdometerEnd() {
        return odometerEnd;
    }

    public int getMileage() {
        return mileage;
    }

    public int getPassengerMileage() {
        return passengerMileage;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public int getOdometerStart() {
        return odometerStart;
    }

    public int getOdometerDestination() {
        return odometerDestination;
    }

    public int getPaid() {
        return paid;
    }

    public String getSr() {
        return sr;
    }

    public int getAllowance() {
        return allowance;
    }

    public int getAllowanceRate() {
        return allowanceRate;
    }

    public int getDrivingDuration2() {
        return drivingDuration2;
    }

    public int getDrivingDuration() {
        return drivingDuration;
    }

    public int getExpenses() {
        return expenses;
    }

    public int getIncome() {
        return income;
    }

    public int getRealIncome() {
        return getIncomes().realIncome;
    }

    public int getNights() {
        return nights;
    }

    public int getKm() {
        return km;
    }

    public String getAVar() {
        return avar;
    }

    public String getVar() {
        return var;
    }

    public String getTag() {
        return tag;
    }

    public String getAddress() {
        return address;
    }

    public int getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getRole() {
        return role;
    }

    public int getTravelExpenses() {
        return travelExpenses;
    }

    public int getNet() {
        return net;
    }

    public int getDrivingIncome() {
        return drivingIncome;
    }

    public int getOefbAllowance() {
        return getIncomes().oefbAllowance;
    }

    public int getOfficialDrivingIncome() {
        return getIncomes().officialDrivingIncome;
    }

    public int getOtherIncome() {
        return getIncomes().otherIncome;
    }

    public String getNotes() {
        return notes;
    }

    public String getOdometerAddress() {
        return odometerAddress;
    }

    public String getCategory() {
        return category;
    }

    public long getDate() {
        return date;
    }

    public int getMeals() {
        return meals;
    }

    public int getWorkTime() {
        return workTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(int carNumber) {
        this.carNumber = carNumber;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public long getLastEdited() {
        return lastEdited;
    }

    public void setLastEdited(long lastUsed) {
        this.lastEdited = lastUsed;
    }

    public String getSignature() {
        return signature;
    }

    public long getSignatureDate() {
        return signatureDate;
    }

    public int getPrae() {
        return prae;
    }

    public void setDrivingIncome(int drivingIncome) {
        this.drivingIncome = drivingIncome;
        // income is the Income parts plus drivingIncome only when it is positive; a negative value
        // is subtracted in net instead. Example: parts of 10000 and a driving income of -300 give
        // income 10000 and lower net by 300.
        setIncome(getRealIncome() + getOfficialDrivingIncome() + getOefbAllowance() + getOtherIncome() + Math.max(getDrivingIncome(), 0));
    }

    public boolean isWithPrae() {
        return withPrae;
    }

    /**
     * Turning prae on while the allowance is on switches the allowance off and clears expenses,
     * billable expenses and any negative driving income; turning both off switches the allowance
     * back on. withPrae is stored first, so the nested updates already see it. Afterwards prae,
     * the allowance and the kilometre costs are recomputed.
     */
    public void setWithPrae(boolean withPrae) {
        this.withPrae = withPrae;

        if (this.withAllowance && withPrae) {
            setWithAllowance(false);
            setExpenses(0);
            setBillableExpenses(0);
            if (drivingIncome < 0)
                setDrivingIncome(0);
        } else if (!this.withAllowance && !this.withPrae)
            setWithAllowance(true);

        updatePrae();
        updateAllowance();
        updateDrivingExpenses();
    }

    /**
     * Ignored unless withPrae is on.
     */
    public void setPrae(int prae) {
        if (withPrae)
            this.prae = prae;
    }

    /**
     * net follows immediately.
     */
    public void setIncome(int income) {
        this.income = income;
        updateNet();
    }

    public void setExpenses(int expenses) {
        this.expenses = expenses;
        updateNet();
    }

    public void setIncomes(Income incomes) {
        this.incomes = incomes;
        // Replaces the Income object and recomputes income from its parts and the positive driving
        // income.
        setIncome(getRealIncome() + getOfficialDrivingIncome() + getOefbAllowance() + getOtherIncome() + Math.max(getDrivingIncome(), 0));
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setKmInCarpool0(int kmInCarpool0) {
        this.kmInCarpool0 = kmInCarpool0;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
