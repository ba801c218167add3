/*
 * Counts the repetitions due for a user's course, both as a single daily total and per day for a
 * month calendar. getNumber joins Repetitions with pages, the default tree, learned pages and
 * today's undone drills into one count. getMonth counts non-dismissed repetitions per
 * NextRepetition day within the month's day range. addDrillIfToday then adds to today's entry the
 * undone drills for pages whose last repetition was today. Day values are the integer day numbers
 * that the collection objects supply.
 */
package pl.elnefen.olivegreen.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.api.api.learn.NumberOfRepetitionsAndDrills;
import pl.elnefen.olivegreen.model.api.calendar.CalendarDay;
import pl.elnefen.olivegreen.model.api.calendar.CalendarDayCollection;

public class CalendarDao extends DatabaseConnection {

	public NumberOfRepetitionsAndDrills getNumber(Context ctx, int courseId, int userId) {
		NumberOfRepetitionsAndDrills numberOfRepetitionsAndDrills = new NumberOfRepetitionsAndDrills(courseId, userId);

		connection = Database.getInstance(ctx);

		// Today's date is bound inside the drills join itself, so only today's undone drills
		// attach to a repetition, and other repetitions get null drill columns.
		String tables = " Repetitions r "
				+ " left join pages p on p.courseId = r.courseId and p.number = r.pageNumber "
				+ " left join trees t on t.courseId = p.courseId and t.isDefault "
				+ " left join TreeNodes tn on tn.courseId = t.courseId and tn.treeNumber = t.number and tn.pageNumber = p.number "
				+ " left join LearnedPages i on i.userId = r.userId and i.courseId = r.courseId and i.pageNumber = r.pageNumber "
				+ " left join drills d on d.userId = i.userId and d.courseId = i.courseId and d.pageNumber = i.pageNumber and not d.done and d.date = ? ";

		String[] clomunsToShow = {" COUNT(*) AS Count "};

		// A repetition counts when it is due by today, or was repeated today and still has an
		// undone drill for today. It must also not be dismissed, its page must not be disabled,
		// and its page must not have been learned today. A page with no LearnedPages row is
		// excluded as well, because comparing a null date fails.
		String selection = "  r.userId = ? "
				+ " and r.courseId = ? "
				+ " and not r.dismissed "
				+ " and (? >= r.nextRepetition or (r.lastRepetition = ? and d.date = ?)) "
				+ " and not p.disabled "
				+ "and i.date <> ?";


		// The seven values follow placeholder order. The join's drill date comes first, then user
		// and course. Today then fills the due check, the last-repetition check, the drill date
		// and the learned-date check.
		String[] selectionArgs = new String[]{Integer.toString(numberOfRepetitionsAndDrills.getToday())
				, Integer.toString(userId)
				, Integer.toString(courseId)
				, Integer.toString(numberOfRepetitionsAndDrills.getToday())
				, Integer.toString(numberOfRepetitionsAndDrills.getToday())
				, Integer.toString(numberOfRepetitionsAndDrills.getToday())
				, Integer.toString(numberOfRepetitionsAndDrills.getToday())
		};
		Cursor cursor = connection.select(tables, clomunsToShow, selection, selectionArgs, null, null, null);
		numberOfRepetitionsAndDrills.setNumber(loadFromCursor(cursor));
		return numberOfRepetitionsAndDrills;
	}

	private int loadFromCursor(Cursor cursor) {

		// COUNT(*) without grouping yields one row; the zero path covers a cursor with none.
		if (cursor.moveToNext()) {
			int count = cursor.getInt(cursor.getColumnIndex("Count"));
			cursor.close();
			return count;
		}
		cursor.close();
		return 0;
	}

