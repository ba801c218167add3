/*
 * Stores and reads course page rows in the "PagesContent" table. Each public method first points
 * the inherited connection field at Database.getInstance(ctx) and then passes a table name, a
 * selection with ? placeholders and its arguments to that connection. Entities are turned into
 * column values by toContentValues for insert and update. Query cursors are turned back into
 * entities by loadFromCursor, or into bare page numbers by loadPageNumbersFromCursor, and both
 * helpers close the cursor once they are done.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig.TablePagesContentConfig;
import pl.elnefen.olivegreen.model.table.course.PageContentEntity;

public class PageContentDao extends DatabaseConnection {

    public long insert(Context ctx, PageContentEntity pageContentEntity) throws SQLiteConstraintException{
        // The connection is reassigned from the context on every call, so no method depends on an
        // earlier call having set it up.
        connection = Database.getInstance(ctx);

        // Only the entity's non-null fields become columns (see toContentValues), so any column
        // left out gets whatever the table itself supplies.
        return connection.insert("PagesContent", toContentValues(pageContentEntity));
    }

    public boolean update(Context ctx, PageContentEntity pageContentEntity){
        connection = Database.getInstance(ctx);

        // A row is matched by the pair CourseId and PageNumber. Both values must be non-null on
        // the entity, because they are unboxed by Integer.toString to build the arguments.
        String selectionClause = "CourseId=? AND PageNumber=?";
        String[] selectionArgs = {
                Integer.toString(pageContentEntity.getCourseId()),
                Integer.toString(pageContentEntity.getPageNumber())
        };

        // Returns true when at least one row changed and false when nothing matched, for example
        // when the page was never inserted. Null entity fields are left out of the values, so
        // those columns keep their stored contents.
        return connection.update("PagesContent", toContentValues(pageContentEntity), selectionClause, selectionArgs) > 0;
    }

    //gets Pages with Modified field > lastSync
    public LinkedList<PageContentEntity> getSynchronizables(Context ctx, int courseId, DateTime lastSync){
        connection = Database.getInstance(ctx);

        String[] colomnsToShow = null;
        // Modified is stored as epoch milliseconds (see toContentValues), and the test is strict.
        // With lastSync at 1000 ms, a row at 1000 is skipped and a row at 1001 is returned.
        // lastSync must be non-null because getMillis is called on it.
        String selection = "CourseId=? AND Modified>?";
        String[] selectionArgs = {
          Integer.toString(courseId),
          Long.toString(lastSync.getMillis())
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // A null column list fetches every column, which loadFromCursor needs because it reads
        // each column by name.
        Cursor cursor = connection.select("PagesContent", colomnsToShow, selection, selectionArgs, groupBy, having, orderBy);

        return loadFromCursor(cursor);
    }

    //gets requested page for specified course
    public LinkedList<PageContentEntity> select(Context ctx, int courseId, int pageNumber) {
        connection = Database.getInstance(ctx);


        String[] colomnsToShow = null;
        // The result is a list rather than a single entity, and it is empty when the course has no
        // page with that number.
        String selection = "CourseId=? AND PageNumber=?";
        String[] selectionArgs = {
                Integer.toString(courseId),
                Integer.toString(pageNumber)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = connection.select("PagesContent", colomnsToShow, selection, selectionArgs, groupBy, having, orderBy);

        return loadFromCursor(cursor);
    }

    //Gets all page numbers for specified course
    public LinkedList<Integer> select(Context ctx, int courseId) {
        connection = Database.getInstance(ctx);


        // Only PageNumber is fetched, which is the one column loadPageNumbersFromCursor reads.
        // With no orderBy, the numbers come back in whatever order the database yields.
        String[] colomnsToShow = {TablePagesContentConfig.PageNumber.name()};
        String selection = "CourseId=?";
        String[] selectionArgs = {
                Integer.toString(courseId)
        };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = connection.select("PagesContent", colomnsToShow, selection, selectionArgs, groupBy, having, orderBy);

        return loadPageNumbersFromCursor(cursor);
    }

    public void deleteAll(Context ctx) {
        connection = Database.getInstance(ctx);

        // A null where clause removes every row in the table, across all courses, not just one
        // course.
        String whereClause = null;
        String[] whereArgs = null;

        connection.delete("PagesContent", whereClause, whereArgs);
    }

    /**
     * Each nullable field is copied only when it is set, so a partly filled entity used in update
     * changes only those columns.
     */
    private ContentValues toContentValues(PageContentEntity pageContentEntity){
        ContentValues rowToCreate = new ContentValues();

        if(pageContentEntity.getCourseId() != null)
            rowToCreate.put(TablePagesContentConfig.CourseId.name(), pageContentEntity.getCourseId());
        if(pageContentEntity.getPageNumber() != null)
            rowToCreate.put(TablePagesContentConfig.PageNumber.name(), pageContentEntity.getPageNumber());
        if(pageContentEntity.getLessonTitle() != null)
            rowToCreate.put(TablePagesContentConfig.LessonTitle.name(), pageContentEntity.getLessonTitle());
        if(pageContentEntity.getChapterTitle() != null)
            rowToCreate.put(TablePagesContentConfig.ChapterTitle.name(), pageContentEntity.getChapterTitle());
        if(pageContentEntity.getQuestionTitle() != null)
            rowToCreate.put(TablePagesContentConfig.QuestionTitle.name(), pageContentEntity.getQuestionTitle());
        if(pageContentEntity.getQuestionTitleEn() != null)
            rowToCreate.put(TablePagesContentConfig.QuestionTitleEn.name(), pageContentEntity.getQuestionTitleEn());
        if(pageContentEntity.getQuestion() != null)
            rowToCreate.put(TablePagesContentConfig.Question.name(), pageContentEntity.getQuestion());
        if(pageContentEntity.getQuestionEn() != null)
            rowToCreate.put(TablePagesContentConfig.QuestionEn.name(), pageContentEntity.getQuestionEn());
        if(pageContentEntity.getAnswer() != null)
            rowToCreate.put(TablePagesContentConfig.Answer.name(), pageContentEntity.getAnswer());
        if(pageContentEntity.getAnswerEn() != null)
            rowToCreate.put(TablePagesContentConfig.AnswerEn.name(), pageContentEntity.getAnswerEn());
        // Modified is stored as epoch milliseconds. getSynchronizables compares against this value
        // and loadFromCursor parses it back as a long.
        if(pageContentEntity.getModified() != null)
            rowToCreate.put(TablePagesContentConfig.Modified.name(), pageContentEntity.getModified().getMillis());
        if(pageContentEntity.getTemplateId() != null)
            rowToCreate.put(TablePagesContentConfig.TemplateId.name(), pageContentEntity.getTemplateId());

        // The two audio flags are written on every call without a null check, so each update
        // overwrites them with the entity's current values.
        rowToCreate.put(TablePagesContentConfig.QuestionAudio.name(), pageContentEntity.isQuestionAudio());
        rowToCreate.put(TablePagesContentConfig.AnswerAudio.name(), pageContentEntity.isAnswerAudio());
        if(pageContentEntity.getModified() != null)
            rowToCreate.put(TablePagesContentConfig.Modified.name(), pageContentEntity.getModified().getMillis());
        return rowToCreate;
    }

    /**
     * Builds one entity per row, reading from the cursor's current position to its end, and then
     * closes the cursor so the caller must not use it afterwards. Each column is looked up by
     * name, so the cursor must contain all the columns read below.
     */
    private LinkedList<PageContentEntity> loadFromCursor(Cursor cursor){
        LinkedList<PageContentEntity> pageContentEntitiesList = new LinkedList<PageContentEntity>();

        while (cursor.moveToNext()){
            PageContentEntity pageContentEntity = new PageContentEntity();

            pageContentEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(TablePagesContentConfig.CourseId.name())));
            pageContentEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(TablePagesContentConfig.PageNumber.name())));
            pageContentEntity.setLessonTitle(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.LessonTitle.name())));
            pageContentEntity.setChapterTitle(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.ChapterTitle.name())));
            pageContentEntity.setQuestionTitle(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.QuestionTitle.name())));
            pageContentEntity.setQuestionTitleEn(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.QuestionTitleEn.name())));
            pageContentEntity.setQuestion(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.Question.name())));
            pageContentEntity.setQuestionEn(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.QuestionEn.name())));
            pageContentEntity.setAnswer(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.Answer.name())));
            pageContentEntity.setAnswerEn(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.AnswerEn.name())));
            // Modified is read as text and parsed with Long.parseLong. A row whose Modified is
            // null or not numeric makes parseLong throw a NumberFormatException, which aborts the
            // whole load.
            pageContentEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.Modified.name()))));
            pageContentEntity.setTemplateId(cursor.getInt(cursor.getColumnIndex(TablePagesContentConfig.TemplateId.name())));
            pageContentEntity.setQuestionAudio(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.QuestionAudio.name())));
            pageContentEntity.setAnswerAudio(cursor.getString(cursor.getColumnIndex(TablePagesContentConfig.AnswerAudio.name())));
            pageContentEntitiesList.add(pageContentEntity);
        }

        cursor.close();

        return pageContentEntitiesList;
    }

    /**
     * Collects the PageNumber of each row in cursor order and closes the cursor. The list is empty
     * when the course has no pages.
     */
    private LinkedList<Integer> loadPageNumbersFromCursor(Cursor cursor) {
        LinkedList<Integer> pageContentNumbersList = new LinkedList<Integer>();

        while (cursor.moveToNext())
            pageContentNumbersList.add(cursor.getInt(cursor.getColumnIndex(TablePagesContentConfig.PageNumber.name())));

        cursor.close();

        return pageContentNumbersList;
    }

}
