package pl.elnefen.olivegreen.api.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HttpURLConnection requests for the remote hosts. Every request is sent before the
 * connection is returned, since some callers only disconnect. A network failure is logged here and
 * the returned connection throws it again from getResponseCode or getInputStream, where the callers
 * catch IOException.
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static HttpURLConnection doGet(Map<String, String> headers, String url, boolean useCaches) {
        HttpURLConnection con = open("GET", headers, url);
        con.setUseCaches(useCaches);
        // No body is written. Send only waits for the status line.
        send(con, null);
        return con;
    }

    /**
     * The body may come as argument 2 or as argument 5; whichever is non-null is sent.
     */
    public static HttpURLConnection doPost(Map<String, String> headers, String body, String url, boolean useCaches, String data) {
        HttpURLConnection con = open("POST", headers, url);
        con.setUseCaches(useCaches);
        // An empty string is sent when both bodies are null, so a POST always carries a body,
        // possibly of length 0.
        send(con, body != null ? body : (data != null ? data : ""));
        return con;
    }

    public static HttpURLConnection doPut(Map<String, String> headers, String body, String url) {
        HttpURLConnection con = open("PUT", headers, url);
        send(con, body != null ? body : "");
        return con;
    }

    public static HttpURLConnection doDelete(String url) {
        HttpURLConnection con = open("DELETE", null, url);
        send(con, null);
        return con;
    }

    /**
     * Reads the whole stream as UTF-8; a null stream (no error body) gives "".
     */
    public static String getResponseBodyFromConnection(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // The bytes are gathered before decoding, so a multi-byte character split across two reads
        // stays whole.
        return out.toString("UTF-8");
    }

    private static HttpURLConnection open(String method, Map<String, String> headers, String url) {
        try {
            // openConnection does not connect yet. A malformed URL throws MalformedURLException,
            // an IOException, which is rethrown unchecked.
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // a null value (e.g. no ticket before sign-in) cannot be sent as a header line
                    if (header.getValue() != null) {
                        con.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            return con;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the body, if any, and waits for the status line.
     */
    private static void send(HttpURLConnection con, String body) {
        try {
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                // Must come before getOutputStream.
                con.setDoOutput(true);
                // Content-Length counts UTF-8 bytes, not chars: "ż" is one char but 2 bytes. The
                // fixed length also lets the body stream without being buffered whole.
                con.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = con.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            // Forces the request out and the response headers in. The code is read again by the
            // caller from the returned connection.
            con.getResponseCode();
        } catch (IOException e) {
            Log.w(TAG, con.getRequestMethod() + " " + con.getURL() + ": " + e);
        }
    }
}
