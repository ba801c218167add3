/*
 * Holds the calendar days of one month for a course and user, and turns them into a JSON array.
 * The constructor uses DateUtil to store the month's first and last day as day counts. It also
 * records today both as a DateTime and as a day count, so callers can compare listed days against
 * the range and today. The list starts empty, and the getter returns the live list, so it is
 * filled either by adding to that list or through the setter.
 */
package pl.elnefen.olivegreen.model.api.calendar;

import java.util.LinkedList;

import org.joda.time.DateTime;
import org.json.JSONArray;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.dao.DAO;
import pl.elnefen.olivegreen.model.api.Entity;

public class CalendarDayCollection extends Entity {

	int courseId;
	int userId;
	DAO dao;
	LinkedList<CalendarDay> calendarDayCoollection;
	int dayFrom; // days (from beginning of time)
	int dayTo;
	int today;
	DateTime todayDate;
	
	
	public CalendarDayCollection(int year, int month, int day, int courseId, int userId) {
		calendarDayCoollection = new LinkedList<CalendarDay>();
		this.courseId = courseId;
		this.userId = userId;

		dayFrom = DateUtil.dayFrom(year, month);
		dayTo = DateUtil.dayTo(year, month);
		todayDate = DateUtil.today();
		today = DateUtil.toDays(todayDate);
	}

	/**
	 * A day whose toJSON throws is printed and skipped, so the array can hold fewer entries than
	 * the list, and an empty list gives "[]".
	 */
	public String toJSONString() {
		JSONArray jArray = new JSONArray();

		for (CalendarDay calendarDay : calendarDayCoollection) {
			try {
				jArray.put(calendarDay.toJSON());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jArray.toString();

	}

	public int getDayFrom() {
		return dayFrom;
	}

	public void setDayFrom(int dayFrom) {
		this.dayFrom = dayFrom;
	}

	public int getDayTo() {
		return dayTo;
	}

	public void setDayTo(int dayTo) {
		this.dayTo = dayTo;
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

	public LinkedList<CalendarDay> getCalendarDayCoollection() {
		return calendarDayCoollection;
	}

	public void setCalendarDayCoollection(LinkedList<CalendarDay> calendarDayCoollection) {
		this.calendarDayCoollection = calendarDayCoollection;
	}

	public int getToday() {
		return today;
	}

	public void setToday(int today) {
		this.today = today;
	}

	public DateTime getTodayDate() {
		return todayDate;
	}

	public void setTodayDate(DateTime todayDate) {
		this.todayDate = todayDate;
	}

}
