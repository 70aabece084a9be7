package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers.
 */
public final class TimeUtil
{
	/**
	 * "h:m:s" of a time in milliseconds, two digits each; with withDate the day and month lead,
	 * as "16.12 09:05:03". A time of 0 is now.
	 */
	public static String format(boolean timeOnly, boolean withSeconds, long time)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time == 0 ? now(false) : time));
		String text = two(c.get(Calendar.HOUR_OF_DAY)) + ":" + two(c.get(Calendar.MINUTE));
		if (withSeconds) {
			text += ":" + two(c.get(Calendar.SECOND));
		}
		if (!timeOnly) {
			text = two(c.get(Calendar.DAY_OF_MONTH)) + "." + two(c.get(Calendar.MONTH) + 1) + " " + text;
		}
		return text;
	}

	/**
	 * The current time in milliseconds; in seconds when inSeconds is set.
	 */
	public static long now(boolean inSeconds)
	{
		long millis = System.currentTimeMillis();
		return inSeconds ? millis / 1000 : millis;
	}

	private static String two(int value)
	{
		return (value < 10 ? "0" : "") + value;
	}
}
