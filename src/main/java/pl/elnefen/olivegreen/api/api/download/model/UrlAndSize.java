/*
 * Reads one list entry from JSON at construction. getString and getLong throw JSONException when
 * url or size is missing or cannot be converted, so no half-built object is returned.
 */
package pl.elnefen.olivegreen.api.api.download.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the remote file list: {"url": ..., "size": bytes}.
 */
public class UrlAndSize {
    public static final String TAG_URL = "url";
    public static final String TAG_SIZE = "size";

    private String url;
    private long size;

    public UrlAndSize(JSONObject json) throws JSONException {
        url = json.getString(TAG_URL);
        size = json.getLong(TAG_SIZE);
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