	private int getTodaysDrillsFromRepetitions(Context ctx, CalendarDayCollection calendarDayCollection, int courseId, int userId) {

		connection = Database.getInstance(ctx);

		// Comma joins act as inner joins. A drill counts only if it has a matching non-dismissed
		// repetition last repeated on the drill's date and a learned page whose date differs from
		// it.
		String tables = " LearnedPages LP, Drills D, Repetitions R ";

		String[] clomunsToShow = {" COUNT(*) AS Count"};

		// SQLite numbers $ parameters by their first appearance, so the three arguments fill
		// UserId, CourseId and Date in that order.
		String selection = " D.UserId = $UserId "
				+ "  AND D.CourseId = $CourseId "
				+ "  AND D.Date = $Date "
				+ "  AND NOT D.Done "
				+ "  AND R.UserId = D.UserId "
				+ "  AND R.CourseId = D.CourseId "
				+ "  AND R.PageNumber = D.PageNumber "
				+ "  AND R.LastRepetition = D.Date "
				+ "  AND NOT R.Dismissed "
				+ "  AND LP.UserId = D.UserId "
				+ "  AND LP.CourseId = D.CourseId "
				+ "  AND LP.PageNumber = D.PageNumber "
				+ "  AND LP.Date <> D.Date";


		String[] selectionArgs = new String[]{Integer.toString(userId)
				,Integer.toString(courseId)
				,Integer.toString(calendarDayCollection.getToday())};
		Cursor cursor = connection.select(tables, clomunsToShow, selection, selectionArgs, null, null, null);

		return loadDrillsFromCursor(cursor);
	}

	private CalendarDayCollection addDrillIfToday(CalendarDayCollection calendarDayCollection, int courseId, int userId) {


		for(CalendarDay calendarDay : calendarDayCollection.getCalendarDayCoollection()) {
			// Only the entry whose next repetition day equals today is increased; if no repetition
			// is due today, today's drills are added to no entry.
			if(calendarDay.getNextRepDate().equals(calendarDayCollection.getTodayDate())) {
				Log.d("liczba: ", " nextRepDate: " + calendarDay.getNextRepDate() +  " getTodayDate  count: "+ calendarDay.getCount() + "today drills from rep"+ getTodaysDrillsFromRepetitions(MyApp.context(), calendarDayCollection, courseId, userId) );
				// For example, 5 repetitions due today and 2 undone drills from today's
				// repetitions give a count of 7.
				calendarDay.setCount(calendarDay.getCount() + getTodaysDrillsFromRepetitions(MyApp.context(), calendarDayCollection, courseId, userId));
			}
		}

		return calendarDayCollection;
	}

	private void loadRepetitionsFromCursor(Cursor cursor, CalendarDayCollection calendarDayCollection) {

		while (cursor.moveToNext()) {
			// Each row becomes one CalendarDay carrying the collection's user and course, the day
			// number and that day's count.
			calendarDayCollection.getCalendarDayCoollection().add(
					new CalendarDay(
							calendarDayCollection.getUserId(),
							calendarDayCollection.getCourseId(),
							cursor.getInt(
									cursor.getColumnIndex(DbConfig.TableRepetitionsConfig.NextRepetition.name())
							),
							cursor.getInt(
									cursor.getColumnIndex("Count")
							)
					)
			);
		}

		cursor.close();

	}

	private int loadDrillsFromCursor(Cursor cursor) {

		if (cursor.moveToNext()) {
			int count = cursor.getInt(cursor.getColumnIndex("Count"));
			cursor.close();
			return count;
		}
		cursor.close();
		return 0;
	}

	public CalendarDayCollection getMonth(Context ctx, int year, int month, int day, int courseId, int userId) {
		CalendarDayCollection calendarDayCollection = new CalendarDayCollection(year, month, day, courseId, userId);
		connection = Database.getInstance(ctx);

		String[] clomunsToShow = { "NextRepetition", " COUNT(*) AS Count " };
		String selection = " UserId = $UserId "
				+ "  AND CourseId = $CourseId "
				+ "  AND NextRepetition >= $DaysFrom "
				+ "  AND NextRepetition <= $DaysTo "
				+ "  AND NOT Dismissed ";
		// The arguments follow the $ names in order: user, course, then the collection's first and
		// last day numbers, both bounds inclusive.
		String[] selectionArgs = new String[]{Integer.toString(userId), Integer.toString(courseId),
				Integer.toString(calendarDayCollection.getDayFrom()),
				Integer.toString(calendarDayCollection.getDayTo())
		};

		// NextRepetition is passed as the grouping and ordering column, so each row is one due day
		// with its count, in ascending day order.
		Cursor cursor = connection.select("Repetitions", clomunsToShow, selection, selectionArgs, "NextRepetition", null, "NextRepetition");
		loadRepetitionsFromCursor(cursor, calendarDayCollection);
		// The per-day list is complete before today's drills are added to it.
		return addDrillIfToday(calendarDayCollection, courseId, userId);
	}
}
