/*
 * Maps CourseEntity objects to and from rows of the Courses table, one row per course, keyed by Id
 * and also looked up by Guid. Each public method first points the inherited connection field at
 * Database.getInstance(context). It then builds a where clause with "?" placeholders and a
 * matching string argument array, and runs it through that connection. Writes go through
 * toContentValues, which turns dates into epoch milliseconds; reads go through loadFromCursor,
 * which parses them back and closes the cursor.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig.TableCoursesConfig;
import pl.elnefen.olivegreen.model.table.course.CourseEntity;

/**
 * Stores courses header information. One row per course.
 */
public class CourseDao extends DatabaseConnection {

    /**
     * Writes every mapped column except Id, so the Id comes from the table itself, and returns
     * whatever connection.insert reports; SubscribeDate is stamped with the current time during
     * conversion.
     */
    public long insert(Context context, CourseEntity courseEntity) {
        connection = Database.getInstance(context);
        return connection.insert("Courses", toContentValues(courseEntity));
    }

    /**
     * True when the course's own row, matched by its Id, changed.
     */
    public boolean update(Context context, CourseEntity courseEntity) {
        connection = Database.getInstance(context);
        String whereClause = TableCoursesConfig.Id.name() + "=?";
        // For an entity with Id 7 the clause is Id=? with the argument "7", so only that row can
        // match.
        String[] whereArgs = {Integer.toString(courseEntity.getId())};
        // Because toContentValues is reused, an update rewrites every mapped column, and
        // SubscribeDate is reset to the moment of the call.
        return connection.update("Courses", toContentValues(courseEntity), whereClause, whereArgs) > 0;
    }

