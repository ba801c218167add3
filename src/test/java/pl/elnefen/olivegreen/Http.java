package pl.elnefen.olivegreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests to the app's local web server, as its web front end sends them. */
public class Http {
    public final int status;
    public final String body;
    public final HttpURLConnection connection;

    private Http(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        status = connection.getResponseCode();
        // For a status of 400 or more, getInputStream throws. The body is on getErrorStream
        // instead, which is null when there is none.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(out);
        // With no stream the body is the empty string, not null.
        body = out.toString("UTF-8");
    }

    public static Http get(String path) throws IOException {
        return send("GET", path, null, null);
    }

    /**
     * Signs in as the web front end does: a ticket-granting ticket for the password, then the user
     * look-up, which stores the user. Gives the user's id.
     */
    public static int signIn(String login, String password) throws IOException, JSONException {
        String user = URLEncoder.encode(login, "UTF-8");
        // The ticket's answer is not checked. A failed ticket only shows in the look-up below.
        send("POST", "/sso/v1/tickets", "username=" + user + "&password=" + URLEncoder.encode(password, "UTF-8"), null);
        return new JSONObject(get("/mu/user?login=" + user).body).getInt("id");
    }

    public static Http send(String method, String path, String body, String range) throws IOException {
        // Every path goes to the app's own web server, which MainActivity starts.
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
        con.setRequestMethod(method);
        // Redirects are not followed, so callers see the 3xx status and its Location themselves.
        con.setInstanceFollowRedirects(false);
        if (range != null)
            con.setRequestProperty("Range", range);
        if (body != null) {
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        return new Http(con);
    }
}
