/*
 * Handles an activity query by sending the request URI to ActivityChecker and returning the remote
 * body as JSON. Whether the call succeeds depends only on whether a body came back.
 */
package pl.elnefen.olivegreen.api.mu.active;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class ActiveService {
    UrlNavigator navigator;

    public ActiveService(UrlNavigator urlNavigator) {
        this.navigator = urlNavigator;
    }

    /**
     * If the checker returns null, including after a network error, the result is NOT_FOUND with
     * no stream. Otherwise the text is UTF-8 encoded and returned with status OK.
     */
    public NanoHTTPD.Response response(){
        InputStream stream = null;
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.NOT_FOUND;
        String resp = new ActivityChecker(navigator.getUri()).isActive();
        if(resp != null) {
            status = NanoHTTPD.Response.Status.OK;
            try {
                stream = new ByteArrayInputStream(resp.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return WebServer.serveFile(status, WebServer.MIME_TYPES.get("json"),stream);
    }
}
