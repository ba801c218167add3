/*
 * Persists DrillEntity rows in the Drills table, where a drill is addressed by CourseId, UserId
 * and PageNumber together. Each method resolves the connection from Database.getInstance(context)
 * and binds its filter values as strings in the order the placeholders appear. The clauses list
 * the key columns in differing orders, so each argument array must follow its own clause. Lists
 * come back through loadFromCursor, which closes the cursor, while
 * selectTodayDrillsFromRepetitions hands an open cursor to its caller.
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
import pl.elnefen.olivegreen.activity.database.DbConfig.TableDrillsConfig;
import pl.elnefen.olivegreen.model.table.learn.DrillEntity;

/**
 * Stores data of the drills.
 * Drill is identified by combination of UserId, CourseId and the PageNumber.
 */
public class DrillDao extends DatabaseConnection {

    public long insert(Context context, DrillEntity drillEntity) {
        connection = Database.getInstance(context);
        return connection.insert("Drills", toContentValues(drillEntity));
    }

    /**
     * Rewrites all mapped columns of the row matching the entity's key, key columns included, and
     * returns true when at least one row was affected.
     */
    public boolean update(Context context, DrillEntity drillEntity) {
        connection = Database.getInstance(context);
        String whereClause = TableDrillsConfig.CourseId.name() + "=? AND " + TableDrillsConfig.UserId.name() + "=? AND " +
                TableDrillsConfig.PageNumber.name() + "=?";
        String[] whereArgs = {Integer.toString(drillEntity.getCourseId()), Integer.toString(drillEntity.getUserId()), Integer.toString(drillEntity.getPageNumber())};
        return connection.update("Drills", toContentValues(drillEntity), whereClause, whereArgs) > 0;
    }

    public int delete(Context context, DrillEntity drillEntity) {
        connection = Database.getInstance(context);
        String whereClause = TableDrillsConfig.CourseId.name() + "=? AND " + TableDrillsConfig.UserId.name() + "=? AND " +
                TableDrillsConfig.PageNumber.name() + "=?";
        String[] whereArgs = {Integer.toString(drillEntity.getCourseId()), Integer.toString(drillEntity.getUserId()), Integer.toString(drillEntity.getPageNumber())};
        return connection.delete("Drills", whereClause, whereArgs);
    }

    /**
     * Purges drills whose Modified is at or before the given time. The bound is inclusive, unlike
     * the strict later-than test in getSynchronizables, so a row stamped exactly at the cutoff is
     * deleted here.
     */
    public int delete(Context context, Date modified) {
        connection = Database.getInstance(context);
        String whereClause = TableDrillsConfig.Modified.name() + "<=?";
        String[] whereArgs = {Long.toString(modified.getTime())};
        return connection.delete("Drills", whereClause, whereArgs);
    }

    /**
     * Deletes the user's drills in the course whose pages have no learned page entry.
     */
    public int delete(Context context, int courseId, int userId) {
        connection = Database.getInstance(context);
        // The subquery left-joins Drills to LearnedPages on all three key columns and keeps page
        // numbers with no match. The outer clause then deletes this user's drills in this course
        // on those pages. For user 3 in course 5, with drills on pages 1 and 2 and a learned page
        // only for page 1, only the page 2 drill goes.
        String whereClause = TableDrillsConfig.UserId.name() + " = ? AND " +
                             TableDrillsConfig.CourseId.name() + " = ? AND " +
                             TableDrillsConfig.PageNumber.name() + " IN " + "(" +
                                " SELECT " + "D." + TableDrillsConfig.PageNumber.name() +
                                "  FROM Drills D" +
                                " LEFT JOIN LearnedPages LP" +
                                        " ON " + "(" +
                                            "D." + TableDrillsConfig.UserId.name() +     " = LP.UserId AND " +
                                            "D." + TableDrillsConfig.CourseId.name() +   " = LP.CourseId AND " +
                                            "D." + TableDrillsConfig.PageNumber.name() + " = LP.PageNumber" +
                                        ")" +
                                "  WHERE D." + TableDrillsConfig.UserId.name() +   " = ?" +
                                   " AND D." + TableDrillsConfig.CourseId.name() + " = ?" +
                                   " AND LP.PageNumber IS NULL" +
                              " )";

        // User and course ids appear twice, first for the outer clause and then for the subquery,
        // filling all four placeholders in order.
        String[] whereArgs = { Integer.toString(userId), Integer.toString(courseId), Integer.toString(userId), Integer.toString(courseId) };
        return connection.delete("Drills", whereClause, whereArgs);
    }

