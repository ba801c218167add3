/*
 * Base for course content entries: it loads a page row and the page's tree position, then writes
 * them as a JSON object that subclasses extend. The constructor sets the ids, fills disabled,
 * keywords, name and type from the first page row, and builds a ContentPosition. Each toJSON call
 * replaces the shared obj field and adds the optional fields only when they are set. Because of
 * that, subclasses call super.toJSON() first and then add their own keys to obj.
 */
package pl.elnefen.olivegreen.model.api.course.content;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.model.api.course.enums.ContentType;
import pl.elnefen.olivegreen.model.api.course.enums.PageType;
import pl.elnefen.olivegreen.model.table.course.PageEntity;

public class ContentBase {

    protected static final String TAG_CONTENT_TYPE = "content-type";
    protected static final String TAG_COURSE_ID = "courseId";
    protected static final String TAG_DATA = "data";
    protected static final String TAG_DISABLED = "disabled";
    protected static final String TAG_FILES = "files";
    protected static final String TAG_KEYWORDS = "keywords";
    protected static final String TAG_NAME = "name";
    protected static final String TAG_NUMBER = "number";
    protected static final String TAG_POSITION = "position";
    protected static final String TAG_TAGS = "tags";
    protected static final String TAG_TYPE = "type";

    protected int courseId;
    protected int number;
    protected boolean disabled;
    protected LinkedList<String> files;
    protected String keywords;
    protected String name;
    protected ContentPosition position;
    protected String[] tags;
    protected String type;
    protected int treeNumber;
    protected ContentType contentType;
    protected JSONObject obj;


    public ContentBase(int courseId, int number, int treeNumber) {
        this.courseId = courseId;
        this.number = number;
        this.treeNumber = treeNumber;
        // loadPage depends on courseId and number being set already, so the assignments above must
        // come first.
        loadPage();
        position = new ContentPosition(courseId, number, treeNumber);
    }

    private void loadPage() {

        LinkedList<PageEntity> pageEntitiesList = new PageDao().select(MyApp.context(), courseId, number);

        // With no rows, every page field keeps its default: disabled is false and the strings are
        // null, so toJSON leaves out name, keywords and type.
        if (!pageEntitiesList.isEmpty()) {
            // TODO Oto jest pytanie, co zrobić, gdy ta lista jest pusta. Retry, a jak się nie uda, to co?
            disabled = pageEntitiesList.getFirst().isDisabled();
            keywords = pageEntitiesList.getFirst().getKeywords();
            name = pageEntitiesList.getFirst().getName();
            type = PageType.toString(pageEntitiesList.getFirst().getType());
        }
    }

    protected JSONObject toJSON() throws JSONException {
        obj = new JSONObject();

        obj.put(TAG_COURSE_ID, courseId);
        obj.put(TAG_DISABLED, disabled);

        // files is only set by subclasses, such as SmXml for SMXML pages, so plain content has no
        // "files" key.
        if (files != null) {
            JSONArray array = new JSONArray();
            for (String file : files) {
                array.put(file);
            }
            obj.put(TAG_FILES, array);
        }

        // An empty keywords string is also left out, while name and type are written whenever they
        // are non-null.
        if (keywords != null && !keywords.isEmpty()) {
            obj.put(TAG_KEYWORDS, keywords);
        }

        if (name != null) {
            obj.put(TAG_NAME, name);
        }

        obj.put(TAG_NUMBER, number);

        if (position != null) {
            obj.put(TAG_POSITION, position.toJSON());
        }


        if (tags != null) {
            // Unlike files, tags is passed as the raw array instead of being copied into a
            // JSONArray.
            obj.put(TAG_TAGS, tags);
        }

        if (type != null) {
            obj.put(TAG_TYPE, type);
        }

        return obj;
    }
}
