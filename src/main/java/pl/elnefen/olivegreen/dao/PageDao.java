/*
 * Reads and writes course pages in the local database: single Pages rows as PageEntity objects,
 * and tree views that join Pages with Trees, TreeNodes, LearnedPages, Drills and Repetitions. Each
 * public method first sets the inherited connection from Database.getInstance and builds table,
 * column and where text with ? placeholders. It then runs connection.select and hands the cursor
 * to a loader, which fills and returns a collection and closes the cursor. Tree queries use
 * nested-set LT/RT values: a node lies inside another when its LT and RT fall between the
 * parent's, and ordering by LT gives tree order. selectIntroducedPages adds descendant counts to a
 * movie list such as the one selectChapters builds.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedList;

import org.joda.time.DateTime;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.api.api.movies.Movie;
import pl.elnefen.olivegreen.api.api.movies.MovieCollection;
import pl.elnefen.olivegreen.api.api.pages.Page;
import pl.elnefen.olivegreen.api.api.pages.PageCollection;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.api.calendar.Tag;
import pl.elnefen.olivegreen.model.api.calendar.TagCollection;
import pl.elnefen.olivegreen.model.table.course.PageEntity;

/**
 * Page database access object.
 */
public class PageDao extends DatabaseConnection
{
  /**
   * Fields left null on the entity are not put in the row, so the database gives those columns
   * their defaults.
   */
  public long insert(Context ctx, PageEntity pageEntity)
  {
    connection = Database.getInstance(ctx);
    return connection.insert("Pages", toContentValues(pageEntity));
  }
  
  /**
   * Matches the row by its CourseId and Number pair and returns true when at least one row
   * changed. A missing page gives false and nothing is inserted. Null entity fields are left out
   * of the values, so their columns keep their stored contents.
   */
  public boolean update(Context ctx, PageEntity pageEntity)  
  {  
    connection = Database.getInstance(ctx);  
    String whereClause = "CourseId=? AND Number=?";  
    String[] whereArgs = {Integer.toString(pageEntity.getCourseId()),
        Integer.toString(pageEntity.getNumber())};  
    return connection.update("Pages", toContentValues(pageEntity), whereClause, whereArgs) > 0;  
  }
  
  /**
   * Lists the depth 1 and 2 nodes of one tree in LT order, for a user who has the course in
   * LearnedCourses. Each node carries an Introduced flag and two counts from sub-queries. An
   * unmatched user, course or tree yields an empty collection.
   */
  public MovieCollection selectMovieCollection(Context ctx, int userId, int treeNumber, int courseId)
  {
    final MovieCollection moviecollection  = new MovieCollection(userId, treeNumber, courseId);
    connection = Database.getInstance(ctx);
    String tables = "(LearnedCourses LC, Trees T, TreeNodes TN, Pages P)    LEFT JOIN LearnedPages LP"
        + " ON LP.UserId = LC.UserId and LP.CourseId = LC.CourseId AND LP.PageNumber = P.Number";

    // The first placeholder belongs to the EXISTS sub-query in the column list
    String[] clomunsToShow = {
        "P.Number",
        "P.Level",
        "P.Name",
        "TN.RT",
        "TN.LT",
        "TN.Depth",
        "   EXISTS(SELECT 1 FROM LearnedPages WHERE UserId = ? AND CourseId = P.CourseId"
        + " AND PageNumber = P.Number LIMIT 1) AS Introduced ",
        "  (SELECT COUNT(*) FROM TreeNodes T, Pages P WHERE T.PageNumber = P.Number"
        + " AND T.RT < TN.RT AND T.LT > TN.LT AND NOT P.Disabled) AS PagesNumber ",
        "  (SELECT COUNT(*) FROM TreeNodes T, Pages P, LearnedPages LP WHERE T.PageNumber = P.Number"
        + " AND LP.PageNumber = P.Number AND T.RT < TN.RT AND T.LT > TN.LT AND NOT P.Disabled) AS IntroducedNumber "};
    String selection = 
        "LC.UserId = ? AND LC.CourseId = ?"
        + "   AND T.CourseId = LC.CourseId AND T.Number = ?"
        + "   AND TN.CourseId = T.CourseId AND TN.TreeNumber = T.Number AND TN.Depth IN (1, 2)"
        + "   AND P.CourseId = TN.CourseId AND P.Number = TN.PageNumber ";
    String groupBy = null;
    String having = null;
    String orderBy = "TN.LT";
    // Values follow placeholder order in the final SQL: first userId for the EXISTS in the column
    // list, then userId, courseId and treeNumber for the where clause. A placeholder added to the
    // columns or tables needs its value inserted at the matching place.
    String[] selectionArgs = { Integer.toString(userId),
        Integer.toString(userId), Integer.toString(courseId),
        Integer.toString(treeNumber) };
    Cursor cursor = connection.select(tables, clomunsToShow, selection,
        selectionArgs, groupBy, having, orderBy);
    return loadFromCursor(cursor,moviecollection);
  }
  
