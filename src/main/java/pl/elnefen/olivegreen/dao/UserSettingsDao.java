/*
 * Adds no members of its own; it offers only what DatabaseConnection provides.
 */
package pl.elnefen.olivegreen.dao;

import pl.elnefen.olivegreen.activity.database.DatabaseConnection;

public class UserSettingsDao extends DatabaseConnection {
}
