/*
 * Interactive video content: it reuses the page and position data that ContentBase loads, always
 * marks itself INTER_VIDEO, and adds an IVdata payload for the same course and page.
 */
package pl.elnefen.olivegreen.model.api.course;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.model.api.course.content.ContentBase;
import pl.elnefen.olivegreen.model.api.course.enums.ContentType;
import pl.elnefen.olivegreen.model.api.course.interactivevideo.IVdata;

public class InteractiveVideo extends ContentBase {

    private IVdata data;

    public InteractiveVideo(int courseId, int number, int treeNumber) {
        super(courseId, number, treeNumber);
        data = new IVdata(courseId, number);
        contentType = ContentType.INTER_VIDEO;
    }

    @Override
    protected JSONObject toJSON() throws JSONException {
        // super.toJSON() rebuilds the shared obj field, so the two puts below must come after it.
        super.toJSON();
        obj.put(TAG_CONTENT_TYPE, ContentType.toString(contentType));
        obj.put(TAG_DATA, data.toJSON());
        return obj;
    }

    /**
     * Returns null when building the JSON throws.
     */
    public String toJSONString() {
        String strOut = null;
        try {
            strOut = toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strOut;
    }
}