  /**
   * Returns the same rows as selectMovieCollection, but without the count sub-queries. pagesNumber
   * and introducedNumber are not read here; selectIntroducedPages sets them on this list
   * afterwards.
   */
  public MovieCollection selectChapters(Context ctx, int userId, int treeNumber, int courseId)
  {
    final MovieCollection moviecollection = new MovieCollection(userId, treeNumber, courseId);
    connection = Database.getInstance(ctx);
    String tables = "(LearnedCourses LC, Trees T, TreeNodes TN, Pages P)    LEFT JOIN LearnedPages LP"
        + " on LP.UserId = LC.UserId and LP.CourseId = LC.CourseId and LP.PageNumber = P.Number ";
    // Introduced is 1 when the left join found a LearnedPages row for the page, and 0 when it
    // found none, because IFNULL replaces the NULL comparison with 0.
    String[] clomunsToShow = {
        "P.Number",
        "P.Level",
        "P.Name",
        "TN.RT",
        "TN.LT",
        "TN.Depth",
        " IFNULL(LP.PageNumber > 0, 0) AS Introduced "};
    String selection = 
        "LC.UserId =? AND LC.CourseId = ?"
        + "   AND T.CourseId = LC.CourseId AND T.Number = ?"
        + "   AND TN.CourseId = T.CourseId AND TN.TreeNumber = T.Number and TN.Depth IN (1, 2)"
        + "   AND P.CourseId = TN.CourseId AND P.Number = TN.PageNumber ";
    String groupBy = null;
    String having = null;
    String orderBy = "TN.LT";
    // Three values for the three where placeholders: userId, courseId, treeNumber. The join in the
    // table text has no placeholder in this query.
    String[] selectionArgs = { Integer.toString(userId),
        Integer.toString(courseId), Integer.toString(treeNumber) };
    Cursor cursor = connection.select(tables, clomunsToShow, selection,
        selectionArgs, groupBy, having, orderBy);
    return loadFromCursor(cursor,moviecollection);
  }
  
