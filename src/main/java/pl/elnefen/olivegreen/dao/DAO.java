/*
 * Declares a common contract for table access objects, each method taking the Context first.
 * Inserts take ContentValues and return a long, updates report whether a row changed, and deletes
 * return an int. Every select returns a raw Cursor filtered by some mix of id, logged user id,
 * page number, guid and further integer parameters.
 */
package pl.elnefen.olivegreen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public interface DAO {

    public long insert(Context context, ContentValues rowToCreate);

    public boolean update(Context context, ContentValues rowToUpdate, int id, int loggedUserId);

    public boolean update(Context context, ContentValues rowToUpdate, int id, int loggedUserId, int pageNumber);

    public int  delete(Context context, int id);

    public int  delete(Context context, int id, int loggedUserId,  int pageNumber);

    public Cursor select(Context context, int id);

    public Cursor select(Context context, int id, int loggedUserId);

    public Cursor select(Context context, int id, int loggedUserId,  int pageNumber);

    public Cursor select(Context context, int id, int loggedUserId,  int pageNumber, int versionDate);

    public Cursor select(Context context, int id, int loggedUserId,  int pageNumber, int mode, int olderThenInc, int ignoreDismissed);

    public Cursor select(Context context, String guid);

    public Cursor select(Context context, int id, int loggedUserId,  int pageNumber, String guid);

    public Cursor select(Context context);

}
