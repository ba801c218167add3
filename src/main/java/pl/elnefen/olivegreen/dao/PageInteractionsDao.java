/*
 * Stores and reads PagesInteractions rows, each holding content for one page of a course plus a
 * Modified time in millis. Every method sets the inherited connection from Database.getInstance
 * before use. Inserts go through toContentValues, and queries go through loadFromCursor, which
 * closes the cursor.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.model.table.course.PageInteractionsEntity;

/**
 * Page interactions database access object.
 */
public class PageInteractionsDao extends DatabaseConnection
{
  /**
   * Null fields, including Modified, are left out of the row, so their columns take the table
   * defaults.
   */
  public long insert(Context ctx, PageInteractionsEntity pageInteractionsEntity)
  {
    connection = Database.getInstance(ctx);
    return connection.insert("PagesInteractions", toContentValues(pageInteractionsEntity));
  }
  
  /**
   * Returns all rows for one course page, possibly several, with no set order; the list is empty
   * when none match.
   */
  public LinkedList<PageInteractionsEntity> select(Context ctx,int courseId, int pageNumber)
  {
    connection = Database.getInstance(ctx);
    String[] clomunsToShow = null;
    String selection = "CourseId=? AND PageNumber=?";  
    String[] selectionArgs = { Integer.toString(courseId), Integer.toString(pageNumber) };
    String groupBy = null;  
    String having = null;  
    String orderBy = null;  
    Cursor cursor = connection.select("PagesInteractions", clomunsToShow, selection, selectionArgs, groupBy, having, orderBy);
    return loadFromCursor(cursor);
  }

  /**
   * With no where clause, every PagesInteractions row is removed.
   */
  public void deleteAll(Context ctx)
  {
    connection = Database.getInstance(ctx);
    connection.delete("PagesInteractions", null, null);
  }
  
  /**
   * Unlike the Pages mapping, Modified is optional here, and each column is put only when its
   * entity field is non-null.
   */
  private ContentValues toContentValues(PageInteractionsEntity pageInteractionsEntity)
  {
    ContentValues rowToCreate = new ContentValues();
    if (pageInteractionsEntity.getCourseId() != null)
    {
      rowToCreate.put(DbConfig.TablePagesInteractionsConfig.CourseId.name(), pageInteractionsEntity.getCourseId());
    }
    if (pageInteractionsEntity.getPageNumber() != null)
    {
      rowToCreate.put(DbConfig.TablePagesInteractionsConfig.PageNumber.name(), pageInteractionsEntity.getPageNumber());
    }
    if (pageInteractionsEntity.getContent() != null)
    {
      rowToCreate.put(DbConfig.TablePagesInteractionsConfig.Content.name(), pageInteractionsEntity.getContent());
    }
    if (pageInteractionsEntity.getModified() != null)
    {
      rowToCreate.put(DbConfig.TablePagesInteractionsConfig.Modified.name(), pageInteractionsEntity.getModified().getMillis());
    }
    return rowToCreate;
  }

  /**
   * Modified is read as text and parsed to long, so a NULL value there, which insert can leave,
   * makes parseLong throw.
   */
  private LinkedList<PageInteractionsEntity> loadFromCursor(Cursor cursor)
  {
    LinkedList<PageInteractionsEntity> pageInteractionsEntitiesList = new LinkedList<PageInteractionsEntity>();
    while (cursor.moveToNext())
    {
      PageInteractionsEntity pageInteractionsEntity = new PageInteractionsEntity();
      pageInteractionsEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesInteractionsConfig.CourseId.name())));
      pageInteractionsEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesInteractionsConfig.PageNumber.name())));
      pageInteractionsEntity.setContent(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesInteractionsConfig.Content.name())));
      pageInteractionsEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesInteractionsConfig.Modified.name()))));
      pageInteractionsEntitiesList.add(pageInteractionsEntity);
    }
    cursor.close();
    return pageInteractionsEntitiesList;
  }

}
