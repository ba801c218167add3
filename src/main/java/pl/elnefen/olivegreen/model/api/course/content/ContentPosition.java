/*
 * Reads the depth, lt and rt values of one tree node for a course page and tree number, and writes
 * them as a JSON object under those three keys.
 */
package pl.elnefen.olivegreen.model.api.course.content;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.TreeNodeDao;
import pl.elnefen.olivegreen.model.table.course.TreeNodeEntity;

public class ContentPosition {
    private static final String TAG_DEPTH = "depth";
    private static final String TAG_LT = "lt";
    private static final String TAG_RT = "rt";

    private int depth;
    private int lt;
    private int rt;

    public ContentPosition(int courseId, int pageNumber, int treeNumber) {

        LinkedList<TreeNodeEntity> treeNodeEntitiesList = new TreeNodeDao().select(MyApp.context(), courseId, pageNumber, treeNumber);

        // If no node is found, all three values stay 0 and toJSON still writes them, so a missing
        // node looks the same as one with depth 0, lt 0 and rt 0.
        if (!treeNodeEntitiesList.isEmpty()) {
            // TODO Oto jest pytanie, co zrobić, gdy ta lista jest pusta. Retry, a jak się nie uda, to co?
            depth = treeNodeEntitiesList.getFirst().getDepth();
            lt = treeNodeEntitiesList.getFirst().getLt();
            rt = treeNodeEntitiesList.getFirst().getRt();
        }
    }

    public JSONObject toJSON() throws JSONException {

        JSONObject obj = new JSONObject();

        obj.put(TAG_DEPTH, depth);
        obj.put(TAG_LT, lt);
        obj.put(TAG_RT, rt);

        return obj;
    }

}
