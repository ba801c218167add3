/*
 * Holds a timestamp parsed from an ISO 8601 string, a map from guid strings to an ownership flag
 * filled through addGuid, and the millisecond offset from that timestamp to the device clock.
 */
package pl.elnefen.olivegreen.api.synchronization.model;

import android.util.Log;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import pl.elnefen.olivegreen.activity.util.ISO8601;

public class Guids  {
	public final DateTime date;
	public final HashMap<String, Boolean> guids;
	public int offset;
	public void addGuid(String guid, Boolean own){
		guids.put(guid, own);
		
	}
	public Guids(String date) {
		this.guids = new HashMap<String, Boolean>();
		
		this.date = ISO8601.convertISO8601ToDate(date);
		setOffset();
	}
	public void setOffset(){
		DateTime now = new DateTime();
		Duration  duration = new Duration(date,now);
		// The duration runs from date to now, so a date 2 s in the past gives 2000. The cast keeps
		// only the low 32 bits, so spans over about 24.8 days wrap.
		offset = (int) duration.getMillis();
		Log.d("_offset", offset+"");
	}
}
