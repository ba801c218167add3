package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Polish and English text of a command tag; a language never set is left out of the JSON.
 */
public class IVcommand {
	private static final String TAG_PL = "pl";
	private static final String TAG_EN = "en";

	private String pl;
	private String en;

	public void setPl(String pl) {
		this.pl = pl;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		// JSONObject.put with a null value removes the key, so an unset language is absent rather
		// than null.
		obj.put(TAG_PL, pl);
		obj.put(TAG_EN, en);
		return obj;
	}
}
