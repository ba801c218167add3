package pl.elnefen.olivegreen.api.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One course patch listed by the update check: {"url": ..., "md5": hex, "size": bytes}. Passed to
 * SmdifDownload as an intent extra. Not the storage Smdif, which is an opened patch archive.
 */
public class Smdif implements Serializable {
	/**
	 * Smdif travels as a serialized intent extra. Changing this id or the fields breaks reading
	 * back one already sent.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG_URL = "url";
	private static final String TAG_MD5 = "md5";
	private static final String TAG_SIZE = "size";

	private String url;
	private String md5;
	private int size;

	public Smdif(JSONObject json) throws JSONException {
		url = json.getString(TAG_URL);
		md5 = json.getString(TAG_MD5);
		// getInt throws JSONException when size is missing or not a number.
		size = json.getInt(TAG_SIZE);
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getSize() {
		return size;
	}
}
