package pl.elnefen.olivegreen.api.api.download.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The course entry of the remote file list: {"url": ..., "size": bytes, "guid": course guid}.
 */
public class UrlAndSizeAndGuid extends UrlAndSize {
    public static final String TAG_GUID = "guid";

    private String guid;

    public UrlAndSizeAndGuid(JSONObject json) throws JSONException {
        // The url and size are read first, but a missing guid still fails the whole entry with
        // JSONException.
        super(json);
        guid = json.getString(TAG_GUID);
    }

    public String getGuid() {
        return guid;
    }
}
