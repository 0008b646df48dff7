/*
 * Turns one referee assignment, given as a compact comma-separated line or as one of two German
 * e-mail layouts, into public date, time, venue, category and official-name fields. The
 * constructor picks the parser from its flag, and every later method reads the fields that parser
 * filled. Start times are built from the parsed date and time, and the prematch start also uses
 * offsets from the app's default shared preferences. Parcel writing and the private Parcel
 * constructor move the fields in one fixed order, so a change to either must be made in both.
 */
package att.jandlapps.refereemanager;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import att.jandlapps.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

public class RefereeMatch implements Parcelable
{
	/**
	 * Set only by parseCompact, so it stays null after an e-mail parse, but it is still carried
	 * through the Parcel.
	 */
	private String rawText;
	/**
	 * dateText is also filled only by parseCompact.
	 */
	public String dayName, dateText;
	public int dayOfMonth,month,year,hour,minute;
	public String description,location,category,referee,assistant1,assistant2,fourthOfficial,observer,varInfo;
	/**
	 * No fallback exists: a text that does not fit the chosen format ends in an exception from
	 * parsing, indexing or number conversion.
	 */
	public RefereeMatch(String text, boolean compact)
	{
		if (compact)
			parseCompact(text);
		else
			parseEmail(text);
	}
	
