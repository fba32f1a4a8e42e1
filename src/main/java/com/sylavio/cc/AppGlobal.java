package com.sylavio.cc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide screen hooks (foreground, page end; nothing here reads them) and the server's time format.
 */
public class AppGlobal {
	public static void setForeground(boolean value) {
	}

	public static void endPage() {
	}

	/** Server time "yyyy-MM-dd HH:mm:ss" in seconds; 0 when absent or unreadable. */
	public static long toTimestamp(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime() / 1000L;
		} catch (ParseException e) {
			return 0;
		}
	}
}
