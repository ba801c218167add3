/*
 * Stores and reads rows of the TreeNodes table, each tying a course page to LT and RT bounds and a
 * depth within a numbered tree, and picks the page a user should open next. Rows are written
 * through toContentValues and read back through loadFromCursor. Both look up columns by the
 * DbConfig.TableTreeNodesConfig constant names, so those names must match the column names.
 * getNextPage runs up to four queries in turn, stops at the first that yields a row, and returns
 * at most one page number. insert and deleteAll fetch the connection from Database.getInstance;
 * select and getNextPage do not assign it and rely on it already being set.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.table.course.TreeNodeEntity;

public class TreeNodeDao extends DatabaseConnection {

    /**
     * Returns whatever connection.insert gives for the row built by toContentValues; deleteAll
     * clears the same table.
     */
    public long insert(Context applicationContext,TreeNodeEntity treeNodeEntity){
        connection = Database.getInstance(applicationContext);
        return connection.insert("TreeNodes", toContentValues(treeNodeEntity) );
    }

    private ContentValues toContentValues(TreeNodeEntity treeNodeEntity){
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(DbConfig.TableTreeNodesConfig.CourseId.name(),treeNodeEntity.getCourseId());
        rowToCreate.put(DbConfig.TableTreeNodesConfig.TreeNumber.name(),treeNodeEntity.getTreeNumber());
        rowToCreate.put(DbConfig.TableTreeNodesConfig.PageNumber.name(),treeNodeEntity.getPageNumber());
        rowToCreate.put(DbConfig.TableTreeNodesConfig.LT.name(),treeNodeEntity.getLt());
        rowToCreate.put(DbConfig.TableTreeNodesConfig.RT.name(),treeNodeEntity.getRt());
        rowToCreate.put(DbConfig.TableTreeNodesConfig.Depth.name(),treeNodeEntity.getDepth());
        return rowToCreate;
    }

    /**
     * Returns the nodes matching all three numbers, one page in one tree of a course, or an empty
     * list when none match. loadFromCursor closes the cursor.
     */
    public LinkedList<TreeNodeEntity> select(Context applicationContext, int courseId, int pageNumber, int treeNumber){
        String[] clomunsToShow = null;
        String selection = "CourseId=? AND PageNumber=? AND TreeNumber=?";
        String[] selectionArgs = {Integer.toString(courseId), Integer.toString(pageNumber), Integer.toString(treeNumber)};
        Cursor cursor = connection.select("TreeNodes",clomunsToShow,selection,selectionArgs,null,null,null);
        return loadFromCursor(cursor);
    }
    /**
     * First attempt: from the user's course record, it finds the node of LC.LastPageNum in the
     * given tree, then every node in that tree whose LT is at or after it. Because the test is >=,
     * that node itself is included. LearnedPages is left-joined, so a page the user has not
     * learned comes back with LP.UserId NULL.
     */
    private static final String SELECT_NEXT_PAGE =
            "LearnedCourses LC " +
            "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = ? AND TN.PageNumber = LC.LastPageNum " +
            "  LEFT JOIN TreeNodes TN2 ON TN2.CourseId = TN.CourseId AND TN2.TreeNumber = TN.TreeNumber AND TN2.LT >= TN.LT " +
            "  LEFT JOIN Pages P ON P.CourseId = TN2.CourseId AND P.Number = TN2.PageNumber " +
            "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId AND LP.CourseId = P.CourseId AND LP.PageNumber = P.number ";

    /**
     * Second attempt: the same as the first, but it starts from the caller's from value as the
     * minimum LT rather than from the last visited page.
     */
    private static final String SELECT_NEXT_PAGE_2 =
            "LearnedCourses LC " +
            "  LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = ? AND TN.LT >= ? " +
            "  LEFT JOIN Pages P ON P.CourseId = TN.CourseId AND P.Number = TN.PageNumber " +
            "  LEFT JOIN LearnedPages LP ON LP.UserId = LC.UserId and LP.CourseId = P.CourseId AND LP.PageNumber = P.Number  " +
            "  ";

    /**
     * Third attempt: the user's drills, each matched to its page and, when its node sits deeper
     * than depth 1, to that tree node for ordering.
     */
    private static final String SELECT_NEXT_PAGE_3 =
            "Drills D, Pages P " +
            "   LEFT JOIN TreeNodes TN ON TN.CourseId = D.CourseId AND TN.TreeNumber = ? AND TN.PageNumber = D.PageNumber AND TN.Depth > 1 " +
            "   LEFT JOIN LearnedPages LP ON LP.UserId = D.UserId AND LP.CourseId = D.CourseId AND LP.PageNumber = D.PageNumber ";

    /**
     * Fallback: every node of the tree with its page, whatever the user has learned.
     */
    private static final String SELECT_NEXT_PAGE_4 =
            "LearnedCourses LC " +
            "   LEFT JOIN TreeNodes TN ON TN.CourseId = LC.CourseId AND TN.TreeNumber = ? " +
            "   LEFT JOIN Pages P ON P.CourseId = TN.CourseId AND P.Number = TN.PageNumber ";


    // Tries, in order: the next unlearned page after the last visited one, the next unlearned page
    // from the given LT position, today's pending drill, and finally the first page of the tree.
    public LinkedList<Integer> getNextPage(Context applicationContext, int courseId, int userId, int treeNumber, int from){

        String tables = SELECT_NEXT_PAGE;
        // LP.UserId IS NULL keeps only pages with no learned row for this user. NOT P.Disabled
        // also drops nodes whose page row is missing, because a NULL fails the test.
        String selection =
                        " LC.UserId = ? " +
                        "  AND LC.CourseId = ? " +
                        "  AND NOT P.Disabled " +
                        "  AND LP.UserId IS NULL " +
                        "  AND TN2.Depth > 1 ";
        // Passed as orderBy, so the LIMIT clause is appended after ORDER BY; this yields the
        // smallest TN2.LT row.
        String orderBy =
                "TN2.LT " +
                " LIMIT 1 ";
        String[] clomunsToShow = { "P.Number" };

        // Placeholders bind in the order they appear in the full statement. The ? inside the
        // joined tables comes before the WHERE clause, so treeNumber must come first, then userId
        // and courseId.
        String[] params = {Integer.toString(treeNumber),Integer.toString(userId),Integer.toString(courseId)};

        Cursor cursor =  connection.select(tables,clomunsToShow,selection,params,null,null,orderBy);
        // The cursor from each failed step is closed before the next step replaces it.
        if(cursor.getCount()==0) {
            cursor.close();
            Log.d("empty","empty");

            tables = SELECT_NEXT_PAGE_2;
            selection =
                            " LC.UserId = ? " +
                            "    AND LC.CourseId = ? " +
                            "    AND NOT P.Disabled " +
                            "    AND LP.UserId IS NULL " +
                            "    AND TN.Depth > 1 ";
            orderBy =
                            "TN.LT " +
                            " LIMIT 1 ";
            clomunsToShow = new String[] { "P.Number" };

            // Here the join holds two placeholders, so the order is treeNumber, then from as the
            // minimum LT, then userId and courseId. For example, from = 5 considers only nodes
            // with LT 5 or more.
            String[] params2 = {Integer.toString(treeNumber), Integer.toString(from), Integer.toString(userId), Integer.toString(courseId)};
            cursor =  connection.select(tables,clomunsToShow,selection,params2,null,null,orderBy);
            // dumpCursor logs the rows and then puts the cursor back where it started, so the
            // later read still sees the first row.
            DatabaseUtils.dumpCursor(cursor);
            if(cursor.getCount()==0) {
                cursor.close();

                tables = SELECT_NEXT_PAGE_3;
                // The comma join of Drills and Pages is tied together here rather than in an ON
                // clause. Requiring LP.Date = D.Date also drops drills whose page has no learned
                // row, since a NULL date never matches.
                selection =
                             " D.CourseId = P.CourseId " +
                             "AND D.PageNumber = P.Number " +
                             "AND NOT P.Disabled " +
                             "AND D.UserId = ? " +
                             "AND D.CourseId = ? " +
                             "AND NOT D.Done " +
                             "AND D.Date = ? " +
                             "AND LP.Date = D.Date ";
                // Drills with the lowest D.Counter come first, and TN.LT breaks ties.
                orderBy =
                                " D.Counter, TN.LT " +
                                " LIMIT 1 ";
                // Aliased to Number so that loadFromCursorPNumber reads it under the same name as
                // the other steps.
                clomunsToShow = new String[] { "D.PageNumber AS Number" };

                // Binds treeNumber for the join, then userId, courseId, and today as a day count
                // from DateUtil.todayInDays, which is compared with D.Date.
                String[] params3 = {Integer.toString(treeNumber), Integer.toString(userId), Integer.toString(courseId), Integer.toString(DateUtil.todayInDays())};
                cursor = connection.select(tables, clomunsToShow, selection, params3, null, null, orderBy);
                DatabaseUtils.dumpCursor(cursor);

                if(cursor.getCount()==0) {
                    cursor.close();
                    // Reached only when the three earlier steps found nothing. It can still come
                    // back empty if the tree has no node deeper than depth 1 on an enabled page.
                    tables = SELECT_NEXT_PAGE_4;
                    selection =
                            "  LC.UserId = ? " +
                            "  AND LC.CourseId = ? " +
                            "  AND NOT P.Disabled " +
                            "  AND TN.Depth > 1 ";
                    orderBy =
                            "  TN.LT " +
                            " LIMIT 1 ";
                    clomunsToShow = new String[]{" P.Number"};

                    String[] params4 = {Integer.toString(treeNumber), Integer.toString(userId), Integer.toString(courseId)};
                    cursor = connection.select(tables, clomunsToShow, selection, params4, null, null, orderBy);

                    DatabaseUtils.dumpCursor(cursor);
                }
            }
        }

        // Whichever cursor the last step left is read and closed here. The list holds one page
        // number, or none when every step came back empty.
        return loadFromCursorPNumber(cursor);
    }

    /**
     * With no where clause, every TreeNodes row for every course is removed.
     */
    public void deleteAll(Context applicationContext){
        connection = Database.getInstance(applicationContext);
        connection.delete("TreeNodes",null,null);
    }


    /**
     * Reads each row into a new TreeNodeEntity, looking columns up by name, then closes the
     * cursor, so the caller must not reuse it.
     */
    private LinkedList<TreeNodeEntity> loadFromCursor(Cursor cursor){
        LinkedList<TreeNodeEntity> treeNodeEntitiesList = new LinkedList<>();
        while(cursor.moveToNext()){
            TreeNodeEntity treeNodeEntity = new TreeNodeEntity();
            treeNodeEntity.setCourseId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.CourseId.name())));
            treeNodeEntity.setTreeNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.TreeNumber.name())));
            treeNodeEntity.setPageNumber(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.PageNumber.name())));
            treeNodeEntity.setLt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.LT.name())));
            treeNodeEntity.setRt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.RT.name())));
            treeNodeEntity.setDepth(cursor.getInt(cursor.getColumnIndex(DbConfig.TableTreeNodesConfig.Depth.name())));
            treeNodeEntitiesList.add(treeNodeEntity);
        }
        cursor.close();
        return treeNodeEntitiesList;
    }

    /**
     * Reads the Number column of each row. Every getNextPage step names its page column Number, so
     * this one reader serves all of them. Closes the cursor.
     */
    private LinkedList<Integer> loadFromCursorPNumber(Cursor cursor){
        LinkedList<Integer> pageNumbers = new LinkedList<>();
        while(cursor.moveToNext()){
            pageNumbers.add(cursor.getInt(cursor.getColumnIndex("Number")));
        }
        cursor.close();
        return pageNumbers;
    }

}