    /**
     * Returns the course with the given Id. Only c.* is selected, so the self-join adds no
     * columns, and the result keeps the plain column names that loadFromCursor looks up.
     */
    public LinkedList<CourseEntity> getLocal(Context context, int courseId) {
        connection = Database.getInstance(context);
        String tables = "Courses c left join Courses base on c.BaseCourseId = base.Id";
        String[] clomunsToShow = {"c.*"};
        String selection = "c.Id=?";
        String[] selectionArgs = {Integer.toString(courseId)};
        Cursor cursor = connection.select(tables, clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Same lookup as getLocal, narrowed to a row whose Modified is strictly later than the given
     * instant: with modified at 1000 ms, a row stored with 1001 is returned and one with 1000 is
     * not.
     */
    public LinkedList<CourseEntity> getSynchronizables(Context context, int courseId, DateTime modified) {
        connection = Database.getInstance(context);
        String tables = "Courses c left join Courses base on c.BaseCourseId = base.Id ";
        String[] clomunsToShow = {"c.*"};
        String selection = "c.Id=? AND c.Modified > ?";
        // Both sides of the comparison are epoch milliseconds, the unit toContentValues writes for
        // Modified.
        String[] selectionArgs = {Integer.toString(courseId), Long.toString(modified.getMillis())};
        Cursor cursor = connection.select(tables, clomunsToShow, selection, selectionArgs, null, null , null);
        return loadFromCursor(cursor);
    }

    /**
     * Reports whether at least one base course is stored. The EXISTS expression is evaluated once
     * per Courses row, so an empty table yields no row and the method returns false. Otherwise
     * only the first row's 0 or 1 is read.
     */
    public boolean checkIfExist(Context context) {
        connection = Database.getInstance(context);
        boolean result = false;
        String[] clomunsToShow = {"EXISTS (SELECT 1 FROM Courses WHERE Type = ?)"};
        String selection = null;
        // type 0 marks base courses
        String[] selectionArgs = {Integer.toString(0)};
        Cursor cursor = connection.select("Courses", clomunsToShow, selection, selectionArgs, null, null, null);
        if(cursor.moveToNext()) {
            if(cursor.getInt(0) == 1) {
                result = true;
            }
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    public LinkedList<CourseEntity> select(Context context, int courseId) {
        connection = Database.getInstance(context);
        // Null columns returns every column, which loadFromCursor needs because it reads each one
        // by name.
        String[] clomunsToShow = null;
        String selection = TableCoursesConfig.Id.name() + "=?";
        String[] selectionArgs = { Integer.toString(courseId) };
        Cursor cursor = connection.select("Courses", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Same as the Id lookup but matched on the Guid text, which is bound as an argument rather
     * than spliced into the clause.
     */
    public LinkedList<CourseEntity> select(Context context, String guid) {
        connection = Database.getInstance(context);
        String[] clomunsToShow = null;
        String selection = TableCoursesConfig.Guid.name() + "=?";
        String[] selectionArgs = { guid };
        Cursor cursor = connection.select("Courses", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Returns stored base courses, those with Type 0 as in checkIfExist, capped at 100 rows.
     */
    public LinkedList<CourseEntity> selectBase(Context context) {
        connection = Database.getInstance(context);
        String[] clomunsToShow = null;
        // the row limit is carried in the selection clause
        String selection = TableCoursesConfig.Type.name() + "=? " + "LIMIT " + "100";
        String[] selectionArgs = { "0" };
        Cursor cursor = connection.select("Courses", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    public void deleteAll(Context context) {
        connection = Database.getInstance(context);
        // No where clause or arguments are passed, so the delete is not narrowed to any subset of
        // Courses rows.
        connection.delete("Courses", null, null);
    }

    /**
     * Builds column values for insert and update. Id is left out so it is never written, Type is
     * stored through toInt, and CreateDate and Modified become epoch milliseconds. A null from
     * getCreateDate or getModified makes the getMillis call throw.
     */
    private ContentValues toContentValues(CourseEntity courseEntity) {
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(TableCoursesConfig.Guid.name(), courseEntity.getGuid());
        rowToCreate.put(TableCoursesConfig.BaseCourseId.name(), courseEntity.getBaseCourseId());
        rowToCreate.put(TableCoursesConfig.CollectionGuid.name(), courseEntity.getCollectionGuid());
        rowToCreate.put(TableCoursesConfig.CollectionOrder.name(), courseEntity.getCollectionOrder());
        rowToCreate.put(TableCoursesConfig.Type.name(), courseEntity.getType().toInt());
        rowToCreate.put(TableCoursesConfig.Version.name(), courseEntity.getVersion());
        rowToCreate.put(TableCoursesConfig.Path.name(), courseEntity.getPath());
        rowToCreate.put(TableCoursesConfig.Title.name(), courseEntity.getTitle());
        rowToCreate.put(TableCoursesConfig.TitlePrefix.name(), courseEntity.getTitlePrefix());
        rowToCreate.put(TableCoursesConfig.TitleSubtitle.name(), courseEntity.getTitleSubtitle());
        rowToCreate.put(TableCoursesConfig.LangSource.name(), courseEntity.getLangSource());
        rowToCreate.put(TableCoursesConfig.LangTaught.name(), courseEntity.getLangTaught());
        rowToCreate.put(TableCoursesConfig.CreateDate.name(), courseEntity.getCreateDate().getMillis());
        rowToCreate.put(TableCoursesConfig.Author.name(), courseEntity.getAuthor());
        rowToCreate.put(TableCoursesConfig.Translator.name(), courseEntity.getTranslator());
        rowToCreate.put(TableCoursesConfig.RightsOwner.name(), courseEntity.getRightsOwner());
        rowToCreate.put(TableCoursesConfig.DefaultPagesPerDay.name(), courseEntity.getDefaultPagesPerDay());
        rowToCreate.put(TableCoursesConfig.DefaultLessonsPerDay.name(), courseEntity.getDefLessonsPerDay());
        // Ignores the entity's own subscribe date and takes the current time on every conversion.
        rowToCreate.put(TableCoursesConfig.SubscribeDate.name(), new DateTime().getMillis());
        rowToCreate.put(TableCoursesConfig.Modified.name(), courseEntity.getModified().getMillis());
        return rowToCreate;
    }

    /**
     * Reads each remaining cursor row into a new entity, then closes the cursor, so callers must
     * not use it afterwards; an empty cursor gives an empty list.
     */
    public LinkedList<CourseEntity> loadFromCursor(Cursor cursor) {
        CourseEntity courseEntity;
        LinkedList<CourseEntity> courses = new LinkedList<CourseEntity>();
        while (cursor.moveToNext()) {
            courseEntity = new CourseEntity();
            courseEntity.setId(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.Id.name())));
            courseEntity.setGuid(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Guid.name())));
            courseEntity.setBaseCourseId(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.BaseCourseId.name())));
            courseEntity.setCollectionGuid(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.CollectionGuid.name())));
            courseEntity.setCollectionOrder(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.CollectionOrder.name())));
            courseEntity.setType(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.Type.name())));
            courseEntity.setVersion(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.Version.name())));
            courseEntity.setPath(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Path.name())));
            courseEntity.setTitle(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Title.name())));
            courseEntity.setTitlePrefix(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.TitlePrefix.name())));
            courseEntity.setTitleSubtitle(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.TitleSubtitle.name())));
            courseEntity.setLangSource(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.LangSource.name())));
            courseEntity.setLangTaught(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.LangTaught.name())));
            // Date columns are read as text and parsed to long, so a null stored there reaches
            // Long.parseLong and throws NumberFormatException.
            courseEntity.setCreateDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.CreateDate.name()))));
            courseEntity.setAuthor(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Author.name())));
            courseEntity.setTranslator(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Translator.name())));
            courseEntity.setRightsOwner(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.RightsOwner.name())));
            courseEntity.setDefaultPagesPerDay(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.DefaultPagesPerDay.name())));
            courseEntity.setDefLessonsPerDay(cursor.getInt(cursor.getColumnIndex(TableCoursesConfig.DefaultLessonsPerDay.name())));
            courseEntity.setSubscribeDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.SubscribeDate.name()))));
            courseEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TableCoursesConfig.Modified.name()))));
            courses.add(courseEntity);
        }
        cursor.close();
        return courses;
    }

}
