/*
 * Runs an update patch download on Robolectric. A local HttpServer serves the patch bytes,
 * UpdateResponse parses the check's JSON into a Smdif, SmdifDecisionMaker says whether the patch
 * is still needed, and SmdifDownload handles intents. The first intent posts an
 * UpdaterNotification asking to download. The notification's action intent then fetches the file
 * into the app's data directory, after the static smdif field has been cleared. A second run with
 * SDK_INT lowered and no Wi-Fi fetches only after a Wi-Fi broadcast.
 */
package pl.elnefen.olivegreen.api.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.SmdifDecisionMaker;
import pl.elnefen.olivegreen.api.update.notification.UpdaterNotification;

/**
 * The update flow behind the update check, whose signing stays blank: the check's answer
 * (UpdateResponse, Smdif), SmdifDecisionMaker, SmdifDownload and UpdaterNotification, with the
 * patch served over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    /**
     * Bytes served as the patch; the size in the JSON and the final file comparisons both use
     * them.
     */
    private static final byte[] PATCH = "course patch 1".getBytes();

    private static void handle(Intent intent) {
        // Calls onHandleIntent directly, so the work runs on the test thread and finishes before
        // the next line.
        Robolectric.setupService(SmdifDownload.class).onHandleIntent(intent);
    }

    @Test
    public void theNotificationsDownloadActionFetchesTheListedPatchAtOnceOrOnWifi() throws Exception {
        // Port 0 takes any free port, which is read back into the patch URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/course.smdif1", exchange -> {
            // The exact content length is sent before the body is written.
            exchange.sendResponseHeaders(200, PATCH.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PATCH);
            }
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // What the update check would answer; the patch is saved under the last segment of its URL.
        Smdif smdif = new UpdateResponse("{\"courses\":[{\"smdifs\":[{\"url\":\"http://localhost:" + server.getAddress().getPort()
                + "/course.smdif1\",\"md5\":\"c474bc48efb71214d952171b7430eb50\",\"size\":" + PATCH.length + "}]}]}").getSmdifs().getFirst();
        File patch = new File(MyApp.dataDir() + "course.smdif1");
        ShadowStatFs.registerStats(patch, 1000, 1000, 1000); // Robolectric reports no free space unless told

        // The file is not on disk yet, so a download is wanted.
        assertTrue(new SmdifDecisionMaker(smdif).checkIfDownload());
        // This first intent only posts the notification that asks; nothing is fetched yet.
        handle(new Intent(app, SmdifDownload.class).putExtra(CourseUpdateService.TAG_UPDATE, smdif));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ask = shadowOf(notifications).getNotification(UpdaterNotification.NOTIFICATION_ID);
        assertFalse(patch.exists());

        // The first action's PendingIntent wraps the download intent that is replayed here.
        Intent download = shadowOf(ask.actions[0].actionIntent).getSavedIntent();
        // The intent must resolve to a declared service, or the action would start nothing.
        assertNotNull(app.getPackageManager().resolveService(download, 0));
        ReflectionHelpers.setStaticField(SmdifDownload.class, "smdif", null); // the process was killed after the prompt
        // With the static field cleared, the Smdif has to come from the intent's extras.
        handle(download);
        assertArrayEquals(PATCH, Files.readAllBytes(patch.toPath()));
        // Once the file exists, the decision maker no longer asks for it.
        assertFalse(new SmdifDecisionMaker(smdif).checkIfDownload());
        assertEquals("Download complete", shadowOf(shadowOf(notifications).getNotification(UpdaterNotification.NOTIFICATION_ID))
                .getContentText());

        // Before Jelly Bean, with no Wi-Fi, the download waits for a Wi-Fi connection.
        patch.delete();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        // The finally block restores the real SDK level and stops the server even if an assertion
        // fails.
        try {
            // With no Wi-Fi connected, the handler defers instead of fetching.
            handle(download);
            assertFalse(patch.exists());
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                    true, NetworkInfo.State.CONNECTED);
            // A network-state broadcast carrying a connected Wi-Fi NetworkInfo resumes the waiting
            // download.
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
            // Idling the main looper delivers the broadcast and runs the download it starts.
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(PATCH, Files.readAllBytes(patch.toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            server.stop(0);
        }
    }
}
