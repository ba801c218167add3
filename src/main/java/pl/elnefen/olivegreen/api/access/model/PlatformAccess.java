/*
 * Holds one access window read from a JSON object: a date range in milliseconds and an integer
 * access range. Missing keys fall back to open bounds: dateFrom 0, dateTo Long.MAX_VALUE,
 * accessFrom 0 and accessTo Integer.MAX_VALUE.
 */
package pl.elnefen.olivegreen.api.access.model;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.util.ISO8601;

public class PlatformAccess {

	private long dateTo;
	private long dateFrom;
	private Integer accessTo;
	private Integer accessFrom;
	public static final String ACCESS_TO = "accessTo", ACCESS_FROM = "accessFrom", DATE_TO = "dateTo",
			DATE_FROM = "dateFrom";

	public PlatformAccess(JSONObject access_js) {
		load(access_js);
	}

	private void load(JSONObject access_js) {
		try {
			dateTo = ISO8601.convertISO8601ToDate(access_js.getString(DATE_TO)).getMillis();
		} catch (JSONException e) {
			dateTo = Long.MAX_VALUE;
		}

		try {
			dateFrom = ISO8601.convertISO8601ToDate(access_js.getString(DATE_FROM)).getMillis();
		} catch (JSONException e) {
			dateFrom = 0;
		}

		try {
			String s = access_js.getString(ACCESS_TO);
			// A non-numeric string throws NumberFormatException. That exception is not caught
			// here, so it escapes the constructor.
			accessTo = Integer.parseInt(s);
			// An accessTo of "0" is treated like a missing value, so it means no upper limit; for
			// example, "0" becomes Integer.MAX_VALUE.
			if (accessTo.equals(0))
				accessTo = Integer.MAX_VALUE;
		} catch (JSONException e) {
			accessTo = Integer.MAX_VALUE;
		}

		try {
			String s = access_js.getString(ACCESS_FROM);
			accessFrom = Integer.parseInt(s);
		} catch (JSONException e) {
			accessFrom = 0;
		}
	}

	public long getDateTo() {
		return dateTo;
	}

	public void setDateTo(long dateTo) {
		this.dateTo = dateTo;
	}

	public long getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(long dateFrom) {
		this.dateFrom = dateFrom;
	}

	public int getAccessTo() {
		return accessTo;
	}

	public void setAccessTo(int accessTo) {
		this.accessTo = accessTo;
	}

	public int getAccessFrom() {
		return accessFrom;
	}

	public void setAccessFrom(int accessFrom) {
		this.accessFrom = accessFrom;
	}

}
