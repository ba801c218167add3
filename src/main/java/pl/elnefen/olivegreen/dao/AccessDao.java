/*
 * Reads and writes rows of the Access table, each holding a user id and a content string, and maps
 * them to and from AccessEntity. Every public method first puts the shared Database instance into
 * the inherited connection field, then runs one insert, update or select on it.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.database.Database;
import pl.elnefen.olivegreen.activity.database.DatabaseConnection;
import pl.elnefen.olivegreen.activity.database.DbConfig;
import pl.elnefen.olivegreen.model.table.access.AccessEntity;

public class AccessDao extends DatabaseConnection {

	public long insert(Context ctx, AccessEntity accessEntity) {

		connection = Database.getInstance(ctx);
		return connection.insert("Access", toContentValues(accessEntity));
	}

	public boolean update(Context ctx, AccessEntity accessEntity) {

		connection = Database.getInstance(ctx);
		String whereClause = "UserId=?";
		String[] whereArgs = {Integer.toString(accessEntity.getUserId())};
		// Returns true when at least one row with this user id changed, and false when no such row
		// exists, in which case nothing is written.
		return connection.update("Access", toContentValues(accessEntity), whereClause, whereArgs) > 0;
	}




	public LinkedList<AccessEntity> select(Context ctx, int userId) {
		connection = Database.getInstance(ctx);
		// loadFromCursor looks up UserId and Content by name, so the result must include both
		// columns.
		String[] clomunsToShow = null;
		String selection = "UserId=?";
		String[] selectionArgs = {Integer.toString(userId)};

		Cursor cursor = connection.select("Access", clomunsToShow, selection, selectionArgs, null, null, null);
		return loadFromCursor(cursor);
	}

	private LinkedList<AccessEntity> loadFromCursor(Cursor cursor) {
		final LinkedList<AccessEntity> accessEntities = new LinkedList<>();
		// Every matching row becomes one entity; no rows give an empty list.
		while (cursor.moveToNext()) {
			AccessEntity accessEntity = new AccessEntity();
			accessEntity.setUserId(cursor.getInt(cursor.getColumnIndex(DbConfig.TableAccessConfig.UserId.name())));
			accessEntity.setContent(cursor.getString(cursor.getColumnIndex(DbConfig.TableAccessConfig.Content.name())));
			accessEntities.add(accessEntity);

		}
		// The cursor is closed here, so callers of select receive only the list.
		cursor.close();
		return accessEntities;
	}

	private ContentValues toContentValues(AccessEntity accessEntity) {
		ContentValues rowToCreate = new ContentValues();
		// Column names come from the DbConfig enum constant names, so renaming a constant changes
		// the column used.
		rowToCreate.put(DbConfig.TableAccessConfig.UserId.name(), accessEntity.getUserId());
		rowToCreate.put(DbConfig.TableAccessConfig.Content.name(), accessEntity.getContent());

		return rowToCreate;
	}
}
