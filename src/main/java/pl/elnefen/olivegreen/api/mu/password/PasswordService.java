/*
 * Passes a password-remind request to the portal by calling HttpUtils.doDelete on the portal
 * address joined with the URI the local server received. The local caller then gets an answer.
 */
package pl.elnefen.olivegreen.api.mu.password;

import java.io.InputStream;
import java.net.HttpURLConnection;

import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class PasswordService {
    public NanoHTTPD.Response remind(UrlNavigator url) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://film-portal.example");
        urlString.append(url.getUri());

        // The connection is disconnected right away and its response is never read.
        final HttpURLConnection con = HttpUtils.doDelete(urlString.toString());
        con.disconnect();

        InputStream stream = null;
        // The local reply is OK with an empty text body, whatever the portal returned.
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("txt"), stream);
    }
}
