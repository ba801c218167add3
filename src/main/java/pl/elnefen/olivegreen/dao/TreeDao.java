/*
 * Stores course tree records in the Trees table, removes them all, and reads TreeNodes rows for
 * one course, page and tree. Each method first sets the inherited connection field from
 * Database.getInstance. Entities are converted to columns by toContentValues before insertion.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig.TableTreesConfig;
import pl.elnefen.olivegreen.model.table.course.TreeEntity;

public class TreeDao extends DatabaseConnection{

    /**
     * Inserts one row built by toContentValues and returns what connection.insert reports.
     */
    public long insert(Context ctx, TreeEntity treeEntity) {
        connection = Database.getInstance(ctx);
        return connection.insert("Trees", toContentValues(treeEntity));
    }

    /**
     * Queries the TreeNodes table, not Trees, with all columns. The cursor is returned open, so
     * the caller must close it.
     */
    public Cursor select(Context ctx, int courseId, int pageNumber, int treeNumber) {
        connection = Database.getInstance(ctx);
        String[] clomunsToShow = null;
        String selection = "CourseId=? AND PageNumber=? AND TreeNumber=?";
        String[] selectionArgs = new String[] {Integer.toString(courseId), Integer.toString(pageNumber), Integer.toString(treeNumber)};
        return connection.select("TreeNodes", clomunsToShow, selection, selectionArgs, null, null, null);
    }

    /**
     * Passing a null where clause removes every Trees row, for all courses.
     */
    public void deleteAll(Context ctx) {
        connection = Database.getInstance(ctx);
        connection.delete("Trees", null, null);
    }

    private ContentValues toContentValues(TreeEntity treeEntity) {
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(TableTreesConfig.CourseId.name(), treeEntity.getCourseId());
        rowToCreate.put(TableTreesConfig.Number.name(), treeEntity.getNumber());
        rowToCreate.put(TableTreesConfig.Guid.name(), treeEntity.getGuid());
        // Type is stored as the decimal string of its toInt() value.
        rowToCreate.put(TableTreesConfig.Type.name(), String.valueOf(treeEntity.getType().toInt()));
        rowToCreate.put(TableTreesConfig.Name.name(), treeEntity.getName());
        rowToCreate.put(TableTreesConfig.IsDefault.name(), treeEntity.isDefault());
        return rowToCreate;
    }
}
