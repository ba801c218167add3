/*
 * Builds the video source list for one interactive-video page as JSON. Each toJSON method returns
 * an MP4 entry and a WebM entry, and each entry's url points into the course's media folder. The
 * file name in that url is hashed from the page number, the quality's file value and the
 * extension. setQuality must be called for "high" or "low" before the matching toJSON method,
 * because the hash reads that map entry.
 */
package pl.elnefen.olivegreen.model.api.course.interactivevideo;

import java.util.HashMap;

import net.elnefen.util.security.encoders.Encoder;
import net.elnefen.util.security.encoders.MD5Encoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IVsource {

	public static final String TAG_URL = "url";
	public static final String TAG_QUALITY = "quality";
	public static final String TAG_FILE = "file";

	private static final String MP4_TEMPLATE = "/media/X/movies/X.mp4";
	private static final String WEBM_TEMPLATE = "/media/X/movies/X.webm";

	private int courseId;
	private int pageNumber;
	/**
	 * Maps a quality label to its file value. A label that was never set is read as null and
	 * hashed as the text "null".
	 */
	HashMap<String, String> qualityCode = new HashMap<String, String>();

	public IVsource(int courseId, int pageNumber) {
		super();
		this.courseId = courseId;
		this.pageNumber = pageNumber;
		qualityCode = new HashMap<String, String>();

	}

	public void setQuality(String quality, String file) {
		qualityCode.put(quality, file);
	}

	public JSONArray toJSONhigh() throws JSONException {
		JSONArray array = new JSONArray();

		JSONObject mp4Source = new JSONObject();
		mp4Source.put(TAG_URL, generatePath(MP4_TEMPLATE, "high"));
		array.put(mp4Source);

		JSONObject webmSource = new JSONObject();
		webmSource.put(TAG_URL, generatePath(WEBM_TEMPLATE, "high"));
		array.put(webmSource);

		return array;
	}

	public JSONArray toJSONlow() throws JSONException {
		JSONArray array = new JSONArray();

		JSONObject mp4Source = new JSONObject();
		mp4Source.put(TAG_URL, generatePath(MP4_TEMPLATE, "low"));
		array.put(mp4Source);

		JSONObject webmSource = new JSONObject();
		webmSource.put(TAG_URL, generatePath(WEBM_TEMPLATE, "low"));
		array.put(webmSource);

		return array;
	}

	/**
	 * Fills the template's first X with courseId, then the next X with the hash. For courseId 12
	 * and the MP4 template the result is /media/12/movies/<hash>.mp4.
	 */
	private String generatePath(String template, String quality) {
		String path = template.replaceFirst("X", Integer.toString(courseId));
		path = path.replaceFirst("X", toMD5(template, quality));
		return path;
	}

	private String toMD5(String template, String quality) {
		String ext;
		// Any template other than the MP4 one is treated as WebM.
		if (template.equalsIgnoreCase(MP4_TEMPLATE)) {
			ext = "mp4";
		} else {
			ext = "webm";
		}
		// int plus String concatenates, so page 3 with file value "abc" for MP4 gives the input
		// "3abcmp4".
		String md5in = pageNumber + qualityCode.get(quality) + ext;
		Encoder encoder = new MD5Encoder();
		return encoder.encode(md5in);
	}
}
