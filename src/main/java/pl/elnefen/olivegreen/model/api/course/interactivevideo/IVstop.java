/*
 * Wraps one stop point of an interactive video and writes it out as a JSON object holding its at
 * value.
 */
package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

public class IVstop {

	public static final String TAG_AT = "at";

	private String at;

	public IVstop(String at) {
		super();
		this.at = at;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(TAG_AT, at);
		return obj;
	}

}
