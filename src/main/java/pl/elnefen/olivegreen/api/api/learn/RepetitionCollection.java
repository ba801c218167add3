/*
 * Wraps a list of Repetition entries for one course and serialises them as a JSON array. The
 * constructor starts with an empty list and keeps only courseId; userId and treeNumber are
 * accepted but not stored. The list is filled through setRepetitionCollection, which stores the
 * given reference itself, or by changing the list returned by the getter. toJSONString writes each
 * entry's toJSON in list order, so an empty list gives [].
 */
package pl.elnefen.olivegreen.api.api.learn;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import pl.elnefen.olivegreen.model.api.Entity;

public class RepetitionCollection extends Entity {

    private int courseId;
    private LinkedList<Repetition> repetitionCollection;
    public final String TAG_IS_DRILL = "IsDrill";
    public final String TAG_IS_REPETITION = "IsRepetition";
    public final String TAG_INTRODUCED_TODAY = "IntroducedToday";
    public RepetitionCollection(int courseId, int userId, int treeNumber ){
        this.repetitionCollection = new LinkedList<Repetition>();
        this.courseId = courseId;
    }

    public String toJSONString() throws JSONException {

        JSONArray jArray = new JSONArray();
        for(Repetition p: this.repetitionCollection){
            jArray.put(p.toJSON());
        }
        return jArray.toString();
    }

    public LinkedList<Repetition> getRepetitionCollection() {
        return repetitionCollection;
    }

    public void setRepetitionCollection(LinkedList<Repetition> repetitionCollection) {
        this.repetitionCollection = repetitionCollection;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
