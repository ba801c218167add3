/*
 * Builds one course page from integer flags and the day it was introduced, works out its learning
 * mode, and writes it as a JSON object. The constructor turns the ints into Booleans and compares
 * the introduced day with today's day count from DateUtil. It then fixes the mode through getMode.
 */
package pl.elnefen.olivegreen.api.api.pages;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.api.utils.DateUtil;

public class Page {

	private static final String TAG_INTRODUCED_TODAY = "introducedToday";
	private static final String TAG_INTRODUCED = "introduced";
	private static final String TAG_DRILL = "drill";
	private static final String TAG_RT = "rt";
	private static final String TAG_COURSE_ID = "courseId";
	private static final String TAG_DEPTH = "depth";
	private static final String TAG_NUMBER = "number";
	private static final String TAG_LT = "lt";
	private static final String TAG_REPETITION = "repetition";
	private static final String TAG_MODE = "mode";
	private int number;
	private int lt;
	private int rt;
	private Boolean drill;
	private Boolean repetition;
	private int courseId;
	private int depth;
	private Boolean introduced;
	private Boolean introducedToday;
	private LearnMode mode;


	/**
	 * A page that is not introduced gives NEW_MATERIAL whatever its flags. Once introduced,
	 * repetition wins over drill, and neither flag gives NONE, so PREVIEW never comes from here.
	 */
	public LearnMode getMode(){
		if(introduced){
			return repetition ? LearnMode.REPETITONS : (drill ? LearnMode.DRILLS : LearnMode.NONE);
		}else{
			return LearnMode.NEW_MATERIAL;
		}
	}

	public Page(int courseId, int number, int lt, int rt, int depth,
			int isDrill, int isRepetition, Integer introducedDate) {
		this.number = number;
		this.lt = lt;
		this.rt = rt;
		// The flags hold the page number of the drill or repetition row, or 0 when there is none.
		this.drill = 0 < isDrill;
		this.repetition = 0 < isRepetition;
		this.courseId = courseId;
		this.depth = depth;
		// A day value of 0 means not introduced. introducedToday holds when the stored day equals
		// today's count, compared as ints.
		this.introduced = introducedDate!=0;
		this.introducedToday = introducedDate == DateUtil.todayInDays();
		// Must come last, because getMode unboxes introduced, repetition and drill, which are null
		// until set above and would throw NullPointerException.
		this.mode = getMode();
	}
	
	/**
	 * mode is the value fixed at construction, and a JSONException from any put goes to the
	 * caller.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(TAG_INTRODUCED_TODAY, introducedToday);
		obj.put(TAG_INTRODUCED, introduced);
		obj.put(TAG_DRILL, drill);
		obj.put(TAG_RT, rt);
		obj.put(TAG_NUMBER, number);
		obj.put(TAG_LT, lt);
		obj.put(TAG_COURSE_ID, courseId);
		obj.put(TAG_DEPTH, depth);
		obj.put(TAG_REPETITION, repetition);
		obj.put(TAG_MODE, mode);
		return obj;
	}
}
