/*
 * Holds a user's progress in one course, namely the last page and the selected unit. toJSONString
 * writes it as a JSON string under the userId, courseId, lastPageNumber and selectedUnitNumber
 * keys.
 */
package pl.elnefen.olivegreen.model.api.learncourses;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.model.api.Entity;

public class LearntCourses extends Entity {

	
	public static final String TAG_LAST_PAGE_NUMBER = "lastPageNumber";
	public static final String TAG_SELECTED_UNIT_NUMBER = "selectedUnitNumber";
	public static final String TAG_COURSE_ID = "courseId";
	public static final String TAG_USER_ID = "userId";
	
	int courseId;
	int userId;
	/**
	 * lastPageNumber and selectedUnitNumber stay 0 until their setters run, because the
	 * constructor sets only the two ids.
	 */
	int lastPageNumber;
	int selectedUnitNumber;
	
	public LearntCourses(int courseId, int userId){
		
		this.courseId=courseId;
		this.userId=userId;
		
	}
	
	
	/**
	 * A JSONException is printed and swallowed, so the method still returns a string holding
	 * whatever keys were put before the failure.
	 */
	public String toJSONString() {

		JSONObject obj = new JSONObject();
		try {
			obj.put(TAG_USER_ID, getUserId());
			obj.put(TAG_COURSE_ID, getCourseId());
			obj.put(TAG_LAST_PAGE_NUMBER, getLastPageNumber());
			obj.put(TAG_SELECTED_UNIT_NUMBER, getSelectedUnitNumber());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	
	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getLastPageNumber() {
		return lastPageNumber;
	}

	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}

	public int getSelectedUnitNumber() {
		return selectedUnitNumber;
	}

	public void setSelectedUnitNumber(int selectedUnitNumber) {
		this.selectedUnitNumber = selectedUnitNumber;
	}
	
}
