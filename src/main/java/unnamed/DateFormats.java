package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** The program's date formats. */
public final class DateFormats {
	private DateFormats() {
	}

	/** The format of the build date. */
	public static DateFormat getBuildDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/** The current time written with the pattern (SimpleDateFormat). */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new java.util.Date());
	}

	/** date written with the pattern (SimpleDateFormat). */
	public static String format(java.util.Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
