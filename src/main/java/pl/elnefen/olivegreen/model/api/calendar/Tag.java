/*
 * Value object for one tag with its current interval and the history of earlier intervals, written
 * as a JSON object under fixed keys.
 */
package pl.elnefen.olivegreen.model.api.calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tag {
    private String tag;
    private int interval;
    private int[] intervalsHistory;

    private static final String TAG_TAG = "tag";
    private static final String TAG_INTERVAL = "interval";
    private static final String TAG_INTERVALS_HISTORY = "intervalsHistory";

    public Tag(String tag, int interval, int[] intervalsHistory) {
        this.tag = tag;
        this.interval = interval;
        this.intervalsHistory = intervalsHistory;
    }

    public JSONObject toJSON() {

        JSONObject obj = new JSONObject();

        JSONArray array = new JSONArray();
        // intervalsHistory must be non-null here; its elements are copied in order, so {1, 3, 7}
        // becomes [1,3,7].
        for (int value : intervalsHistory) {
            array.put(value);
        }

        try {
            obj.put(TAG_TAG, tag);
            obj.put(TAG_INTERVAL, interval);
            obj.put(TAG_INTERVALS_HISTORY, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

}
