/*
 * Starts MainActivity under Robolectric before each test and tears it down after each one. Through
 * HTTP requests, the tests check that the activity's WebView loads index.html from the local
 * server. They also check that the server answers static files and unknown paths, and serves the
 * api routes for platform status, environment and access code.
 */
package pl.elnefen.olivegreen.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.elnefen.olivegreen.Http;
import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;

/** The start, the shell's routes and the static files. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() {
        // setup drives the activity through create, start and resume, which the first test shows
        // brings up the server and the WebView.
        app = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        // This takes the activity back down through pause, stop and destroy after every test.
        app.pause().stop().destroy();
    }

    @Test
    public void startShowsTheWebAppServedByTheLocalServer() throws Exception {
        FrameLayout layout = (FrameLayout) app.get().findViewById(android.R.id.content);
        // The WebView is the first child of the first FrameLayout inside the content view.
        WebView webView = (WebView) ((FrameLayout) layout.getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1:8080/index.html", shadowOf(webView).getLastLoadedUrl());

        Http index = Http.get("/" + MyApp.getIndexAdress());
        assertEquals(200, index.status);
        assertEquals("text/html", index.connection.getContentType());
        assertTrue(index.body.contains("<html"));
        // Unknown static paths and unknown api routes both give 404.
        assertEquals(404, Http.get("/no/such/file.js").status);
        assertEquals(404, Http.get("/api/no-such-route").status);
    }

    @Test
    public void platformStatusFollowsTheNetwork() throws Exception {
        assertTrue(new JSONObject(Http.get("/api/platform-status").body).getBoolean("online"));
        ConnectivityManager cm = (ConnectivityManager) MyApp.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the route reports online false. Before this line, Robolectric's
        // default network makes it true.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(false, new JSONObject(Http.get("/api/platform-status").body).getBoolean("online"));
    }

    @Test
    public void environmentAndAccessCode() throws Exception {
        Http environment = Http.get("/api/environment");
        assertEquals(200, environment.status);
        assertEquals("1.0", new JSONObject(environment.body).getString("version"));
        assertEquals(200, Http.get("/api/access-code").status);
    }
}
