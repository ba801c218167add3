/*
 * Reads, inserts, updates and deletes rows of the Users table, mapping each row to a UserEntity
 * with an id, login, token and quality. Every public method first assigns the inherited connection
 * from Database.getInstance. Rows are then built with toContentValues or read with loadFromCursor,
 * both keyed by DbConfig.TableUsersConfig constant names. Quality is stored as an int:
 * QualityType.toInt converts it on write and QualityType.fromInt on read.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.api.api.download.model.QualityType;
import pl.elnefen.olivegreen.model.table.user.UserEntity;

public class UserDao extends DatabaseConnection {
    /**
     * Returns all users; the two overloads below narrow the same query by Id or by Login. Each
     * returns an empty list when nothing matches.
     */
    public LinkedList<UserEntity> select(Context applicationContext){
        connection = Database.getInstance(applicationContext);
        String[] clomunsToShow = null;
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = connection.select("Users", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    public LinkedList<UserEntity> select(Context applicationContext, int id){
        connection = Database.getInstance(applicationContext);
        String[] clomunsToShow = null;
        String selection = "Id=?";
        String[] selectionArgs = {Integer.toString(id)};
        Cursor cursor = connection.select("Users", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    /**
     * The login is passed as a bound argument, not pasted into the SQL text.
     */
    public LinkedList<UserEntity> select(Context applicationContext, String login){
        connection = Database.getInstance(applicationContext);
        String[] clomunsToShow = null;
        String selection = "Login=?";
        String[] selectionArgs = {login};
        Cursor cursor = connection.select("Users", clomunsToShow, selection, selectionArgs, null, null, null);
        return loadFromCursor(cursor);
    }

    public long insert(Context applicationContext, UserEntity userEntity){
        connection = Database.getInstance(applicationContext);
        return connection.insert("Users",toContentValues(userEntity));
    }

    /**
     * Matches the row by the entity's id and rewrites all four columns, writing Id back with the
     * same value. Returns true when at least one row changed, and false when no user has that id.
     */
    public boolean update (Context applicationContext, UserEntity userEntity){
        connection = Database.getInstance(applicationContext);
        String whereClause = "Id=?";
        String[] whereArgs = {Integer.toString(userEntity.getId())};
        return connection.update("Users", toContentValues(userEntity), whereClause, whereArgs) > 0;
    }

    /**
     * Builds one UserEntity per row and closes the cursor once all rows are read.
     */
    private LinkedList<UserEntity> loadFromCursor(Cursor cursor){
        LinkedList<UserEntity> userEntitiesList = new LinkedList<>();
        while(cursor.moveToNext()){
            UserEntity userEntity = new UserEntity();
            userEntity.setId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableUsersConfig.Id.name())));
            userEntity.setLogin(cursor.getString(cursor.getColumnIndex(DbConfig.TableUsersConfig.Login.name())));
            userEntity.setToken(cursor.getString(cursor.getColumnIndex(DbConfig.TableUsersConfig.Token.name())));
            userEntity.setQuality(QualityType.fromInt(cursor.getInt(cursor.getColumnIndex(DbConfig.TableUsersConfig.Quality.name()))));
            userEntitiesList.add(userEntity);
        }
        cursor.close();
        return userEntitiesList;
    }

    /**
     * Used by both insert and update. getQuality() must not be null, because toInt is called on
     * it.
     */
    private ContentValues toContentValues(UserEntity userEntity){
        ContentValues rowToCreate = new ContentValues();
        rowToCreate.put(DbConfig.TableUsersConfig.Id.name(), userEntity.getId());
        rowToCreate.put(DbConfig.TableUsersConfig.Login.name(), userEntity.getLogin());
        rowToCreate.put(DbConfig.TableUsersConfig.Token.name(),userEntity.getToken());
        rowToCreate.put(DbConfig.TableUsersConfig.Quality.name(),userEntity.getQuality().toInt());
        return rowToCreate;
    }

    /**
     * Returns the count from connection.delete, which is 0 when no user has that id.
     */
    public int delete(Context applicationContext, int userId){
        connection = Database.getInstance(applicationContext);
        String whereClause = "Id=?";
        String[] whereArgs = {Integer.toString(userId)};
        return connection.delete("Users", whereClause, whereArgs);
    }
}
