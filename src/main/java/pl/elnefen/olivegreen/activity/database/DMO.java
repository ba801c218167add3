/*
 * Opens one SQLite database file at DbConfig.dbPath plus "/DATABASE_SMOG" and keeps its handle in
 * a static field shared by every instance and subclass. Constructing any instance calls openTable,
 * which opens the file writable; for a new file the framework then calls onCreate, which builds
 * the tables, seeds the Version row and adds indexes. onUpgrade steps an older file forward from
 * its stored version. Subclasses work on the data through thin insert, select, update and delete
 * wrappers over the shared handle, and close shuts that handle for all of them.
 */
package pl.elnefen.olivegreen.activity.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.database.DbConfig.*;

public abstract class DMO extends SQLiteOpenHelper
{

    /**
     * The private helpers below write through this field rather than a parameter, so it must point
     * at the open database before any of them runs.
     */
    public static SQLiteDatabase db;

    public DMO(Context context) throws NullPointerException
    {
        super(context, DbConfig.dbPath + "/DATABASE_SMOG", null, DbConfig.dbDefaultVersion);
        openTable();
    }

    public abstract String defineDatabaseNameToCreate();

    @Override
    public void onCreate(SQLiteDatabase newDb)
    {
        // Assigned first because getWritableDatabase has not returned yet during this callback, so
        // openTable has not set the field and the helpers would otherwise have no handle.
        db = newDb;
        createAndInitTables();
    }

    private void createAndInitTables()
    {
        createTable(TableCoursesConfig.generateCreateTableStatement());
        createTable(TableTreesConfig.generateCreateTableStatement());
        createTable(TablePagesConfig.generateCreateTableStatement());
        createTable(TableDrillsConfig.generateCreateTableStatement());
        createTable(TableTreeNodesConfig.generateCreateTableStatement());
        createTable(TableVersionConfig.generateCreateTableStatement());
        createTable(TableActivationsConfig.generateCreateTableStatement());
        createTable(TableLearnedCoursesConfig.generateCreateTableStatement());
        createTable(TableLearnedPagesConfig.generateCreateTableStatement());
        createTable(TableRepetitionsConfig.generateCreateTableStatement());
        createTable(TableUsersConfig.generateCreateTableStatement());
        createTable(TableUsersSettingsConfig.generateCreateTableStatement());
        createTable(TablePagesContentConfig.generateCreateTableStatement());
        createTable(TablePagesInteractionsConfig.generateCreateTableStatement());
        createTable(TableAccessConfig.generateCreateTableStatement());

        initTables();

        createIndex(TableCoursesConfig.generateIndexes());
        createIndex(TableTreesConfig.generateIndexes());
        createIndex(TablePagesConfig.generateIndexes());
        createIndex(TableDrillsConfig.generateIndexes());
        createIndex(TableDrillsConfig.generateIndexes());
        createIndex(TableVersionConfig.generateIndexes());
        createIndex(TableActivationsConfig.generateIndexes());
        createIndex(TableTreeNodesConfig.generateIndexes());
        createIndex(TableLearnedCoursesConfig.generateIndexes());
        createIndex(TableLearnedPagesConfig.generateIndexes());
        createIndex(TableRepetitionsConfig.generateIndexes());
        createIndex(TableUsersConfig.generateIndexes());
        createIndex(TableUsersSettingsConfig.generateIndexes());
        createIndex(TablePagesContentConfig.generateIndexes());
        createIndex(TablePagesInteractionsConfig.generateIndexes());
        createIndex(TableAccessConfig.generateIndexes());

        // sqlite optimization configs:
        createTable("PRAGMA cache_size=16348");
        createTable("PRAGMA temp_store = 2");
    }

    private void createTable(String createTableSQL)
    {
        db.execSQL(createTableSQL);
    }

    private void createIndex(String[] indexSQL)
    {
        if (indexSQL != null)
        {
            for (String statement : indexSQL) if (statement != null) db.execSQL(statement);
        }
    }

    /**
     * Seeds the schema version as Major 1, Minor 1; it runs only from onCreate, so an existing
     * database keeps its row.
     */
    private void initTables()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbConfig.TableVersionConfig.Major.name(),
                Integer.valueOf(1));
        contentValues.put(DbConfig.TableVersionConfig.Minor.name(),
                Integer.valueOf(1));
        insert("Version", contentValues);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

        Log.d("upgrade", "upgrade");
        // The cases have no break between them, so an old database runs each later step in turn:
        // from version 1 it adds the SelectedUnitNumber column, then falls into case 2 and records
        // version 2 through MyApp.setDbVersion. Any other oldVersion matches no case and changes
        // nothing.
        switch(oldVersion)
        {
            case 1:
            {
             Log.d("upgrade", "1");
             // NOT NULL ON CONFLICT REPLACE DEFAULT 0 gives existing rows 0, and a later write of
             // null into this column is replaced by 0 instead of failing.
             String upgradeQuery = "ALTER TABLE LearnedCourses ADD COLUMN SelectedUnitNumber "
                     + "INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0";
             sqLiteDatabase.execSQL(upgradeQuery);
            }
            case 2:
                Log.d("upgrade", "2");
                MyApp.setDbVersion(2);
                break;
        }

    }

    public void openTable()
    {
        // Reopens only when there is no handle or the shared one was closed, so after close the
        // next instance or call gets a fresh writable handle.
        if (db == null || !db.isOpen()) db = getWritableDatabase();
    }

    @Override
    public void close()
    {
        if (db != null) db.close();
    }

    public long insert(String table, ContentValues contentValues)
            throws SQLiteConstraintException
    {
        // Returns the new row id; insertOrThrow throws on a constraint violation instead of
        // returning -1.
        return db.insertOrThrow(table, null, contentValues);
    }

    public Cursor select(String table, String columns[], String selectionString,
                                String[] arguments, String groupString, String havingString,
                                String orderByString)
    {
        Cursor cursor = null;
        try
        {
            cursor = db.query(table, columns, selectionString, arguments, groupString, havingString,
                    orderByString);
        } catch (SQLiteException ex)
        {
            // A query error is only printed, so callers get null instead of a cursor and must
            // check for it; a returned cursor is the caller's to close.
            ex.printStackTrace();
        }
        return cursor;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs)
    {
        return db.delete(table, whereClause, whereArgs);
    }

}
