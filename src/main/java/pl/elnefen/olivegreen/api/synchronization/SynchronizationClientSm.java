/*
 * HTTP client for the sync server. httpGetGuids fetches the list of course guids with ownership
 * flags and an offset, then parses it with GuidsParser. httpGetCourses downloads one course's
 * synchronizables since a date and returns the body as an in-memory stream. Both send the ticket
 * stored in MyApp and a service header. On a 403 they fetch a new ticket through SSO, store it in
 * MyApp and repeat the GET once. Request URLs come from the constants at the end of the class,
 * which hide the same-named ones in SynchronizationCommon.
 */
package pl.elnefen.olivegreen.api.synchronization;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParserException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.sso.SSO;
import pl.elnefen.olivegreen.api.synchronization.model.Guids;
import pl.elnefen.olivegreen.api.synchronization.parser.GuidsParser;
import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.server.NanoHTTPD;

public class SynchronizationClientSm extends SynchronizationCommon {

    /**
     * Holds the last parsed guid list. If a parse fails, httpGetGuids returns the previous value,
     * which is null on the first call.
     */
    private Guids guids = null;


    public SynchronizationClientSm() {

    }

    /**
     * The gzip flag only adds the Accept-Encoding header. The URL builder is always passed false.
     */
    public InputStream httpGetCourses(String guid, DateTime from, boolean gzip) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(TAG_TICKET, MyApp.getTicket());
        headers.put(TAG_SERVICE, "https://sync.example");
        if (gzip) {
            headers.put("Accept-Encoding", "gzip");
        }
        HttpURLConnection con = HttpUtils.doGet(headers, initStringGetCourses(guid, from, false), false);
        String responseString = null;
        try {
            // HttpURLConnection.getInputStream throws an IOException for 4xx responses. On a 403,
            // responseString therefore stays null here and is filled by the retry below.
            responseString = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The X-Backend header is only logged, and logs as "null" when it is absent.
        String backend = con.getHeaderField("X-Backend");
        Log.d("Backend",backend + "");
        int statusCode = 0;
        try {
            statusCode = con.getResponseCode();
            if (statusCode == NanoHTTPD.Response.Status.FORBIDDEN.getRequestStatus()) {

                String ticket = null;
                try {
                    try {
                        ticket = SSO.getTicket(MyApp.getUserEntity().getToken());
                    } catch (GeneralSecurityException | IOException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Disconnecting in finally releases the rejected connection whether or not
                    // SSO.getTicket succeeds.
                    con.disconnect();
                }
                if (ticket != null) {
                    MyApp.setTicket(ticket);
                }
                HashMap<String, String> retryHeaders = new HashMap<>();
                retryHeaders.put(TAG_TICKET, MyApp.getTicket());
                retryHeaders.put(TAG_SERVICE, "https://sync.example");

                if (gzip) {
                    retryHeaders.put("Accept-Encoding", "gzip");
                }
                // Only one retry is made. If it fails, the IOException is caught below and the
                // body stays null.
                HttpURLConnection retryCon = HttpUtils.doGet(retryHeaders, initStringGetCourses(guid, from, false), false);
                responseString = HttpUtils.getResponseBodyFromConnection(retryCon.getInputStream());
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        InputStream stream = null;
        try {
            // The body is turned back into UTF-8 bytes so the caller can read it as a stream after
            // the connection is done.
            stream = new ByteArrayInputStream(responseString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stream;
    }

    public Guids httpGetGuids() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(TAG_TICKET, MyApp.getTicket());
        headers.put(TAG_SERVICE, "https://sync.example");
        HttpURLConnection con = HttpUtils.doGet(headers, initStringGetGuids(), false);
        String responseString = null;
        try {
            responseString = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        int statusCode = 0;
        try {
            statusCode = con.getResponseCode();
            // Same 403 handling as in httpGetCourses: renew the ticket through SSO, store it, and
            // repeat the GET once.
            if (statusCode == NanoHTTPD.Response.Status.FORBIDDEN.getRequestStatus()) {

                String ticket = null;
                try {
                    try {
                        ticket = SSO.getTicket(MyApp.getUserEntity().getToken());
                    } catch (GeneralSecurityException | IOException e) {
                        e.printStackTrace();
                    }
                } finally {
                    con.disconnect();
                }
                if (ticket != null) {
                    MyApp.setTicket(ticket);
                }
                HashMap<String, String> retryHeaders = new HashMap<>();
                retryHeaders.put(TAG_TICKET, MyApp.getTicket());
                retryHeaders.put(TAG_SERVICE, "https://sync.example");
                HttpURLConnection retryCon = HttpUtils.doGet(retryHeaders, initStringGetGuids(), false);
                responseString = HttpUtils.getResponseBodyFromConnection(retryCon.getInputStream());
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }


        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(responseString.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Parses the XML held in memory. The result is kept in the guids field as well as
        // returned.
        GuidsParser parser = new GuidsParser();
        try {
            guids = parser.parse(stream);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return guids;
    }

    private static String initStringGetGuids() {
        Uri builtUri = Uri.parse("https://sync.example").buildUpon()
                .appendEncodedPath(TAG_API)
                .appendEncodedPath(TAG_USERS)
                .appendEncodedPath(MyApp.getAppUserId() + "")
                .appendEncodedPath(TAG_COURSES)
                .appendEncodedPath(TAG_SYNCHRONIZABLES_GUIDS)
                .build();
        return builtUri.toString();
    }

    public Guids getGuids() {
        return guids;
    }

    public void setGuids(Guids guids) {
        this.guids = guids;
    }

    /**
     * With user 7 and guid "abc" the path is /api/users/7/courses/abc/synchronizables. The guid is
     * added without escaping. The from value is the Joda ISO-8601 string, such as
     * 1970-01-01T00:00:00.000Z in UTC, and appendQueryParameter escapes it.
     */
    private String initStringGetCourses(String guid, DateTime from, Boolean gzip) {

        Uri builtUri = Uri.parse("https://sync.example").buildUpon()
                .appendEncodedPath(TAG_API)
                .appendEncodedPath(TAG_USERS)
                .appendEncodedPath(MyApp.getAppUserId() + "")
                .appendEncodedPath(TAG_COURSES)
                .appendEncodedPath(guid)
                .appendEncodedPath(TAG_SYNCHRONIZABLES)
                .appendQueryParameter(TAG_FROM, from.toString())
                .build();
        return builtUri.toString();
    }

    /**
     * These redeclare the SynchronizationCommon constants and hide them inside this class.
     * TAG_TICKET and TAG_SERVICE are also the header names Synchronization uses for its PUT.
     */
    public static final String TAG_API = "api";
    public static final String TAG_USERS = "users";
    public static final String TAG_COURSES = "courses";
    public static final String TAG_SERVICE = "service";
    public static final String TAG_TICKET = "ticket";
    public static final String TAG_SLASH = "/";
    public static final String TAG_FROM = "from";
    public static final String TAG_SYNCHRONIZABLES_GUIDS = "synchronizables-guids";
    public static final String TAG_SYNCHRONIZABLES = "synchronizables";


}
