package pl.elnefen.olivegreen.activity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.elnefen.olivegreen.activity.MyApp;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void startCreatesTheSchemaAtTheConfiguredPath() {
        DMO db = Database.getInstance(MyApp.context());
        assertSame(db, Database.getInstance(MyApp.context()));
        assertTrue(new File(DbConfig.dbPath, "DATABASE_SMOG").isFile());
        assertTrue(new File(MyApp.dataDir()).isDirectory());
        assertTrue(new File(MyApp.tempDir()).isDirectory());

        Cursor tables = DMO.db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name != 'sqlite_sequence'", null);
        tables.moveToFirst();
        assertEquals(15, tables.getInt(0));
        tables.close();

        Cursor version = db.select(DbConfig.TABLE_VERSION, null, null, null, null, null, null);
        version.moveToFirst();
        assertEquals(1, version.getCount());
        assertEquals(1, version.getInt(version.getColumnIndex("Major")));
        version.close();
    }
}
