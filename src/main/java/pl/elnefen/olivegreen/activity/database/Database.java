package pl.elnefen.olivegreen.activity.database;

import android.content.Context;

/**
 * The application's database: one DMO for the application's context, opened on first use.
 */
public class Database extends DMO {

    private static Database instance;
    private final Context context;

    private Database(Context context) {
        super(context);
        this.context = context;
    }

    /** A new application (a new context) closes the previous one's database and opens its own. */
    public static synchronized DMO getInstance(Context ctx) {
        // The application context is kept and compared, never the activity passed in, so no
        // activity is kept alive.
        Context context = ctx.getApplicationContext();
        // Compared by identity: the same application context reuses the one open database.
        if (instance == null || instance.context != context) {
            if (instance != null)
                instance.close();
            instance = new Database(context);
        }
        return instance;
    }

    @Override
    public String defineDatabaseNameToCreate() {
        return DbConfig.DATABASE_SMOG;
    }
}
