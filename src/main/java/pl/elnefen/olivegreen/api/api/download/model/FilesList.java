/*
 * Parses the server's file-list JSON into the course entry and the SD and HD lists of URL and size
 * entries, which the download code reads through the getters.
 */
package pl.elnefen.olivegreen.api.api.download.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed from the server's file list JSON. A list that fails to parse throws, so it is not kept.
 */
public class FilesList {
    private UrlAndSizeAndGuid course;
    private LinkedList<UrlAndSize> sd;
    private LinkedList<UrlAndSize> hd;

    /**
     * The "course" object and both arrays are required. A missing one ends construction with the
     * wrapped JSONException.
     */
    public FilesList(String fileList) {
        try {
            JSONObject jobject = new JSONObject(fileList);
            JSONObject jcourse = jobject.getJSONObject("course");
            JSONArray jsd = jobject.getJSONArray("sd");
            JSONArray jhd = jobject.getJSONArray("hd");
            course = new UrlAndSizeAndGuid(jcourse);
            sd = loadJSON(jsd);
            hd = loadJSON(jhd);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An element that fails to parse is printed and added as null, so the list keeps the array's
     * length and positions; for example, three items with a bad second one give [a, null, c].
     */
    private LinkedList<UrlAndSize> loadJSON(JSONArray array) {
        LinkedList<UrlAndSize> temp = new LinkedList<>();
        for (int i = 0; i < array.length(); i++) {
            UrlAndSize element = null;
            try {
                element = new UrlAndSize(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            temp.add(element);
        }
        return temp;
    }

    /**
     * These match the literal keys that the constructor reads.
     */
    public static final String TAG_COURSE = "course";
    public static final String TAG_SD = "sd";
    public static final String TAG_HD = "hd";

    public UrlAndSizeAndGuid getCourse() {
        return course;
    }

    public void setCourse(UrlAndSizeAndGuid course) {
        this.course = course;
    }

    public LinkedList<UrlAndSize> getSd() {
        return sd;
    }

    public void setSd(LinkedList<UrlAndSize> sd) {
        this.sd = sd;
    }

    public LinkedList<UrlAndSize> getHd() {
        return hd;
    }

    public void setHd(LinkedList<UrlAndSize> hd) {
        this.hd = hd;
    }
}
