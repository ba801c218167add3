/*
 * Keeps major and minor version numbers in the Version table. insert, update and select each
 * assign the inherited connection from Database.getInstance. They share toContentValues for
 * writing and loadFromCursor for reading, both keyed by DbConfig.TableVersionConfig names.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.model.table.version.VersionEntity;

public class VersionDao extends DatabaseConnection {


    public long insert(Context ctx, VersionEntity versionEntity){
        connection = Database.getInstance(ctx);
        return connection.insert("Version",toContentValues(versionEntity));
    }

    /**
     * With no where clause, the values go to every row of Version, and courseId and userId play no
     * part in choosing rows. Returns true when any row changed.
     */
    public boolean update(Context ctx, VersionEntity versionEntity, int courseId, int userId){
        connection = Database.getInstance(ctx);
        String whereClause = null;
        String[] whereArgs = null;
        return connection.update("Version", toContentValues(versionEntity), whereClause, whereArgs) > 0;
    }

    public LinkedList<VersionEntity> select(Context ctx){
        connection = Database.getInstance(ctx);
        String[] clomunsToShow = null;
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = connection.select("Version", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * Only non-null fields are put, so an update with a null major or minor leaves that column as
     * it is stored.
     */
    private ContentValues toContentValues(VersionEntity versionEntity){
        ContentValues rowToCreate = new ContentValues();
        if(versionEntity.getMajor() != null)
            rowToCreate.put(DbConfig.TableVersionConfig.Major.name(), versionEntity.getMajor());
        if(versionEntity.getMinor() != null)
            rowToCreate.put(DbConfig.TableVersionConfig.Minor.name(), versionEntity.getMinor());
        return rowToCreate;
    }

    /**
     * Reads both columns as ints into a new VersionEntity per row, then closes the cursor.
     */
    private LinkedList<VersionEntity> loadFromCursor(Cursor cursor){
        LinkedList<VersionEntity> versionEntities = new LinkedList<>();

        while(cursor.moveToNext()){
            VersionEntity versionEntity = new VersionEntity();
            versionEntity.setMajor(cursor.getInt(cursor.getColumnIndex(DbConfig.TableVersionConfig.Major.name())));
            versionEntity.setMinor(cursor.getInt(cursor.getColumnIndex(DbConfig.TableVersionConfig.Minor.name())));
            versionEntities.add(versionEntity);

        }

        cursor.close();
        return versionEntities;
    }
}
