/*
 * Reads and writes rows of the LearnedCourses table for one course and user pair. Each public
 * method first points the inherited connection field at the shared Database instance and builds a
 * parameterized filter on CourseId and UserId. The resulting Cursor goes to one of two private
 * loaders, which copy the columns into objects and close the cursor. toContentValues is the single
 * write mapping for both insert and update, so a column added to the table must be added there and
 * in the loader. Timestamps travel as epoch milliseconds in both directions.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import net.elnefen.common.algorithm.model.OptimizationRecord;
import net.elnefen.common.algorithm.record.RecordDeserializer;
import net.elnefen.common.algorithm.record.RecordSerializer;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.logic.learn.AndroidRecordDataFactory;
import pl.elnefen.olivegreen.logic.learn.SynchronizationRecordDataFactory;
import pl.elnefen.olivegreen.model.api.learncourses.LearntCourses;
import pl.elnefen.olivegreen.model.table.learn.LearnedCourseEntity;

public class LearnedCourseDao extends DatabaseConnection {

	/**
	 * Returns whatever connection.insert yields for the new row. The row content comes wholly from
	 * toContentValues, so entity fields left null are omitted and take the table's defaults, apart
	 * from OptRec, which is always written.
	 */
	public long insert(Context ctx, LearnedCourseEntity learnedCourseEntity) {
		connection = Database.getInstance(ctx);
		return connection.insert("LearnedCourses", toContentValues(learnedCourseEntity));
	}

	/**
	 * Matches rows on the courseId and userId arguments, not on the ids inside the entity, and
	 * returns true when at least one row changed. Because toContentValues skips null fields, an
	 * entity with only a few fields set updates just those columns, while a null OptRec clears the
	 * stored record.
	 */
	public boolean update(Context ctx, LearnedCourseEntity learnedCourseEntity, int courseId, int userId) {
		connection = Database.getInstance(ctx);
		String whereClause = "CourseId=? AND UserId=?";
		String[] whereArgs = new String[] { Integer.toString(courseId), Integer.toString(userId) };
		return connection.update("LearnedCourses", toContentValues(learnedCourseEntity), whereClause, whereArgs) > 0;
	}

	/**
	 * Returns the rows of this course and user whose Modified value is strictly later than the
	 * given moment. The moment is compared as epoch milliseconds, the same unit toContentValues
	 * stores, so a row whose Modified equals the argument is not returned.
	 */
	public LinkedList<LearnedCourseEntity> getSynchronizables(Context ctx, int courseId, int userId, DateTime modified) {
		connection = Database.getInstance(ctx);

		// A null projection fetches every column, which loadFromCursor(Cursor) relies on because
		// it looks each of them up by name.
		String[] clomunsToShow = null;

		String selection = "CourseId=? AND UserId=? AND Modified>?";

		String[] selectionArgs = new String[] { Integer.toString(courseId), Integer.toString(userId),
				Long.toString(modified.getMillis()) };

		Cursor cursor = connection.select("LearnedCourses", clomunsToShow, selection, selectionArgs, null, null, null);

		return loadFromCursor(cursor);
	}

	/**
	 * Uses the same filter as getSynchronizables without the time bound, and returns an empty list
	 * when no row matches.
	 */
	public LinkedList<LearnedCourseEntity> select(Context ctx, int courseId, int userId) {

		connection = Database.getInstance(ctx);

		String[] clomunsToShow = null;

		String selection = "CourseId=? AND UserId=?";

		String[] selectionArgs = new String[] { Integer.toString(courseId), Integer.toString(userId) };

		Cursor cursor = connection.select("LearnedCourses", clomunsToShow, selection, selectionArgs, null, null, null);

		return loadFromCursor(cursor);
	}

	/**
	 * Runs the same query as select but maps each row to a LearntCourses built from the argument
	 * ids, carrying only the last page and selected unit values.
	 */
	public LinkedList<LearntCourses> selectLearntCourses(Context ctx, int courseId, int userId) {

		connection = Database.getInstance(ctx);

		String[] clomunsToShow = null;

		String selection = "CourseId=? AND UserId=?";

		String[] selectionArgs = new String[] { Integer.toString(courseId), Integer.toString(userId) };

		Cursor cursor = connection.select("LearnedCourses", clomunsToShow, selection, selectionArgs, null, null, null);

		return loadFromCursor(cursor, courseId, userId);
	}

	/**
	 * Builds the column map shared by insert and update. Nullable fields are added only when set,
	 * so on update their absence leaves the stored column untouched.
	 */
	private ContentValues toContentValues(LearnedCourseEntity learnedCourseEntity) {
		ContentValues rowToCreate = new ContentValues();

		if (learnedCourseEntity.getOptRec() != null) {
			// Round-trips the record through the synchronization serializer; the result is not used
			AndroidRecordDataFactory androidRecordDataFactory = new AndroidRecordDataFactory();
			RecordDeserializer recordDeserializerAndroid = androidRecordDataFactory.createDeserializer();

			OptimizationRecord optimizationRecord = recordDeserializerAndroid.deserialize(learnedCourseEntity
					.getOptRec());

			SynchronizationRecordDataFactory synchronizationRecordDataFactory = new SynchronizationRecordDataFactory();
			RecordSerializer recordSerializerSynch = synchronizationRecordDataFactory.createSerializer();
			byte[] base = recordSerializerSynch.serialize(optimizationRecord);

			new String(base);
		}
		if (learnedCourseEntity.getUserId() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.UserId.name(), learnedCourseEntity.getUserId());
		}

		if (learnedCourseEntity.getCourseId() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.CourseId.name(), learnedCourseEntity.getCourseId());
		}
		if (learnedCourseEntity.getTreeNumber() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.TreeNumber.name(), learnedCourseEntity.getTreeNumber());
		}
		if (learnedCourseEntity.getPagesPerDay() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.PagesPerDay.name(),
					learnedCourseEntity.getPagesPerDay());
		}
		if (learnedCourseEntity.getToday() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.Today.name(), learnedCourseEntity.getToday());
		}
		if (learnedCourseEntity.getTodayDone() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.TodayDone.name(), learnedCourseEntity.getTodayDone());
		}
		if (learnedCourseEntity.getLastPageNum() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.LastPageNum.name(),
					learnedCourseEntity.getLastPageNum());
		}
		if (learnedCourseEntity.getSelectedUnitNumber() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name(),
					learnedCourseEntity.getSelectedUnitNumber());
		}
		if (learnedCourseEntity.getRequestedFI() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.RequestedFI.name(), learnedCourseEntity.getRequestedFI());
		}
		// OptRec is the one field written even when null: putNull stores SQL NULL, so an update
		// removes any earlier record instead of keeping it.
		if (learnedCourseEntity.getOptRec() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.OptRec.name(), learnedCourseEntity.getOptRec());

		} else {
			rowToCreate.putNull("OptRec");
		}

		if (learnedCourseEntity.getFlags() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.Flags.name(), learnedCourseEntity.getFlags());
		}
		if (learnedCourseEntity.getRevision() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.Revision.name(), learnedCourseEntity.getRevision());
		}
		// DateTime values are stored as epoch milliseconds. For example, a modification time 1500
		// ms after the epoch is stored as 1500, which is the value the Modified>? filter in
		// getSynchronizables compares against.
		if (learnedCourseEntity.getModified() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.Modified.name(), learnedCourseEntity.getModified()
					.getMillis());
		}
		if (learnedCourseEntity.getLastSynchronized() != null) {
			rowToCreate.put(DbConfig.TableLearnedCoursesConfig.LastSynchronized.name(), learnedCourseEntity
					.getLastSynchronized().getMillis());
		}

		return rowToCreate;
	}

	/**
	 * Loader for selectLearntCourses. The ids come from the arguments, which equal the row values
	 * because the query filtered on them. The cursor is closed after the loop, including when no
	 * rows match.
	 */
	private LinkedList<LearntCourses> loadFromCursor(Cursor cursor, int courseId, int userId) {

		LinkedList<LearntCourses> learntCoursesList = new LinkedList<LearntCourses>();

		LearntCourses learntCourses;

		while (cursor.moveToNext()) {

			learntCourses = new LearntCourses(courseId, userId);

			learntCourses.setLastPageNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastPageNum.name())));
			learntCourses.setSelectedUnitNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name())));

			learntCoursesList.add(learntCourses);
		}

		cursor.close();

		return learntCoursesList;
	}

	/**
	 * Copies each row into a new LearnedCourseEntity and closes the cursor once all rows are read;
	 * an empty cursor gives an empty list.
	 */
	private LinkedList<LearnedCourseEntity> loadFromCursor(Cursor cursor) {

		LinkedList<LearnedCourseEntity> learnedCourseEntityList = new LinkedList<LearnedCourseEntity>();

		LearnedCourseEntity learnedCourseEntity;

		while (cursor.moveToNext()) {

			learnedCourseEntity = new LearnedCourseEntity();
			learnedCourseEntity.setUserId(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.UserId.name())));
			learnedCourseEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.CourseId
					.name())));
			learnedCourseEntity.setTreeNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TreeNumber.name())));
			learnedCourseEntity.setPagesPerDay(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.PagesPerDay.name())));
			learnedCourseEntity.setToday(cursor.getInt(cursor.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Today
					.name())));
			learnedCourseEntity.setTodayDone(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.TodayDone.name())));
			learnedCourseEntity.setLastPageNum(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastPageNum.name())));
			learnedCourseEntity.setSelectedUnitNumber(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.SelectedUnitNumber.name())));
			learnedCourseEntity.setRequestedFI(cursor.getFloat(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.RequestedFI.name())));
			// OptRec is returned as the stored bytes, not as a deserialized record.
			learnedCourseEntity.setOptRec(cursor.getBlob(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.OptRec.name())));
			learnedCourseEntity.setFlags(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Flags.name())));
			learnedCourseEntity.setRevision(cursor.getInt(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Revision.name())));
			// Modified and LastSynchronized are read as text and parsed back to milliseconds, so
			// each must hold a value. A NULL column yields a null string, and Long.parseLong then
			// throws NumberFormatException.
			learnedCourseEntity.setModified(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.Modified.name()))));
			learnedCourseEntity.setLastSynchronized(Long.parseLong(cursor.getString(cursor
					.getColumnIndex(DbConfig.TableLearnedCoursesConfig.LastSynchronized.name()))));

			learnedCourseEntityList.add(learnedCourseEntity);
		}
		cursor.close();

		return learnedCourseEntityList;
	}
}
