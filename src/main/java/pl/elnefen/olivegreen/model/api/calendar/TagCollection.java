/*
 * Holds the tags of one course and user for a given date, and turns them into a JSON array. The
 * constructor builds that date through DateUtil and stores its day count as nextRepetition, so
 * both fields start out describing the same day. The tag list starts empty, and the interval
 * history stays null until its setter is called.
 */
package pl.elnefen.olivegreen.model.api.calendar;

import java.util.LinkedList;

import org.joda.time.DateTime;
import org.json.JSONArray;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.DAO;
import pl.elnefen.olivegreen.model.api.Entity;

public class TagCollection extends Entity {

	int courseId;
	int userId;
	LinkedList<Tag> tagCollection;
	DAO dao;
	DateTime date;
	int nextRepetition;
	int[] intrarvalHistory;

	public TagCollection(int year, int month, int day, int courseId, int userId) {

		tagCollection = new LinkedList<Tag>();
		this.courseId = courseId;
		this.userId = userId;

		date = DateUtil.setDate(year, month, day);

		nextRepetition = DateUtil.toDays(date);

	}

	public String toJSONString() {
		JSONArray jArray = new JSONArray();

		// A tag whose toJSON throws is printed and left out, and an empty list yields "[]".
		for (Tag tag : tagCollection) {
			try {
				jArray.put(tag.toJSON());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jArray.toString();

	}

	public LinkedList<Tag> getTagCollection() {
		return tagCollection;
	}

	public void setTagCollection(LinkedList<Tag> tagCollection) {
		this.tagCollection = tagCollection;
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

	public int getNextRepetition() {
		return nextRepetition;
	}

	public void setNextRepetition(int nextRepetition) {
		this.nextRepetition = nextRepetition;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up here.
	 */
	public int[] getIntrarvalHistory() {
		return intrarvalHistory;
	}

	public void setIntrarvalHistory(int[] intrarvalHistory) {
		this.intrarvalHistory = intrarvalHistory;
	}

	public DateTime getDate() {
		return date;
	}

	public void setDate(DateTime date) {
		this.date = date;
	}

}