    /**
     * The argument array lists user, course and page to match this clause's column order.
     */
    public LinkedList<DrillEntity> getLocal(Context context, int courseId, int userId, int pageNumber) {
        connection = Database.getInstance(context);
        String[] clomunsToShow = null;
        String selection = TableDrillsConfig.UserId.name() + " = ? AND " + TableDrillsConfig.CourseId.name() + " = ? AND " +
                TableDrillsConfig.PageNumber.name() + " = ?";
        String[] selectionArgs = {Integer.toString(userId), Integer.toString(courseId), Integer.toString(pageNumber)};
        Cursor cursor = connection.select("Drills", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Returns the user's drills in the course changed strictly after the given instant, compared
     * in epoch milliseconds as toContentValues writes them.
     */
    public LinkedList<DrillEntity> getSynchronizables(Context context, int courseId, int userId, DateTime modified) {
        connection = Database.getInstance(context);
        String[] clomunsToShow = null;
        String selection = TableDrillsConfig.UserId.name() + " = ? AND " + TableDrillsConfig.CourseId.name() + " = ? AND " +
                TableDrillsConfig.Modified.name() + " > ?";
        String[] selectionArgs = {Integer.toString(userId), Integer.toString(courseId), Long.toString(modified.getMillis())};
        Cursor cursor = connection.select("Drills", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Counts the drills for one user and course dated today that meet two conditions. Their page
     * must have a non-dismissed repetition whose LastRepetition equals the drill date, and a
     * learned page entry whose Date differs from it. The three tables are joined by key conditions
     * in the where clause. The cursor holds one row with a Count column and stays open, so the
     * caller must read and close it.
     */
    public Cursor selectTodayDrillsFromRepetitions(Context context, int courseId, int userId, int today) {
        connection = Database.getInstance(context);
        String tables = " LearnedPages LP, " +
                        "Drills D, " +
                        "Repetitions R ";
        String[] clomunsToShow = {" COUNT(*) AS Count "};
        String selection =
                "  D.UserId = ? " +
                "  AND D.CourseId = ? " +
                "  AND D.Date = ? " +
                "  AND R.UserId = D.UserId " +
                "  AND R.CourseId = D.CourseId " +
                "  AND R.PageNumber = D.PageNumber " +
                "  AND R.LastRepetition = D.Date " +
                "  AND NOT R.Dismissed " +
                "  AND LP.UserId = D.UserId " +
                "  AND LP.CourseId = D.CourseId " +
                "  AND LP.PageNumber = D.PageNumber " +
                "  AND LP.Date <> D.Date";
        // today is bound as a string and compared with D.Date, the integer that loadFromCursor
        // reads with getInt.
        String[] selectionArgs = {Integer.toString(userId), Integer.toString(courseId), Integer.toString(today)};
        return connection.select(tables, clomunsToShow, selection, selectionArgs, null, null, null);
    }

    /**
     * Same one-key lookup as getLocal, but with course first in both the clause and the argument
     * array.
     */
    public LinkedList<DrillEntity> select(Context context, int courseId, int userId, int pageNumber) {
        connection = Database.getInstance(context);
        String[] clomunsToShow = null;
        String selection = TableDrillsConfig.CourseId.name() + "=? AND " + TableDrillsConfig.UserId.name() + "=? AND " +
                TableDrillsConfig.PageNumber.name() + "=?";
        String[] selectionArgs = {Integer.toString(courseId), Integer.toString(userId), Integer.toString(pageNumber)};
        Cursor cursor = connection.select("Drills", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Turns each cursor row into a DrillEntity and closes the cursor; no rows gives an empty list.
     * Modified is parsed from text, so a null there throws NumberFormatException. Done is read as
     * a string for setDone.
     */
    private LinkedList<DrillEntity> loadFromCursor(Cursor cursor) {
        DrillEntity drillEntity;
        LinkedList<DrillEntity> drillList = new LinkedList<DrillEntity>();
        while(cursor.moveToNext()) {
            drillEntity = new DrillEntity();
            drillEntity.setUserId(cursor.getInt(cursor.getColumnIndex(TableDrillsConfig.UserId.name())));
            drillEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(TableDrillsConfig.CourseId.name())));
            drillEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(TableDrillsConfig.PageNumber.name())));
            drillEntity.setDate(cursor.getInt(cursor.getColumnIndex(TableDrillsConfig.Date.name())));
            drillEntity.setCounter(cursor.getInt(cursor.getColumnIndex(TableDrillsConfig.Counter.name())));
            drillEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableDrillsConfig.Modified.name()))));
            drillEntity.setDone(cursor.getString(cursor.getColumnIndex(TableDrillsConfig.Done.name())));
            drillList.add(drillEntity);
        }
        cursor.close();
        return drillList;
    }

    /**
     * Builds values for insert and update, key columns included. Done comes from isDone(), and
     * Modified comes from getModified().getMillis(), which throws if getModified() returns null.
     */
    private ContentValues toContentValues(DrillEntity drillEntity) {
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(TableDrillsConfig.UserId.name(), drillEntity.getUserId());
        rowToCreate.put(TableDrillsConfig.CourseId.name(), drillEntity.getCourseId());
        rowToCreate.put(TableDrillsConfig.PageNumber.name(), drillEntity.getPageNumber());
        rowToCreate.put(TableDrillsConfig.Date.name(), drillEntity.getDate());
        rowToCreate.put(TableDrillsConfig.Counter.name(), drillEntity.getCounter());
        rowToCreate.put(TableDrillsConfig.Done.name(), drillEntity.isDone());
        rowToCreate.put(TableDrillsConfig.Modified.name(), drillEntity.getModified().getMillis());
        return rowToCreate;
    }


}
