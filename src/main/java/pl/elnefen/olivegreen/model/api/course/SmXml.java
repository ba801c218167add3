/*
 * Course content whose payload depends on the content type stored in its page row. The constructor
 * queries the page rows after ContentBase has loaded them and takes the type from the first row.
 * For SMXML pages it also collects media file names from an archive. Every type gets an SXdata
 * payload that is flagged as HTML5 unless the type is SMXML, and toJSON adds the type and payload
 * to the base object.
 */
package pl.elnefen.olivegreen.model.api.course;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.model.api.course.content.ContentBase;
import pl.elnefen.olivegreen.model.api.course.enums.ContentType;
import pl.elnefen.olivegreen.model.api.course.smxml.SXdata;
import pl.elnefen.olivegreen.model.table.course.PageEntity;
import pl.elnefen.olivegreen.elnefen_old.data.io.storage.Storage2;

public class SmXml extends ContentBase {

    private SXdata data;

    public SmXml(int courseId, int number, int treeNumber) {
        super(courseId, number, treeNumber);
        LinkedList<PageEntity> pages = new PageDao().select(MyApp.context(), courseId, number);
        // With no page rows, contentType and data stay null and toJSON leaves both keys out.
        if (pages != null && !pages.isEmpty()) {

            contentType = pages.getFirst().getContentType();

            // Starts as true, so any content type other than SMXML is treated as HTML5.
            boolean isHtml5 = true;

            if (contentType.equals(ContentType.SMXML)) {
                setFiles(number);
                isHtml5 = false;
            }
            data = new SXdata(courseId, number, isHtml5);
        }
    }

    /**
     * Fills the inherited files list with the archive's media names for this page number, which
     * ContentBase.toJSON writes under "files".
     */
    private void setFiles(int number) {
        String path = Storage2.getSmpakFilePath("ca4f8ce2-34e1-4b4f-8e03-9bb08a224539");//TODO CoId -> SMPAK guid
        Storage2 storage = new Storage2();

        try {
            storage.openArchive(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        files = storage.getMediaFiles("" + number);

    }

    @Override
    protected JSONObject toJSON() throws JSONException {
        super.toJSON();
        if (data != null) {
            obj.put(TAG_CONTENT_TYPE, ContentType.toString(contentType));
            obj.put(TAG_DATA, data.toJSON());
        }
        return obj;
    }

    public String toJsonString() {
        String strOut = null;
        try {
            strOut = toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strOut;
    }

}
