/*
 * Static helpers that convert between date strings, epoch milliseconds and display text with
 * SimpleDateFormat, plus a zodiac lookup. Each method builds its own formatter, so no formatter
 * state is shared. Many methods catch parse errors, print them and return a fallback instead of
 * throwing. The two day-offset methods take their starting date from formatNow.
 */
package com.kp.vortex.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static long now() {
		return new Date(System.currentTimeMillis()).getTime();
	}

	/**
	 * Whole minutes since an epoch-millisecond string, truncated toward zero; bad input prints and
	 * returns 0. Example: a timestamp 150000 ms old gives 150000 / 60000 = 2.
	 */
	public static long minutesSince(String timestamp) {
		long delta = 0;
		try {
			long t = Long.parseLong(timestamp);
			delta = new Date().getTime() - t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		delta /= 60 * 1000;
		return delta;
	}

	/**
	 * The Calendar starts at the current time, so if parsing fails the error is printed and now is
	 * returned.
	 */
	public synchronized static long parseMillis(String timeStr, String dateFormat) {
		Calendar calendar = Calendar.getInstance();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			calendar.setTime(formatter.parse(timeStr));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * secondOrMinute is the divisor in milliseconds, e.g. 1000 for seconds or 60000 for minutes;
	 * both strings share the pattern, and a parse failure gives 0.
	 */
	public synchronized static long diffByFormat(String dateStart, String dateEnd, String format, long secondOrMinute) {
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date d1 = sdf.parse(dateStart);
			Date d2 = sdf.parse(dateEnd);
			diff = (d2.getTime() - d1.getTime()) / secondOrMinute;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	/**
	 * Formatting today and parsing it back drops the time of day. The code then adds dayCount
	 * days, where a negative count moves back.
	 */
	public static String dayOffsetChinese(int dayCount) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = formatter.parse(formatNow("yyyy年MM月dd日"),new ParsePosition(0));
		Calendar ca = Calendar.getInstance();
		ca.setTime(curDate);
		ca.add(Calendar.DATE, dayCount);// 是否+数，向后偏移天数
		return formatter.format(ca.getTime());
	}

	/**
	 * Ranges are checked in order; any pair matching none, including invalid months or days, falls
	 * to the last name.
	 */
	public static String getZodiacSign(int month, int day) {
		if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
			return "白羊座";
		} else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
			return "金牛座";
		} else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
			return "双子座";
		} else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
			return "巨蟹座";
		} else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
			return "狮子座";
		} else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
			return "处女座";
		} else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
			return "天秤座";
		} else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
			return "天蝎座";
		} else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
			return "射手座";
		} else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
			return "摩羯座";
		} else if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
			return "水瓶座";
		} else {
			return "双鱼座";
		}
	}

	/**
	 * Any field the pattern lacks is reset by the round trip, so a date-only pattern starts the
	 * offset at midnight.
	 */
	public static String dayOffsetFormatted(int dayCount, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = formatter.parse(formatNow(format), new ParsePosition(0));
		Calendar ca = Calendar.getInstance();
		ca.setTime(curDate);
		ca.add(Calendar.DATE, dayCount);// 是否+数，向后偏移天数
		return formatter.format(ca.getTime());
	}

	/**
	 * An invalid pattern or any other formatting exception returns the millis as a decimal string.
	 */
	public synchronized static String formatMillis(long millis, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			String ds = sdf.format(new java.util.Date(millis)).toString();
			return ds;
		} catch (Exception ex) {
			return "" + millis;
		}
	}

	public static long daysBetween(String dateStart, String dateEnd) {
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = sdf.parse(dateStart);
			Date d2 = sdf.parse(dateEnd);
			diff = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	/**
	 * Returns null for strings under 10 characters or unparseable ones. Example: 9000000 ms ago
	 * gives minutes 150, hours 2, days 0, so the hours branch returns "2小时前". Future timestamps
	 * have negative deltas and take the first branch.
	 */
	public static String relativeTime(String timestamp) {
		if (timestamp != null && timestamp.length() >= 10) {
			long t;
			long now;
			try {
				t = Long.parseLong(timestamp);
				now = new Date().getTime();
			} catch (Exception e) {
				return null;
			}
			long delta = now - t;
			long minutes = delta / 60000;
			long hours = delta / 3600000;
			long days = delta / 86400000;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = new Date(t);
			String dr = sdf.format(d);

			if (minutes <= 3) {
				return "刚刚...";
			} else if (minutes > 3 && hours <= 0) {
				return minutes + "分钟前";
			} else if (hours > 0 && days <= 0) {
				return hours + "小时前";
			} else if (days > 0 && days <= 10) {
				return days + "天前";
			} else {
				// older than ten days: plain date
				return dr;
			}
		} else {
			return null;
		}
	}

	public static long minutesBetween(String dateStart, String dateEnd) {
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = sdf.parse(dateStart);
			Date d2 = sdf.parse(dateEnd);
			diff = (d2.getTime() - d1.getTime()) / (60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	public static String formatNow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Unlike parseMillis there is no Calendar fallback or synchronization; parse exceptions are
	 * discarded.
	 */
	public static long parseTimeMillis(String parseTime, String parseFormat) {
		Date d = null;
		try {
			d = new SimpleDateFormat(parseFormat).parse(parseTime);
		} catch (Exception e) {
		}

		return d.getTime();
	}
}
