package pl.elnefen.olivegreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import pl.elnefen.olivegreen.activity.MainActivity;
import standin.StandInServer;

/**
 * The app's start on this machine: the stand-in for the remote servers (stubs/server), then
 * MainActivity under Robolectric with its web server on 127.0.0.1:8080, kept serving for -Dstart.seconds (default one hour) while the main looper is
 * idled. Not a test: surefire runs it only when asked by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 3600);
        System.out.println("Serving http://127.0.0.1:8080/ until " + new java.util.Date(end));
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        app.pause().stop().destroy();
    }
}
