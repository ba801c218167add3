package pl.elnefen.olivegreen.model.api.calendar;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.api.utils.DateUtil;

/**
 * One day of the calendar month with the number of repetitions due on it.
 */
public class CalendarDay {

	private static final String TAG_DATE = "date";
	private static final String TAG_COUNT = "count";

	private int nextRepetition;
	private int count;

	/**
	 * userId and courseId are accepted but not kept; nextRepetitionDay is a DateUtil day number.
	 */
	public CalendarDay(int userId, int courseId, int nextRepetitionDay, int count) {
		this.nextRepetition = nextRepetitionDay;
		this.count = count;
	}

	/**
	 * The day at 00:00:00.001 local time, the same form as DateUtil.today(), so the two compare
	 * equal on the same day.
	 */
	public DateTime getNextRepDate() {
		// Converted on each call. Only the day number is stored.
		return DateUtil.fromDays(nextRepetition);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The day as "yyyy-MM-dd" and its count.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		// Formatted from a local DateTime, so the text is the local day.
		obj.put(TAG_DATE, getNextRepDate().toString("yyyy-MM-dd"));
		obj.put(TAG_COUNT, count);
		return obj;
	}

}
