/*
 * Holds one jump point of an interactive video, read from a goto element's at and target
 * attributes, and serialises it to JSON under the same names.
 */
package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

public class IVgoto {
	public static final String TAG_AT = "at";
	public static final String TAG_TARGET = "target";

	private String at;
	private String target;

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(TAG_AT, at);
		obj.put(TAG_TARGET, target);
		return obj;
	}
}
