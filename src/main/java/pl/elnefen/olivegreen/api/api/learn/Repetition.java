/*
 * Holds one repetition entry of a course and turns it into JSON. The constructor takes integer
 * flags and treats only the value 1 as true, so 2 or -1 count as false. It always marks the entry
 * as introduced and computes the learn mode once from the flags. toJSON then writes every field,
 * including that stored mode.
 */
package pl.elnefen.olivegreen.api.api.learn;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.api.api.pages.LearnMode;

public class Repetition {

    private int courseId;
    private int number;
    private int lt;
    private int rt;
    private int depth;

    private Boolean drill;
    private Boolean repetition;
    private Boolean introduced;
    private Boolean introducedToday;
    private LearnMode mode;

    public Repetition(int courseId, int number, int lt, int rt, int depth, int drill, int repetition, int introducedToday) {

        this.number = number;
        this.lt = lt;
        this.rt = rt;
        this.drill = 1 == drill;
        this.repetition = 1 == repetition;
        this.courseId = courseId;
        this.depth = depth;
        this.introduced = true;
        this.introducedToday = 1 == introducedToday;
        // getMode unboxes the Boolean fields, so it must run after they are all assigned; called
        // earlier, it would hit nulls and throw NullPointerException.
        this.mode = getMode();
    }

    /**
     * Traced: repetition=0 gives DRILLS whatever the other flags are; repetition=1 with drill=1
     * gives REPETITONS; repetition=1, drill=0 and introducedToday=1 gives NONE; repetition=1,
     * drill=0 and introducedToday=0 gives REPETITONS.
     */
    public LearnMode getMode(){
        LearnMode tempMode;
        if(introduced){
           if(repetition){
               tempMode = LearnMode.REPETITONS;
           }else{
               tempMode = LearnMode.DRILLS;
           }

            if(repetition && introducedToday && !drill){
                tempMode = LearnMode.NONE;
            }

        }else{
            tempMode = LearnMode.NEW_MATERIAL;
        }
        return tempMode;
    }
    public JSONObject toJSON() throws JSONException {

        final String TAG_INTRODUCED_TODAY = "introducedToday";
        final String TAG_INTRODUCED = "introduced";
        final String TAG_DRILL = "drill";
        final String TAG_RT = "rt";
        final String TAG_NUMBER = "number";
        final String TAG_LT = "lt";
        final String TAG_COURSE_ID = "courseId";
        final String TAG_DEPTH = "depth";
        final String TAG_REPETITION = "repetition";
        final String TAG_MODE = "mode";
        JSONObject json = new JSONObject();
        json.put(TAG_INTRODUCED_TODAY, introducedToday);
        json.put(TAG_INTRODUCED, introduced);
        json.put(TAG_DRILL, drill);
        json.put(TAG_RT, rt);
        json.put(TAG_NUMBER, number);
        json.put(TAG_LT, lt);
        json.put(TAG_COURSE_ID, courseId);
        json.put(TAG_DEPTH, depth);
        json.put(TAG_REPETITION, repetition);
        // This is the mode stored by the constructor, not a fresh getMode result.
        json.put(TAG_MODE, mode);
        return json;
    }
}
