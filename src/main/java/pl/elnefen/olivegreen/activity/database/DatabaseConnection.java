/*
 * Gives subclasses a shared static DMO handle, fetched again from Database.getInstance each time
 * one is constructed.
 */
package pl.elnefen.olivegreen.activity.database;

import pl.elnefen.olivegreen.activity.MyApp;

public class DatabaseConnection{
    protected static DMO connection;

    public DatabaseConnection()
    {
        connection = Database.getInstance(MyApp.context());
    }

}
