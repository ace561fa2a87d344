package com.mivorio.dev22397.app140294;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the feed store: the app's own stamps (last_update) and the feeds' pubDate texts.
 */
public final class DateHelper {
	private static final String STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// The app's own stamps first, then RFC 822 (RSS 2.0) with and without the day name, then ISO 8601.
	private static final String[] FORMATS = {
			STAMP_FORMAT,
			"EEE, dd MMM yyyy HH:mm:ss zzz",
			"dd MMM yyyy HH:mm:ss zzz",
			"EEE, dd MMM yyyy HH:mm zzz",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
	};

	private DateHelper() {
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		return format;
	}

	/** Now, in the stamp format, which sorts as text in time order. */
	public static String getNowString() {
		return format(STAMP_FORMAT).format(new Date());
	}

	/** The date a stamp or feed date names, or null when it is empty or in no known format. */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		for (String pattern : FORMATS) {
			try {
				return format(pattern).parse(text.trim());
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}

	public static Date parse(String text) {
		return parseDate(text);
	}

	/** The date relative to now, such as "5 minutes ago". */
	public static String formatRelativeDate(Date date, Date now) {
		return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
