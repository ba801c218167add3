/*
 * Forwards a feedback message from the local web client to a remote feedback service and passes
 * the remote HTTP status back. sendFeedback takes the request body from files under "postData" and
 * posts it with a JSON content type, the ticket from MyApp and a service header. The target is a
 * per-user mails path built from loginId, and the remote response code is mapped to a NanoHTTPD
 * status. The local response body is always an empty string, so only the status carries the
 * result.
 */
package pl.elnefen.olivegreen.api.api.feedback;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class FeedkackService {
    public NanoHTTPD.Response sendFeedback(int loginId, Map<String, String> files)
    {
        InputStream mbuffer = null;
        NanoHTTPD.Response.Status status = null;
        String email = files.get("postData");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("content-type","application/json;charset=UTF-8");
        headers.put("ticket", MyApp.getTicket());
        headers.put("service","https://feedback-service.example");
        // The path is appended as api, users, the decimal loginId and mails, plus the query
        // type=feedback; for loginId 42 it ends in /api/users/42/mails?type=feedback.
        HttpURLConnection con = HttpUtils.doPost(headers, null,
                Uri.parse("https://feedback-service.example").buildUpon().appendEncodedPath("api").appendEncodedPath("users").appendEncodedPath(Integer.toString(loginId)).appendEncodedPath("mails").appendQueryParameter("type","feedback").build().toString(), false, email);

        try {
            // The first getResponseCode call sends the request and waits for the reply, and
            // HttpURLConnection then keeps that code for the later calls below.
            con.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If the code cannot be read, status stays null and that null is what serveFile
            // receives.
            status = NanoHTTPD.Response.Status.fromInt(con.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (con.getResponseCode() != NanoHTTPD.Response.Status.OK.getRequestStatus()) {

                // For any code other than 200, the error body is read and only logged; it is not
                // returned to the local caller.
                String message = HttpUtils.getResponseBodyFromConnection(con.getErrorStream());
                Log.d("stat", message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect sits in finally, so it runs even when reading the error stream throws.
            con.disconnect();
        }
        String stats = "";
        Log.d("Learn stats", stats);
        try {
            mbuffer = new ByteArrayInputStream(stats.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return WebServer.serveFile(status, WebServer.MIME_TYPES.get("json"), mbuffer);
    }
}
