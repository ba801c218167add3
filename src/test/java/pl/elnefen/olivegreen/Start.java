package pl.elnefen.olivegreen;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import standin.StandInServer;

/**
 * The app's start on this machine: the stand-in for the remote servers (stubs/server), then
 * MainActivity under Robolectric with its web server on 127.0.0.1:8080, kept serving for -Dstart.seconds (default one hour) while the main looper is
 * idled. No page loads under Robolectric, so with -Dstart.fbLogin and -Dstart.fbPassword it plays
 * the user on the sign-in page of /sso?fb=1 (signIn). Not a test: surefire runs it only when asked
 * by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        device();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // start.seconds is in seconds, with a default of 3600. For example, -Dstart.seconds=60
        // serves for one minute.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 3600);
        System.out.println("Serving http://127.0.0.1:8080/ until " + new java.util.Date(end));
        WebView signedIn = null;
        while (System.currentTimeMillis() < end) {
            // Under Robolectric, work posted to the main looper runs only when it is idled. Each
            // pass runs what the app posted since the last one.
            ShadowLooper.idleMainLooper();
            WebView fb = fbWebView(app.get());
            // Signs in once per sign-in view. A new view appears as a different object and is
            // signed in again. Nothing happens without -Dstart.fbLogin.
            if (fb != null && fb != signedIn && System.getProperty("start.fbLogin") != null)
                signIn(signedIn = fb, System.getProperty("start.fbLogin"), System.getProperty("start.fbPassword"));
            // 50 ms between passes keeps the loop from spinning while the server answers on its
            // own threads.
            Thread.sleep(50);
        }
        app.pause().stop().destroy();
    }

    /** The sign-in web view MainActivity lays over the application, or null. */
    public static WebView fbWebView(MainActivity activity) {
        // A second child of the content layout is taken to be the sign-in view. With one child
        // there is no sign-in view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildCount() > 1 ? (WebView) layout.getChildAt(1) : null;
    }

    /**
     * What the sign-in view would do: posts login and password to the page it loaded (the stand-in's
     * form) and hands the redirect, with the cookie set, to the view's WebViewClient.
     */
    public static void signIn(WebView view, String login, String password) throws IOException {
        // The form posts back to the page the view last loaded.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        // Not following the redirect keeps its Location and Set-Cookie readable from this answer.
        page.setInstanceFollowRedirects(false);
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(login, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        String redirect = page.getHeaderField("Location");
        // No redirect means the form did not sign in. The view is left as it is.
        if (redirect == null)
            return;
        // The cookie is stored for the redirect URL so that it is present when the view's client
        // handles that URL.
        CookieManager.getInstance().setCookie(redirect, page.getHeaderField("Set-Cookie"));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
    }

    /** The device's free storage as StatFs reports it (Robolectric's is empty): this machine's. */
    public static void device() {
        File root = new File(MyApp.rootDir());
        // Sizes are given in ShadowStatFs.BLOCK_SIZE blocks. Any remainder smaller than one block
        // is dropped.
        ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }
}
