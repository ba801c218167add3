/*
 * Reads and writes rows of the Repetitions table, each keyed by CourseId, UserId and PageNumber.
 * Every public method first sets the inherited connection field from Database.getInstance, builds
 * a where clause with ? placeholders and string arguments, and passes both to that connection.
 * toContentValues turns entities into columns and the one-argument loadFromCursor turns them back;
 * both use the TableRepetitionsConfig names. The daily query instead joins pages, tree nodes,
 * learned pages and drills, and fills a RepetitionCollection through the private loadFromCursor.
 * Modified is stored as epoch milliseconds, so the time filters compare plain numbers.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.Date;
import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig.TablePagesConfig;
import pl.elnefen.olivegreen.activity.database.DbConfig.TableRepetitionsConfig;
import pl.elnefen.olivegreen.activity.database.DbConfig.TableTreeNodesConfig;
import pl.elnefen.olivegreen.api.api.learn.Repetition;
import pl.elnefen.olivegreen.api.api.learn.RepetitionCollection;
import pl.elnefen.olivegreen.model.table.learn.RepetitionEntity;

public class RepetitionDao extends DatabaseConnection {

    /**
     * Adds one row built from every field of the entity and returns whatever connection.insert
     * reports for it.
     */
    public long insert(Context ctx, RepetitionEntity repetitionEntity) {
        connection = Database.getInstance(ctx);
        return connection.insert("Repetitions", toContentValues(repetitionEntity));
    }

    /**
     * Matches the row by the entity's own course, user and page; the key columns are rewritten
     * with the same values. Returns true only when the update count is above zero, so false means
     * no row had that key and nothing was created.
     */
    public boolean update(Context ctx, RepetitionEntity repetitionEntity) {
        connection = Database.getInstance(ctx);
        String whereClause = "CourseId=? AND UserId=? AND PageNumber=?";
        String[] whereArgs = new String[] {Integer.toString(repetitionEntity.getCourseId()), Integer.toString(repetitionEntity.getUserId()), Integer.toString(repetitionEntity.getPageNumber())};
        return connection.update("Repetitions", toContentValues(repetitionEntity), whereClause, whereArgs) > 0;
    }

    /**
     * Returns the rows for one course and user changed strictly after the given instant. For
     * example, with modified at 1000 ms a row with Modified 1001 is returned and one with 1000 is
     * not. This works because toContentValues stores Modified as getMillis().
     */
    public LinkedList<RepetitionEntity> getSynchronizables(Context ctx, int courseId, int userId, DateTime modified) {
        connection = Database.getInstance(ctx);
        String[] clomunsToShow = null;
        String selection = "CourseId=? AND UserId=? AND Modified>?";
        Log.d("repetition", Long.toString(modified.getMillis()));
        String[] selectionArgs = new String[] {Integer.toString(courseId), Integer.toString(userId), Long.toString(modified.getMillis())};
        Cursor cursor = connection.select("Repetitions", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Builds the day's work list for one tree, where today is a day number compared directly with
     * LastRepetition, NextRepetition, LP.Date and D.Date.
     */
    public RepetitionCollection select(Context ctx, int  courseId, int userId, int treeNumber, int today) {
        RepetitionCollection repetitionCollection = new RepetitionCollection(courseId, userId, treeNumber);
        connection = Database.getInstance(ctx);
        // The LEFT JOIN keeps a learned page even when it has no drill; the D columns are NULL
        // unless an undone drill dated today exists for the same user, course and page.
        String tables = "Repetitions R, Pages P, TreeNodes TN, LearnedPages LP "
                + " LEFT JOIN Drills D ON D.UserId = LP.UserId AND D.CourseId = LP.CourseId AND D.PageNumber = LP.PageNumber AND NOT D.Done AND D.Date = ? ";
        // The computed columns are SQL comparisons yielding 1 or 0. With today = 100,
        // LastRepetition 100 gives IntroducedToday 1 and IsRepetition 0, while LastRepetition 95
        // gives 0 and 1. IFNULL turns the NULL from a missing drill into IsDrill 0.
        String[] clomunsToShow = new String[] {"P.Number", "TN.LT", "TN.RT", "TN.Depth", " R.LastRepetition = ? AS IntroducedToday "
                , " R.LastRepetition < ? AS IsRepetition ", " IFNULL(D.UserId > 0, 0) AS IsDrill "};
        // A row qualifies if its page is enabled, sits in the requested tree, was learned on a day
        // other than today and is not dismissed. It must also be due or already repeated today:
        // with today = 100, NextRepetition 98 qualifies, and NextRepetition 105 qualifies only if
        // LastRepetition is 100.
        String selection = "P.CourseId = R.CourseId "
                + " AND P.Number = R.PageNumber "
                + " AND NOT P.Disabled "
                + " AND TN.CourseId = R.CourseId "
                + " AND TN.TreeNumber = ? "
                + " AND TN.PageNumber = R.PageNumber "
                + " AND LP.UserId = R.UserId "
                + " AND LP.CourseId = R.CourseId "
                + " AND LP.PageNumber = R.PageNumber "
                + " AND LP.Date <> ? "
                + " AND R.UserId = ? "
                + " AND R.CourseId = ? "
                + " AND (R.NextRepetition <= ? OR R.LastRepetition = ?) "
                + " AND NOT R.Dismissed ";
        // The nine arguments follow the order the placeholders take in the SELECT ... FROM ...
        // WHERE statement: two in the column list, one in the drill join, then TreeNumber,
        // LP.Date, UserId, CourseId, NextRepetition and LastRepetition.
        String[] selectionArgs = new String[] {Integer.toString(today), Integer.toString(today), Integer.toString(today), Integer.toString(treeNumber), Integer.toString(today),
                Integer.toString(userId), Integer.toString(courseId), Integer.toString(today), Integer.toString(today)};
        String groupBy = null;
        String having = null;
        // Ascending order puts non-drill rows (IsDrill 0) before drills, then sorts by drill
        // counter, shorter intervals and finally tree position LT.
        String orderBy = "IsDrill, D.Counter, R.Interval, TN.LT";
        Cursor cursor = connection.select(tables, clomunsToShow, selection, selectionArgs, groupBy, having, orderBy);
        // Writes every row to the log; dumpCursor restores the cursor position afterwards, so the
        // loader still starts at the first row.
        DatabaseUtils.dumpCursor(cursor);
        return loadFromCursor(cursor, repetitionCollection);
    }

    /**
     * Returns a list because the selection may match any number of rows; it is empty when none
     * match.
     */
    public LinkedList<RepetitionEntity> select(Context ctx, int courseId, int userId, int pageNumber) {
        connection = Database.getInstance(ctx);
        String[] clomunsToShow = null;
        String selection = "CourseId=? AND UserId=? AND PageNumber=?";
        String[] selectionArgs = new String[] {Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageNumber)};
        Cursor cursor = connection.select("Repetitions", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Removes rows for all courses and users whose Modified is at or before the given time in
     * milliseconds, and returns the number deleted.
     */
    public int delete(Context ctx, Date date) {
        connection = Database.getInstance(ctx);
        String whereClause = "Modified<=?";
        String[] whereArgs = new String[] {Long.toString(date.getTime())};
        return connection.delete("Repetitions", whereClause, whereArgs);
    }

    public int delete(Context ctx, int courseId, int userId) {
        connection = Database.getInstance(ctx);
        // The subquery is an anti-join: the LEFT JOIN leaves LP.PageNumber NULL for repetitions
        // whose page has no LearnedPages row. Only those pages are deleted for this course and
        // user.
        String whereClause = "CourseId = ? "
                + "AND UserId = ? "
                + "AND PageNumber IN ( "
                        + "SELECT R.PageNumber "
                        + " FROM Repetitions R LEFT JOIN LearnedPages LP ON "
                                + "(R.UserId = LP.UserId AND R.CourseId = LP.CourseId AND R.PageNumber = LP.PageNumber) "
                        + " WHERE R.UserId = ? AND R.CourseId = ? "
                        + "AND LP.PageNumber IS NULL )";
        // The arguments follow placeholder order: the outer clause takes course then user, and the
        // subquery takes user then course.
        String[] whereArgs = new String[] {Integer.toString(courseId), Integer.toString(userId), Integer.toString(userId), Integer.toString(courseId)};
        return connection.delete("Repetitions", whereClause, whereArgs);
    }

    /**
     * Maps every entity field onto its TableRepetitionsConfig column. getModified() must not be
     * null, since its getMillis() value becomes the Modified number used by the time filters.
     */
    private ContentValues toContentValues(RepetitionEntity repetitionEntity) {
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(TableRepetitionsConfig.UserId.name(), repetitionEntity.getUserId());
        rowToCreate.put(TableRepetitionsConfig.CourseId.name(), repetitionEntity.getCourseId());
        rowToCreate.put(TableRepetitionsConfig.PageNumber.name(), repetitionEntity.getPageNumber());
        rowToCreate.put(TableRepetitionsConfig.LastRepetition.name(), repetitionEntity.getLastRepetition());
        rowToCreate.put(TableRepetitionsConfig.Interval.name(), repetitionEntity.getInterval());
        rowToCreate.put(TableRepetitionsConfig.NextRepetition.name(), repetitionEntity.getNextRepetition());
        rowToCreate.put(TableRepetitionsConfig.AFactor.name(), repetitionEntity.getAFactor());
        rowToCreate.put(TableRepetitionsConfig.UFactor.name(), repetitionEntity.getUFactor());
        rowToCreate.put(TableRepetitionsConfig.EstimatedFI.name(), repetitionEntity.getEstimatedFi());
        rowToCreate.put(TableRepetitionsConfig.ExpectedFI.name(), repetitionEntity.getExpectedFi());
        rowToCreate.put(TableRepetitionsConfig.NormalizedGrade.name(), repetitionEntity.getNormalizedGrade());
        rowToCreate.put(TableRepetitionsConfig.FirstGrade.name(), repetitionEntity.getFirstGrade());
        rowToCreate.put(TableRepetitionsConfig.Grades.name(), repetitionEntity.getGrades());
        rowToCreate.put(TableRepetitionsConfig.Lapses.name(), repetitionEntity.getLapses());
        rowToCreate.put(TableRepetitionsConfig.Repetitions.name(), repetitionEntity.getRepetitions());
        rowToCreate.put(TableRepetitionsConfig.RepetitionsCategory.name(), repetitionEntity.getRepetitionsCategory());
        rowToCreate.put(TableRepetitionsConfig.IntervalHistory.name(), repetitionEntity.getIntervalHistory());
        rowToCreate.put(TableRepetitionsConfig.Dismissed.name(), repetitionEntity.isDismissed());
        rowToCreate.put(TableRepetitionsConfig.Modified.name(), repetitionEntity.getModified().getMillis());
        return rowToCreate;
    }

    /**
     * Reads each remaining row into an entity by column name and returns them in cursor order. An
     * empty cursor gives an empty list.
     */
    public LinkedList<RepetitionEntity> loadFromCursor(Cursor cursor) {
        LinkedList<RepetitionEntity> repetitionEntitiesList = new LinkedList<RepetitionEntity>();
        while (cursor.moveToNext()) {
            RepetitionEntity repetitionEntity = new RepetitionEntity();
            repetitionEntity.setUserId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.UserId.name())));
            repetitionEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.CourseId.name())));
            repetitionEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.PageNumber.name())));
            repetitionEntity.setLastRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.LastRepetition.name())));
            repetitionEntity.setInterval(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Interval.name())));
            repetitionEntity.setNextRepetition(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.NextRepetition.name())));
            repetitionEntity.setAFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.AFactor.name())));
            repetitionEntity.setUFactor(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.UFactor.name())));
            repetitionEntity.setEstimatedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.EstimatedFI.name())));
            repetitionEntity.setExpectedFi(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.ExpectedFI.name())));
            repetitionEntity.setNormalizedGrade(cursor.getFloat(cursor.getColumnIndex(TableRepetitionsConfig.NormalizedGrade.name())));
            repetitionEntity.setFirstGrade(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.FirstGrade.name())));
            repetitionEntity.setGrades(cursor.getInt(cursor.getColumnIndex(TableRepetitionsConfig.Grades.name())));
            repetitionEntity.setLapses(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Lapses.name())));
            repetitionEntity.setRepetitions(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.Repetitions.name())));
            repetitionEntity.setRepetitionsCategory(cursor.getShort(cursor.getColumnIndex(TableRepetitionsConfig.RepetitionsCategory.name())));
            repetitionEntity.setIntervalHistory(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.IntervalHistory.name())));
            repetitionEntity.setDismissed(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.Dismissed.name())));
            // Modified is read as text and parsed, so the column must hold a numeric value such as
            // the millis written by toContentValues.
            repetitionEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableRepetitionsConfig.Modified.name()))));
            repetitionEntitiesList.add(repetitionEntity);
        }
        // The cursor is closed here, so callers must not use it after passing it in.
        cursor.close();
        return repetitionEntitiesList;
    }

    /**
     * Turns each row of the daily query into a Repetition and appends it to the list from
     * getRepetitionCollection. The course id comes from the collection, not the row. Columns are
     * looked up by the enum names and the AS aliases, which must match the result column names the
     * query yields.
     */
    private RepetitionCollection loadFromCursor(Cursor cursor, RepetitionCollection repetitionCollection){
        while (cursor.moveToNext()) {
            LinkedList<Repetition> repetitions = repetitionCollection.getRepetitionCollection();
            int courseId = repetitionCollection.getCourseId();
            int number = cursor.getInt(cursor.getColumnIndex(TablePagesConfig.Number.name()));
            int lt = cursor.getInt(cursor.getColumnIndex(TableTreeNodesConfig.LT.name()));
            int rt = cursor.getInt(cursor.getColumnIndex(TableTreeNodesConfig.RT.name()));
            int depth = cursor.getInt(cursor.getColumnIndex(TableTreeNodesConfig.Depth.name()));
            int isDrill = cursor.getInt(cursor.getColumnIndex("IsDrill"));
            int isRepetition = cursor.getInt(cursor.getColumnIndex("IsRepetition"));
            int introducedToday = cursor.getInt(cursor.getColumnIndex("IntroducedToday"));
            repetitions.add(new Repetition(courseId, number, lt, rt, depth, isDrill, isRepetition, introducedToday));
        }
        // Closes the cursor once all rows are consumed.
        cursor.close();
        return repetitionCollection;
    }
}
