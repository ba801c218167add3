package pl.elnefen.olivegreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.mu.MuProcessorOffline;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.model.table.user.UserEntity;
import standin.StandInServer;

/**
 * The app's start on this machine: the stand-in for the remote servers (stubs/server), then
 * MainActivity under Robolectric with its web server on 127.0.0.1:8080, kept serving for -Dstart.seconds (default one hour) while the main looper is
 * idled (-Dstart.user=id:login also puts a signed-in user in place). Not a test: surefire runs it
 * only when asked by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        device();
        String user = System.getProperty("start.user");
        if (user != null)
            signIn(Integer.parseInt(user.split(":")[0]), user.split(":")[1]);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 3600);
        System.out.println("Serving http://127.0.0.1:8080/ until " + new java.util.Date(end));
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        app.pause().stop().destroy();
    }

    /** The device's free storage as StatFs reports it (Robolectric's is empty): this machine's. */
    public static void device() {
        File root = new File(MyApp.rootDir());
        ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /**
     * Puts a signed-in user in place as the app's sign-in leaves it: the Users row (UserDao, as
     * MuProcessorOnline stores it), then MyApp's user and user id, read back from that row by
     * MuProcessorOffline. -Dstart.user=id:login does it at the start.
     */
    public static void signIn(int id, String login) {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(id);
        userEntity.setLogin(login);
        userEntity.setQuality(MyApp.getQuality());
        new UserDao().insert(MyApp.context(), userEntity);
        new MuProcessorOffline().login(login);
    }
}