  /**
   * For each depth 1 or 2 node, counts its enabled descendant pages and how many of them the user
   * has in LearnedPages, then copies both counts into movieCollection. The collection must already
   * hold those nodes in LT order, as selectChapters returns them. A node with no enabled
   * descendant produces no row.
   */
  public MovieCollection selectIntroducedPages(Context ctx, int userId, int treeNumber, int courseId, MovieCollection movieCollection)
  {
    connection = Database.getInstance(ctx);
    // INDEXED BY makes SQLite use index tni1 for Node, and the statement fails if that index does
    // not exist.
    String tables = "Trees T, TreeNodes AS Parent, TreeNodes AS Node INDEXED BY tni1, Pages P"
        + "    LEFT JOIN LearnedPages LP ON LP.UserId = ? AND LP.CourseId = P.CourseId AND LP.PageNumber = P.Number ";
    String[] clomunsToShow = {
        "Parent.PageNumber AS PageNumber",
        "   COUNT(Node.PageNumber) AS PagesNumber", 
        "   COUNT(LP.PageNumber) AS IntroducedNumber"};
    // Nodes nested inside each parent are found by their left/right tree values
    String selection = "T.CourseId = ? AND T.Number = ?"
        + "   AND Parent.CourseId = T.CourseId AND Parent.TreeNumber = T.Number AND Parent.Depth IN (1, 2)"
        + "   AND Node.CourseId = Parent.CourseId AND Node.TreeNumber = Parent.TreeNumber"
        + " AND Node.LT BETWEEN Parent.LT + 1 AND Parent.RT - 1"
        + "   AND P.CourseId = Node.CourseId AND P.Number = Node.PageNumber AND NOT P.Disabled ";
    // Grouping by the parent page turns the joined descendant rows into one row per chapter.
    // COUNT(LP.PageNumber) skips the NULLs from the left join, so it counts only learned
    // descendants. Example: a parent with LT 2 and RT 9 takes nodes with LT 3 to 8.
    String groupBy = "Parent.PageNumber";
    String having = null;
    String orderBy = "Parent.LT";
    // userId fills the placeholder in the left join of the table text, which comes before the
    // where clause's courseId and treeNumber.
    String[] selectionArgs = { Integer.toString(userId), Integer.toString(courseId),
        Integer.toString(treeNumber) };
    Cursor cursor = connection.select(tables, clomunsToShow, selection,
        selectionArgs, groupBy, having, orderBy);
    return loadIntroduced(cursor,movieCollection);
  }
  
  /**
   * Returns every Pages column for one course page; the list is empty when no row matches.
   */
  public LinkedList<PageEntity> select(Context ctx,int courseId, int pageNumber)
  {
    connection = Database.getInstance(ctx);
    String[] clomunsToShow = null;
    String selection = "CourseId=? AND Number=?";  
    String[] selectionArgs = { Integer.toString(courseId), Integer.toString(pageNumber) };
    String groupBy = null;  
    String having = null;  
    String orderBy = null;  
    Cursor cursor = connection.select("Pages", clomunsToShow, selection, selectionArgs, groupBy, having, orderBy);
    return loadFromCursor(cursor);
  }
  
  /**
   * Returns the course's pages whose Modified millis are strictly later than modified, so a page
   * stamped exactly at that instant is left out.
   */
  public LinkedList<PageEntity> select(Context ctx,int courseId, DateTime modified)
  {
    connection = Database.getInstance(ctx);
    String[] clomunsToShow = null;
    String selection = "CourseId=? AND Modified>?";  
    String[] selectionArgs = { Integer.toString(courseId), Long.toString(modified.getMillis()) };
    String groupBy = null;  
    String having = null;  
    String orderBy = null;  
    Cursor cursor = connection.select("Pages", clomunsToShow, selection, selectionArgs, groupBy, having, orderBy);
    return loadFromCursor(cursor);
  }
 