	/**
	 * Needs a non-null category. For example, a non-youth match at 15:00 with the default offset
	 * of 75 gives 13:45, and a "U…" category with the default of 45 gives 14:15.
	 */
	public LocalDateTime getPrematchStart()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
		int prematch;
		// youth categories use a separate prematch offset
		if (category.startsWith("U"))
		{
			prematch = prefs.getInt("prematchYouth", 45);
		}
		else
		{
			prematch = prefs.getInt("prematch", 75);
		}
		return LocalDateTime
				.of(year, month, dayOfMonth, hour, minute)
				.minus(prematch, ChronoUnit.MINUTES);
	}
	
	public LocalDateTime getStartTime()
	{
		return LocalDateTime.of(year,month,dayOfMonth,hour,minute);
	}
	
	public long getStartMillis()
	{
		// Conversion to epoch milliseconds is left to Entry.convertToLong.
		return Entry.convertToLong(getStartTime());
	}
	
	/**
	 * Tries the first layout, then the second. lookingAt anchors each pattern at the start of the
	 * text but lets trailing text stay unmatched. The empty group "()" takes group 1, so the
	 * description is always group 2 and the category (two or three characters in parentheses) is
	 * group 3.
	 */
	public void parseEmail(String text)
	{
		// first e-mail layout
		Pattern pattern = Pattern.compile("()Spiel(.*?)\\((.{2,3})(?:.*?|.)?\\)(?:\\n|\\r|\\r\\n)*.?Anstoß:.*?(..),.*?(..)\\.(..)\\.(....).? (..):(..)(?:.*?)?(?:\\n|\\r|\\r\\n)*.?Spielort:(.*?)(?:\\n|\\r|\\r\\n)*.?Schiedsrichter:(.*?)(?:\\n|\\r|\\r\\n)*.?Assistent 1:(.*?)(?:\\n|\\r|\\r\\n)*.?Assistent 2:(.*?)(?:\\n|\\r|\\r\\n)*.?(.*?Offizieller:(.*?)(?:\\n|\\r|\\r\\n)*.?)?Beobachter:(.*)(?:\\n|\\r|\\r\\n)*(VAR:(.*?)(?:\\n|\\r|\\r\\n)*.?VAR Assistent:(.*?)(?:\\n|\\r|\\r\\n)*.?VAR Supervisor:(.*?)+)*"); 
		// second e-mail layout with "Bewerb", "Besetzung" and "VAR-Team" sections
		Pattern pattern2 = Pattern.compile("()Spiel(.*?)\\((.{2,3})(?: .*?|.)?\\)$(?:\\n|\\r|\\r\\n)*.?(Bewerb:(.*?)(?:\\n|\\r|\\r\\n)*.?)?Anstoß:.*?(..),.*?(..)\\.(..)\\.(....).? (..):(..)(?:.*?)?(?:\\n|\\r|\\r\\n)*.?Spielort:(.*?)(?:\\n|\\r|\\r\\n)*.?Besetzung:(?:.*?)(?:\\n|\\r|\\r\\n)*.?\\s*Schiedsrichter:(.*?)(?:\\n|\\r|\\r\\n)*.+Assistent 1:(.*?)(?:\\n|\\r|\\r\\n)*.?\\s*Assistent 2:(.*?)(?:\\n|\\r|\\r\\n)(.*?Offizieller:(.*?)(?:\\n|\\r|\\r\\n)*.?)?\\s*Beobachter: (.*?)$(?:\\n|\\r|\\r\\n)*(VAR-Team:(?:\\n|\\r|\\r\\n)\\s*VAR:(.*?)(?:\\n|\\r|\\r\\n)\\s*VAR Assistent:(.*?)(?:\\n|\\r|\\r\\n)\\s*VAR Supervisor:(.*?)$)?", Pattern.MULTILINE); 
		Matcher m = pattern.matcher(text);
		// Both matchers are built up front, but m2 is consulted only when the first layout fails.
		Matcher m2 = pattern2.matcher(text);
		if (m.lookingAt())
		{
			// Group 4 is the two characters before the comma after "Anstoß:", groups 5 to 9 are
			// dd.mm.yyyy and hh:mm, and a non-digit in any of them throws NumberFormatException.
			this.dayName = m.group(4);
			this.dayOfMonth = Integer.valueOf(m.group(5));
			this.month = Integer.valueOf(m.group(6));
			this.year = Integer.valueOf(m.group(7));
			this.hour = Integer.valueOf(m.group(8));
			this.minute = Integer.valueOf(m.group(9));
			this.description = m.group(2); if (this.description != null) this.description = this.description.trim();
			this.location = m.group(10); if (this.location != null) this.location = this.location.trim();
			this.category = m.group(3);
			this.referee = m.group(11); if (this.referee != null) this.referee = this.referee.trim();
			// A value whose first character after trimming is not a word character, such as a dash
			// placeholder, is treated as an empty slot.
			this.assistant1 = m.group(12); if (this.assistant1 != null) { this.assistant1 = this.assistant1.trim(); if (assistant1.length()>0 && !assistant1.substring(0,1).matches("\\w")) assistant1 = ""; }
			this.assistant2 = m.group(13); if (this.assistant2 != null) { this.assistant2 = this.assistant2.trim(); if (assistant2.length()>0 && !assistant2.substring(0,1).matches("\\w")) assistant2 = ""; }
			// Group 15 sits inside the optional "Offizieller" group 14, so it is null when that
			// line is absent; that case becomes "" further down.
			this.fourthOfficial = m.group(15); if (this.fourthOfficial != null) { this.fourthOfficial = this.fourthOfficial.trim(); if (fourthOfficial.length()>0 && !fourthOfficial.substring(0,1).matches("\\w")) fourthOfficial = ""; }
			this.observer = m.group(16); if (this.observer != null) { this.observer = this.observer.trim(); if (observer.length()>0 && !observer.substring(0,1).matches("\\w")) observer = "";}
			this.varInfo = m.group(18); if (this.varInfo != null) { this.varInfo = this.varInfo.trim(); if (varInfo.length()>0 && !varInfo.substring(0,1).matches("\\w")) varInfo = "";}
			
			// cleanup applied to the person names
			Pattern pat = Pattern.compile("[A-Z]{2,3}[a-z]{0,1} |^.*?(?=\\b\\w+ )| *,[\\s\\w]*$");
			// Groups 11 to 13 are mandatory in the first pattern, so these three fields are
			// non-null once the match succeeded.
			this.referee = pat.matcher(this.referee).replaceAll("");
			this.assistant1 = pat.matcher(this.assistant1).replaceAll("");
			this.assistant2 = pat.matcher(this.assistant2).replaceAll("");
			this.fourthOfficial = this.fourthOfficial != null ? pat.matcher(this.fourthOfficial).replaceAll("") : "";
			this.observer = this.observer != null && this.observer.length()>0 ? pat.matcher(this.observer).replaceAll("") : "";
			this.varInfo = this.varInfo != null && this.varInfo.length()>0 ? pat.matcher(this.varInfo).replaceAll("") : "";
		}
		else if (m2.lookingAt())
		{
			// The optional "Bewerb:" group takes groups 4 and 5, which moves the date and time to
			// groups 6 to 11 and every later field two places further on. MULTILINE lets "$" end
			// the match at line ends.
			this.dayName = m2.group(6);
			this.dayOfMonth = Integer.valueOf(m2.group(7));
			this.month = Integer.valueOf(m2.group(8));
			this.year = Integer.valueOf(m2.group(9));
			this.hour = Integer.valueOf(m2.group(10));
			this.minute = Integer.valueOf(m2.group(11));
			this.description = m2.group(2); if (this.description != null) this.description = this.description.trim();
			this.location = m2.group(12); if (this.location != null) this.location = this.location.trim();
			this.category = m2.group(3);
			this.referee = m2.group(13); if (this.referee != null) this.referee = this.referee.trim();
			// Unlike the first layout, a missing value is stored as "" here, so the cleanup below
			// never sees null.
			this.assistant1 = m2.group(14); if (this.assistant1 != null) { this.assistant1 = this.assistant1.trim(); if (assistant1.length()>0 && !assistant1.substring(0,1).matches("\\w")) assistant1 = ""; } else this.assistant1 ="";
			this.assistant2 = m2.group(15); if (this.assistant2 != null) { this.assistant2 = this.assistant2.trim(); if (assistant2.length()>0 && !assistant2.substring(0,1).matches("\\w")) assistant2 = ""; } else this.assistant2 ="";
			this.fourthOfficial = m2.group(17); if (this.fourthOfficial != null) { this.fourthOfficial = this.fourthOfficial.trim(); if (fourthOfficial.length()>0 && !fourthOfficial.substring(0,1).matches("\\w")) fourthOfficial = ""; } else this.fourthOfficial = "";
			this.observer = m2.group(18); if (this.observer != null) { this.observer = this.observer.trim(); if (observer.length()>0 && !observer.substring(0,1).matches("\\w")) observer = "";} else this.observer ="";
			this.varInfo = m2.group(20); if (this.varInfo != null) { this.varInfo = this.varInfo.trim(); if (varInfo.length()>0 && !varInfo.substring(0,1).matches("\\w")) varInfo = "";} else this.varInfo = "";


			// cleanup applied to the person names
			Pattern pat = Pattern.compile("[A-Z]{2,3}[a-z]{0,1} |^.*?(?=\\b\\w+ )| *,[\\s\\w]*$");
			this.referee = pat.matcher(this.referee).replaceAll("");
			this.assistant1 = pat.matcher(this.assistant1).replaceAll("");
			this.assistant2 = pat.matcher(this.assistant2).replaceAll("");
			this.fourthOfficial = this.fourthOfficial != null ? pat.matcher(this.fourthOfficial).replaceAll("") : "";
			this.observer = this.observer != null && this.observer.length()>0 ? pat.matcher(this.observer).replaceAll("") : "";
			this.varInfo = this.varInfo != null && this.varInfo.length()>0 ? pat.matcher(this.varInfo).replaceAll("") : "";
		}
		else throw new ArrayIndexOutOfBoundsException("Email has not the right format");
	}
	
	/**
	 * Expects "label: day, dd.mm.yyyy, hh:mm: description, [location parts,] category. SR: name,
	 * label: name, label: name"; each comma part keeps its leading space, which the substring(1)
	 * calls drop.
	 */
	public void parseCompact(String text)
	{
		this.rawText = text;
		String[] parts = text.split(",");
		
		// split day
		this.dayName = parts[0].split(":")[1].substring(1);
		
		// split date
		this.dateText = parts[1].substring(1);
		String[] datesplit = this.dateText.split("\\.");
		this.dayOfMonth = Integer.valueOf(datesplit[0]);
		this.month = Integer.valueOf(datesplit[1]);
		this.year = Integer.valueOf(datesplit[2]);
		
		// split time
		String[] timesplit = parts[2].split(":");
		// For " 15:30: Team A - Team B" the colon split gives hour 15, minute 30 and description
		// "Team A - Team B"; any later colons are joined back into the description.
		this.hour = Integer.valueOf(timesplit[0].substring(1));
		this.minute = Integer.valueOf(timesplit[1]);
		
		// description follows the time
		this.description = timesplit[2].substring(1);
		
		for (int i=3; i<timesplit.length; i++) this.description += ":" + timesplit[i];
		// Every part from index 3 up to the first containing "KM." or "SR:" is taken as location.
		// When no part qualifies, the loop runs past the array and throws.
		int position = 3;
		
		// collect the location parts up to the category or referee entry
		String tmpLocation = "";
		while (! (parts[position].contains("KM.") || parts[position].contains("SR:")))
		{
			tmpLocation += parts[position] + ",";
			position++;
		}
		// No separate location parts: the location comes from an "Ort:" label in the category part
		// (" Ort: Halle. SR: …" gives " Halle"), or else from the description before its first
		// "-".
		if (position == 3)
		{
			if (parts[position].contains("ort:") || parts[position].contains("Ort:"))
			{
				tmpLocation = parts[position].split("rt:")[1].split("[.]? SR")[0] + ",";
			}
			else
				tmpLocation = this.description.split("-")[0] + ",";
		}
		// Removes the added trailing comma. With a colon the text after the first colon is kept;
		// without one, the leading character (the space left by the comma split) is dropped.
		String[] lSplit = tmpLocation.substring(0, tmpLocation.length()-1).split(":");
		this.location = lSplit.length>1?lSplit[1]:lSplit[0].substring(1);
		
		int i = 0;
		// The category is the text before the first "." of the stopping part, e.g. " KM. SR: Max
		// Muster" gives "KM".
		String[] categSplit = parts[position].split("\\.");
		this.category = categSplit[0].trim();
		
		String[] cParts = parts[position].split(":");
		// Finds the first colon piece ending in "SR"; in the example above that is piece 0.
		while (i<cParts.length && !"SR".equals(cParts[i].substring(cParts[i].length() - 2,cParts[i].length())))
			i++;
		
		// If a piece follows the "SR" label, its text is the referee (" Max Muster" to "Max
		// Muster"). Otherwise the referee is read from the next comma part after "SR: ".
		this.referee = (++i < cParts.length) ? cParts[i].substring(1):parts[++position].split("SR: ")[1];
		
		String[] a1Pattern = parts[++position].split(":");
		// An entry whose value is a single space marks an empty assistant slot.
		this.assistant1 = a1Pattern[1].equals(" ")?"":a1Pattern[1].substring(1);
		
		String[] a2Pattern = parts[++position].split(":");
		this.assistant2 = a2Pattern[1].equals(" ")?"":a2Pattern[1].substring(1);
		// The compact form has no fourth official, observer or VAR entries, so these become "".
		this.fourthOfficial = "";
		this.observer = "";
		this.varInfo = "";
	}
	
	
	@Override
	public String toString()
	{
		// Debug summary only; category, referee, fourth official, observer and VAR are not
		// included.
		return "Day: " + this.dayName + " DayOfMonth: " + this.dayOfMonth + " Month: " + this.month + " year: " + this.year +
				" hour: " + this.hour + " minute: " + this.minute + " description: " + this.description + " location: " + this.location +
				" a1: " + this.assistant1 + " a2 : " + this.assistant2;
	}
	
	@Override
	public int describeContents() {
		// 0 because the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order here must match the private Parcel constructor exactly. Strings may be null, as
		// rawText and dateText are after an e-mail parse.
		parcel.writeString(rawText);
		parcel.writeString(dayName);
		parcel.writeString(dateText);
		parcel.writeInt(dayOfMonth);
		parcel.writeInt(month);
		parcel.writeInt(year);
		parcel.writeInt(hour);
		parcel.writeInt(minute);
		parcel.writeString(description);
		parcel.writeString(location);
		parcel.writeString(category);
		parcel.writeString(referee);
		parcel.writeString(assistant1);
		parcel.writeString(assistant2);
		parcel.writeString(fourthOfficial);
		parcel.writeString(observer);
		parcel.writeString(varInfo);
	}

	/**
	 * Android uses this creator to rebuild instances and arrays from a Parcel through the private
	 * constructor.
	 */
	public static final Parcelable.Creator<RefereeMatch> CREATOR
		= new Parcelable.Creator<RefereeMatch>() {
		@Override
		public RefereeMatch createFromParcel(Parcel in) {
			return new RefereeMatch(in);
		}
		
		@Override
		public RefereeMatch[] newArray(int size) {
			return new RefereeMatch[size];
		}
	};

	/**
	 * Restores the fields straight from the Parcel without parsing the text again, reading in the
	 * same order as writeToParcel.
	 */
	private RefereeMatch(Parcel in)
	{
		this.rawText = in.readString();
		this.dayName = in.readString();
		this.dateText = in.readString();
		this.dayOfMonth = in.readInt();
		this.month = in.readInt();
		this.year = in.readInt();
		this.hour = in.readInt();
		this.minute = in.readInt();
		this.description = in.readString();
		this.location = in.readString();
		this.category = in.readString();
		this.referee = in.readString();
		this.assistant1 = in.readString();
		this.assistant2 = in.readString();
		this.fourthOfficial = in.readString();
		this.observer = in.readString();
		this.varInfo = in.readString();
	}
}
