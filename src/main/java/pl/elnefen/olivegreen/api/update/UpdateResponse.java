/*
 * Parses the update reply JSON into a list of Smdif objects, taken in array order from the smdifs
 * array of the first courses entry.
 */
package pl.elnefen.olivegreen.api.update;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResponse {
	private static final String TAG_COURSES = "courses";
	private LinkedList<Smdif> smdifs;
	private static final String TAG_GUID = "guid";
	private static final String TAG_SMDIFS = "smdifs";
	public UpdateResponse(String json) throws JSONException {
		JSONObject res = new JSONObject(json);
		JSONArray array = res.getJSONArray(TAG_COURSES);
		// Only index 0 of courses is read. A missing key or an empty array throws JSONException.
		JSONArray smdifs = array.getJSONObject(0).getJSONArray(TAG_SMDIFS);
		this.smdifs = new LinkedList<>();
		for (int i = 0; i < smdifs.length(); i++) {
			this.smdifs.add(new Smdif(smdifs.getJSONObject(i)));
		}

	}

	public LinkedList<Smdif> getSmdifs() {
		return smdifs;
	}
}
