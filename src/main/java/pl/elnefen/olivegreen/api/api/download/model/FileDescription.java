/*
 * Holds the progress of one file and turns it into a JSON object. The constructor fixes number,
 * level, size and the first status, setStatus and setDone update it as work goes on, and toJSON
 * writes every field, sharing the size, status and done keys with CommonDownload.
 */
package pl.elnefen.olivegreen.api.api.download.model;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.model.api.course.enums.LevelType;

/**
 * State of one movie file in the files list. A null level leaves the "level" key out.
 */
public class FileDescription {
    public static final String TAG_NUMBER = "number";
    public static final String TAG_LEVEL = "level";

    private int number;
    private LevelType level;
    private long size;
    private DownloadStatus status;
    /**
     * Progress value written under the done key; it stays 0 until setDone is called.
     */
    private long done;

    /**
     * @param number 1-based position in the list
     */
    public FileDescription(int number, LevelType level, long size, DownloadStatus status) {
        this.number = number;
        this.level = level;
        this.size = size;
        this.status = status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(TAG_NUMBER, number);
        if (level != null)
            json.put(TAG_LEVEL, LevelType.toString(level));
        json.put(CommonDownload.TAG_SIZE, size);
        // Written as the enum constant's name, so status must be non-null before toJSON is called.
        json.put(CommonDownload.TAG_STATUS, status.name());
        json.put(CommonDownload.TAG_DONE, done);
        return json;
    }
}
