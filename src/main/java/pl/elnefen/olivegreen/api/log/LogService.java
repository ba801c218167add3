/*
 * Records a screen view in analytics for a path the web app posts. It parses the postData header
 * as JSON, takes its path field and reduces it to one fixed screen name by the first keyword the
 * path contains. It then sends an app-view hit through the global tracker and replies OK with a
 * null body.
 */
package pl.elnefen.olivegreen.api.log;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class LogService {
    private static final String TAG_PATH = "path";
    private static final String TAG_BOOTSTRAP = "bootstrap";
    private static final String TAG_CALENDAR = "calendar";
    private static final String TAG_ERROR = "error";
    private static final String TAG_LEARN = "learn";
    private static final String TAG_LOGIN = "login";
    private static final String TAG_REPETITION = "repetition";
    private static final String TAG_PLAY = "play";
    private static final String TAG_SUBS = "subscription";
    private static final String TAG_DOWNLOAD = "download";
    private static final String TAG_ABOUT = "about";
    private static final String TAG_UNDEFINED = "undefined";

    public NanoHTTPD.Response getView(Map<String, String> headers) throws JSONException {
        InputStream is = null;
        // A postData value that is not a JSON object throws JSONException, which propagates to the
        // caller.
        JSONObject jsonObject = new JSONObject(headers.get("postData"));
        // getString throws JSONException when the path field is absent.
        String view = jsonObject.getString(TAG_PATH);
        Log.d("View", view);


        // The checks run in a fixed order and the first match wins, so "/about/login" maps to
        // about and "/learn/repetition" maps to learn.
        if (view.contains(TAG_ABOUT)) {
            view = TAG_ABOUT;
        } else if (view.contains(TAG_BOOTSTRAP)) {
            view = TAG_BOOTSTRAP;
        } else if (view.contains(TAG_CALENDAR)) {
            view = TAG_CALENDAR;
        } else if (view.contains(TAG_ERROR)) {
            view = TAG_ERROR;
        } else if (view.contains(TAG_LEARN)) {
            view = TAG_LEARN;
        } else if (view.contains(TAG_LOGIN)) {
            view = TAG_LOGIN;
        } else if (view.contains(TAG_REPETITION)) {
            view = TAG_REPETITION;
        } else if (view.contains(TAG_PLAY)) {
            view = TAG_PLAY;
        } else if (view.contains(TAG_SUBS)) {
            view = TAG_SUBS;
        } else if (view.contains(TAG_DOWNLOAD)) {
            view = TAG_DOWNLOAD;
        } else {
            // Any path that contains none of the keywords is reported under the single name
            // undefined.
            view = TAG_UNDEFINED;
        }


        // The screen name stays set on the shared tracker, and the hit built next is sent under
        // it.
        Tracker tracker = MyApp.app().getTracker (MyApp.TrackerName.GLOBAL_TRACKER);
        tracker.setScreenName(view);
        tracker.send(new HitBuilders.AppViewBuilder().build());
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), is);
    }
}