  /**
   * Reads rows from the tree query in select(ctx, courseId, userId, treeNumber, lt, rt). Its
   * IsDrill, IsRepetition and IntroducedDate aliases are 0 when the drill, repetition or
   * learned-page join found nothing. Rows are appended in cursor order to the collection's own
   * list.
   */
  public PageCollection loadFromCursor (Cursor cursor, final PageCollection pageCollection)
  {
    while (cursor.moveToNext())
    {
      LinkedList<Page> pages = pageCollection.getPageCollection();
      int courseId = pageCollection.getCourseId();
      int pageNumber = cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name()));
      int lt = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.LT.name()));
      int rt = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.RT.name()));
      int depth = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Depth.name()));
      int isDrill = cursor.getInt(cursor.getColumnIndex("IsDrill"));
      int isRepetition = cursor.getInt(cursor.getColumnIndex("IsRepetition"));
      Integer introDate = cursor.getInt(cursor.getColumnIndex("IntroducedDate"));
      pages.add(new Page(courseId, pageNumber, lt, rt, depth, isDrill, isRepetition, introDate));
    }
    cursor.close();
    return pageCollection;
  }
  
  /**
   * Turns each row into a Movie with the collection's courseId, reading the 0 or 1 Introduced
   * value as text. Both movie queries feed this loader, so each must select Depth, Introduced,
   * Level, LT, Name, Number and RT.
   */
  public MovieCollection loadFromCursor(Cursor cursor,final MovieCollection movieCollection)
  {
      while (cursor.moveToNext())
      {
        ArrayList<Movie> movies = movieCollection.getMovieCollection();
        int courseId = movieCollection.getCourseId();
        int depth = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Depth.name()));
        String introduced = cursor.getString(cursor.getColumnIndex("Introduced"));
        int level = cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Level.name()));
        int lt = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.LT.name()));
        String name = cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Name.name()));
        int number = cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name()));
        int rt = cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.RT.name()));
        movies.add(new Movie(courseId, depth, introduced, level, lt, name, number, rt));
      }
      cursor.close();
      return movieCollection;
  }
  
  /**
   * Rows are matched to movies by page number, both in LT order; a movie with no row (no enabled
   * descendant page) keeps zero counts. A row with no movie left throws IndexOutOfBoundsException.
   */
  public MovieCollection loadIntroduced(Cursor cursor, final MovieCollection movieCollection)
  {
      int i = 0;
      while (cursor.moveToNext())
      {
        while (movieCollection.movieCollection.get(i).getNumber() != cursor.getInt(cursor.getColumnIndex("PageNumber")))
          i++;
        Movie movie = movieCollection.movieCollection.get(i);
        int introducedNumber = cursor.getInt(cursor.getColumnIndex("IntroducedNumber"));
        movie.introducedNumber = introducedNumber;
        // This get with i++ returns the same movie and moves i past it, so the search for the next
        // row starts at the following movie.
        movie = movieCollection.movieCollection.get(i++);
        int pagesNumber = cursor.getInt(cursor.getColumnIndex("PagesNumber"));
        movie.pagesNumber = pagesNumber;
      }
      cursor.close();
      return movieCollection;
  }
  
  /**
   * Maps each full Pages row to a PageEntity. Modified is read as text and parsed as long millis,
   * so a NULL Modified makes parseLong throw.
   */
  private LinkedList<PageEntity> loadFromCursor(Cursor cursor)
  {
    LinkedList<PageEntity> pageEntitiesList = new LinkedList<PageEntity>();
    while (cursor.moveToNext())
    {
      PageEntity pageEntity = new PageEntity();
      pageEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.CourseId.name())));
      pageEntity.setNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Number.name())));
      pageEntity.setType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Type.name())));
      pageEntity.setContentType(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.ContentType.name())));
      pageEntity.setName(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Name.name())));
      pageEntity.setTag(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Tag.name())));
      pageEntity.setLockedBy(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.LockedBy.name())));
      pageEntity.setLevel(cursor.getInt(cursor.getColumnIndex(DbConfig.TablePagesConfig.Level.name())));
      pageEntity.setKeywords(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Keywords.name())));
      pageEntity.setDisabled(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Disabled.name())));
      pageEntity.setModified(Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Modified.name()))));
      pageEntitiesList.add(pageEntity);
    }
    cursor.close();
    return pageEntitiesList;
  }
  
  /**
   * Collects keywords, interval and interval history for the user's learned, enabled, not
   * dismissed repetitions due on the collection's repetition day. It also takes pages whose
   * pending drill, dated after learning, falls on that day, on today and on the last repetition.
   */
  public TagCollection selectTagCollection(Context ctx,int year, int month, int day,int courseId,int userId)
  {
    TagCollection tagCollection = new TagCollection(year,month,day,courseId,userId);
    connection = Database.getInstance(ctx);
    String tables =
      " Pages P, Repetitions R, LearnedPages LP"
      + " LEFT JOIN Drills D ON D.UserId = R.UserId AND D.CourseId = R.CourseId AND D.PageNumber = R.PageNumber"
      + " AND NOT D.Done AND D.Date > LP.Date";
    String[] clomunsToShow = {
        "P.Keywords",
        " R.Interval",
        "R.IntervalHistory"
        };
    // LIMIT 100 is appended to the end of the where text, capping the result at 100 rows with no
    // ordering.
    String selection =
        "P.Number = R.PageNumber "
        + " AND P.CourseId = R.CourseId "
        + " AND LP.UserId = R.UserId and LP.CourseId = R.CourseId AND LP.PageNumber = R.PageNumber "
        + " AND NOT P.Disabled "
        + " AND R.UserId = ? "
        + " AND R.CourseId = ? "
        + " AND (R.NextRepetition = ? OR (D.Date = ? AND D.Date = R.LastRepetition AND D.Date = ?)) "
        + " AND NOT R.Dismissed LIMIT 100";
    String groupBy = null;
    String having = null;
    String orderBy = null;
    // Values in placeholder order: userId, courseId, the collection's repetition day, today as a
    // day count from DateUtil.toDays, then the repetition day again. The drill branch matches only
    // when that day equals today.
    String[] selectionArgs =
      {Integer.toString(userId), Integer.toString(courseId), Integer.toString(tagCollection.getNextRepetition()), 
        Integer.toString(DateUtil.toDays(new DateTime())), Integer.toString(tagCollection.getNextRepetition())};
    Cursor cursor = connection.select(tables, clomunsToShow, selection, 
        selectionArgs, groupBy, having, orderBy);
    return loadTagsCursor(cursor,tagCollection);
  }
  
  /**
   * Lists enabled pages strictly inside the node bounded by lt and rt, so the bounding node itself
   * is excluded; for example, lt 2 and rt 9 take nodes with LT from 3 and RT up to 8. Each row
   * shows whether the user has a pending drill today and whether a repetition is due and not
   * dismissed. It also carries the date the page was learned.
   */
  public PageCollection select(Context ctx, int courseId, int userId, int treeNumber, int lt, int rt) {
     PageCollection pageCollection = new PageCollection(courseId, userId, treeNumber, lt, rt);  
     connection = Database.getInstance(ctx);
     String tables = " TreeNodes TN, Pages P"
         + " LEFT JOIN LearnedPages LP ON (LP.CourseId = P.CourseId  AND LP.PageNumber = P.Number AND LP.UserId =?) "
         + "  LEFT JOIN Drills D ON (D.UserId = ? AND D.CourseId = P.CourseId AND D.PageNumber = P.Number"
         + " AND NOT D.Done AND D.Date = ?) "
         + "  LEFT JOIN Repetitions R ON (R.UserId = ? AND R.CourseId = P.CourseId AND R.PageNumber = P.Number"
         + " AND R.NextRepetition <= ? AND NOT R.Dismissed) ";  
     String[] clomunsToShow = {  
         "P.Number",  
         "TN.LT",  
         "TN.RT",  
         "TN.Depth",  
         "  IFNULL(D.PageNumber, 0) AS IsDrill ",  
         "  IFNULL(R.PageNumber, 0) AS IsRepetition ",  
         "  IFNULL(LP.Date,0) AS IntroducedDate"};  
     String selection = "TN.PageNumber = P.Number"  
         + "   AND TN.CourseId = P.CourseId"  
         + "   AND P.CourseId = ?"  
         + "   AND TN.TreeNumber = ?"  
         + "   AND TN.LT > ?"  
         + "   AND TN.RT < ?"  
         + "   AND NOT P.Disabled ";  
     // Nine values in SQL order: userId for LearnedPages, userId and today for Drills, userId and
     // today for Repetitions, then courseId, treeNumber, lt and rt for the where clause.
     String[] selectionArgs = {Integer.toString(userId),Integer.toString(userId), Integer.toString(pageCollection.getToday()), Integer.toString(userId),
             Integer.toString(pageCollection.getToday()), 
             Integer.toString(courseId), Integer.toString(treeNumber), Integer.toString(lt), Integer.toString(rt)};  
     String groupBy = null;  
     String having = null;  
     // Pages with no drill today (IsDrill 0) come first; drill pages follow,
     // ordered by D.Counter, and LT breaks ties in tree order.
     String orderBy = "D.PageNumber IS NOT NULL, D.Counter, TN.LT";  
     Cursor cursor = connection.select(tables, clomunsToShow, selection,  
              selectionArgs, groupBy, having, orderBy);  
     return loadFromCursor(cursor,pageCollection);  
  }
  
  /**
   * Builds one Tag per row from Keywords, Interval and the comma-separated IntervalHistory,
   * appending to the collection's list.
   */
  private TagCollection loadTagsCursor(Cursor cursor,final TagCollection tagCollection)
  {
      while (cursor.moveToNext())
      {
        String tagName = cursor.getString(cursor.getColumnIndex(DbConfig.TablePagesConfig.Keywords.name()));
        int interval = cursor.getInt(cursor.getColumnIndex(DbConfig.TableRepetitionsConfig.Interval.name()));
        // "1,3,7" gives {1, 3, 7}; "" (no history yet) gives an empty array.
        String[] history = cursor.getString(cursor.getColumnIndex(DbConfig.TableRepetitionsConfig.IntervalHistory.name())).split(",");
        // "".split(",") returns one empty string, so this length check is what turns an empty
        // history into zero entries. A NULL history makes split throw.
        int[] intervalsHistory = new int[history[0].length() == 0 ? 0 : history.length];
        for (int i = 0; i < intervalsHistory.length; i++)
          intervalsHistory[i] = Integer.parseInt(history[i]);
        tagCollection.getTagCollection().add(new Tag(tagName,interval,intervalsHistory));
      }
      cursor.close();
      return tagCollection;
  }
  
  /**
   * No where clause or arguments are given, so every Pages row is removed.
   */
  public void deleteAll(Context ctx)
  {
    connection = Database.getInstance(ctx);
    connection.delete("Pages", null, null);
  }
  
  /**
   * Only non-null fields are put, which lets update change part of a row. Type, ContentType, Tag
   * and Level are stored as the text of their toInt values. Disabled and Modified are always put,
   * with Modified as epoch millis to match the comparison in the select by date.
   */
  private ContentValues toContentValues(PageEntity pageEntity)
  {
    ContentValues rowToCreate = new ContentValues();
    if (pageEntity.getCourseId() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.CourseId.name(), pageEntity.getCourseId());
    }
    if (pageEntity.getNumber() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Number.name(), pageEntity.getNumber());
    }
    if (pageEntity.getType() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Type.name(), String.valueOf(pageEntity.getType().toInt()));
    }
    if (pageEntity.getContentType() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.ContentType.name(), String.valueOf(pageEntity.getContentType().toInt()));
    }
    if (pageEntity.getName() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Name.name(), pageEntity.getName());
    }
    if (pageEntity.getTag() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Tag.name(), String.valueOf(pageEntity.getTag().toInt()));
    }
    if (pageEntity.getLockedBy() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.LockedBy.name(), pageEntity.getLockedBy());
    }
    if (pageEntity.getLevel() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Level.name(), String.valueOf(pageEntity.getLevel().toInt()));
    }
    if (pageEntity.getKeywords() != null)
    {
      rowToCreate.put(DbConfig.TablePagesConfig.Keywords.name(), pageEntity.getKeywords());
    }
    rowToCreate.put(DbConfig.TablePagesConfig.Disabled.name(), pageEntity.isDisabled());
    rowToCreate.put(DbConfig.TablePagesConfig.Modified.name(), pageEntity.getModified().getMillis());
    return rowToCreate;
  }
  
}
