/*
 * Reads, writes and purges rows of the LearnedPages table, keyed by course, user and page number.
 * Every public method first points the inherited connection field at the shared Database instance,
 * then issues a parameterized statement. Reads pass the Cursor to one of two loaders, which copy
 * each row into a LearnedPagesEntity and close the cursor. Modified is kept as epoch milliseconds,
 * the unit that both the synchronization query and the purge compare against.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;
import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.model.table.learn.LearnedPagesEntity;

public class LearnedPageDao extends DatabaseConnection {

	public long insert(Context ctx, LearnedPagesEntity learnedPagesEntity) {
		connection = Database.getInstance(ctx);
		return connection.insert("LearnedPages", toContentValues(learnedPagesEntity));
	}

	/**
	 * The key for the WHERE clause is read from the entity itself. Since toContentValues writes
	 * every column, the matched row is fully overwritten; returns true when at least one row
	 * changed.
	 */
	public boolean update(Context ctx, LearnedPagesEntity learnedPagesEntity) {
		connection = Database.getInstance(ctx);
		String whereClause = "CourseId=? AND UserId=? AND PageNumber=?";
		String[] whereArgs = new String[] { Integer.toString(learnedPagesEntity.getCourseId()),
				Integer.toString(learnedPagesEntity.getUserId()), Integer.toString(learnedPagesEntity.getPageNumber()) };
		return connection.update("LearnedPages", toContentValues(learnedPagesEntity), whereClause, whereArgs) > 0;
	}

	/**
	 * Returns this course and user's pages modified strictly after the given moment, measured in
	 * milliseconds.
	 */
	public LinkedList<LearnedPagesEntity> getSynchronizables(Context ctx, int courseId, int userId, DateTime modified) {
		connection = Database.getInstance(ctx);

		String[] clomunsToShow = null;

		String selection = "CourseId=? AND UserId=? AND Modified>?";

		String[] selectionArgs = new String[] { Integer.toString(courseId), Integer.toString(userId),
				Long.toString(modified.getMillis()) };

		Cursor cursor = connection.select("LearnedPages", clomunsToShow, selection, selectionArgs, null, null, null);

		return loadFromCursor(cursor);
	}

	public LinkedList<LearnedPagesEntity> select(Context ctx, int courseId, int userId, int pageNumber) {

		connection = Database.getInstance(ctx);

		String[] clomunsToShow = null;

		String selection = "CourseId=? AND UserId=? AND PageNumber=?";

		String[] selectionArgs = new String[] { Integer.toString(courseId), Integer.toString(userId),
				Integer.toString(pageNumber) };

		Cursor cursor = connection.select("LearnedPages", clomunsToShow, selection, selectionArgs, null, null, null);

		return loadFromCursor(cursor, courseId, userId, pageNumber);
	}

	/**
	 * Deletes pages across all courses and users whose Modified is at or before the date, and
	 * returns the number removed. With a date 5000 ms after the epoch, rows stamped 5000 and 4999
	 * are deleted while 5001 stays.
	 */
	public int delete(Context ctx, Date date) {
		connection = Database.getInstance(ctx);

		String whereClause = "Modified<=?";

		String[] whereArgs = new String[] { Long.toString(date.getTime()) };

		return connection.delete("LearnedPages", whereClause, whereArgs);
	}

	/**
	 * Every column is written unconditionally, so getModified must be non-null or getMillis throws
	 * before any database call is made.
	 */
	private ContentValues toContentValues(LearnedPagesEntity learnedPagesEntity) {
		ContentValues rowToCreate = new ContentValues();

		rowToCreate.put(DbConfig.TableLearnedPagesConfig.UserId.name(), learnedPagesEntity.getUserId());
		rowToCreate.put(DbConfig.TableLearnedPagesConfig.CourseId.name(), learnedPagesEntity.getCourseId());
		rowToCreate.put(DbConfig.TableLearnedPagesConfig.PageNumber.name(), learnedPagesEntity.getPageNumber());
		rowToCreate.put(DbConfig.TableLearnedPagesConfig.Date.name(), learnedPagesEntity.getDate());
		rowToCreate.put(DbConfig.TableLearnedPagesConfig.Modified.name(), learnedPagesEntity.getModified().getMillis());

		return rowToCreate;
	}

	/**
	 * The constructor receives the query arguments, but each field is then overwritten from the
	 * row. Columns are looked up by names from DbConfig.TableDrillsConfig, so those names must
	 * match the LearnedPages columns.
	 */
	private LinkedList<LearnedPagesEntity> loadFromCursor(Cursor cursor, int courseId, int userId, int pageNumber) {

		LinkedList<LearnedPagesEntity> learnedPagesEntityList = new LinkedList<LearnedPagesEntity>();

		LearnedPagesEntity learnedPagesEntity;

		while (cursor.moveToNext()) {

			learnedPagesEntity = new LearnedPagesEntity(userId, courseId, pageNumber);

			learnedPagesEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.UserId.name())));
			learnedPagesEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.CourseId
					.name())));
			learnedPagesEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.PageNumber
					.name())));
			learnedPagesEntity.setDate(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Date.name())));
			// Modified is read as text and parsed; a NULL value makes Long.parseLong throw.
			learnedPagesEntity.setModified(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.Modified.name()))));

			learnedPagesEntityList.add(learnedPagesEntity);
		}

		cursor.close();

		return learnedPagesEntityList;
	}

	/**
	 * Loader for getSynchronizables, with the same mapping as above but starting from an empty
	 * entity. An empty cursor gives an empty list, and the cursor is closed after the last row.
	 */
	private LinkedList<LearnedPagesEntity> loadFromCursor(Cursor cursor) {

		LinkedList<LearnedPagesEntity> learnedPagesEntityList = new LinkedList<LearnedPagesEntity>();

		LearnedPagesEntity learnedPagesEntity;

		while (cursor.moveToNext()) {

			learnedPagesEntity = new LearnedPagesEntity();

			learnedPagesEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.UserId.name())));
			learnedPagesEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.CourseId
					.name())));
			learnedPagesEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.PageNumber
					.name())));
			learnedPagesEntity.setDate(cursor.getInt(cursor.getColumnIndex(DbConfig.TableDrillsConfig.Date.name())));
			learnedPagesEntity.setModified(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableDrillsConfig.Modified.name()))));

			learnedPagesEntityList.add(learnedPagesEntity);
		}

		cursor.close();

		return learnedPagesEntityList;
	}

}
