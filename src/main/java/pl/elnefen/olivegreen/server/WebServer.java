package pl.elnefen.olivegreen.server;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MainActivity;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.ApiProcessor;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;

/**
 * The local web server behind the app's WebView: /api, /mu, /sso and /media go to the services
 * through one ApiProcessor, every other path is a file of the web application in the assets.
 */
public class WebServer extends NanoHTTPD {

    /**
     * Bound to loopback, so only the device itself can connect.
     */
    public static final String HOST = "127.0.0.1";
    /**
     * A fixed port, so the server cannot start while another process holds it.
     */
    public static final int PORT = 8080;

    /** Keyed by the file extension without its dot. */
    public static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("json", "application/json");
        MIME_TYPES.put("xml", "text/xml");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("css", "text/css");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("svg", "image/svg+xml");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("srt", "text/plain");
    }

    private final ApiProcessor apiProcessor;

    public WebServer(MainActivity act) {
        super(HOST, PORT);
        apiProcessor = new ApiProcessor(act);
    }

    @Override
    public Response serve(IHTTPSession session) {
        UrlNavigator un = new UrlNavigator(session.getUri());
        // Only the first path segment picks the route. The navigator is passed on already past it.
        String tag = un.getNext();
        Response response;
        try {
            if ("api".equals(tag) || "mu".equals(tag) || "sso".equals(tag) || "media".equals(tag))
                response = apiProcessor.process(session, un, tag);
            else
                response = asset(session.getUri().substring(1));
        } catch (Exception e) {
            // Any exception from either branch becomes a 500 with an empty body. The URI goes to
            // the log.
            Log.e("WebServer", session.getUri(), e);
            response = serveFile(Response.Status.INTERNAL_ERROR, MIME_TYPES.get("txt"), null);
        }
        // A null from the services or from asset() becomes a 404 with an empty body.
        return response != null ? response : serveFile(Response.Status.NOT_FOUND, MIME_TYPES.get("txt"), null);
    }

    /** A file of the web application, or null when the assets have none under that path. */
    private Response asset(String path) {
        try {
            // The path is the URI without its leading slash, so "/js/app.js" opens the asset
            // "js/app.js".
            InputStream stream = MyApp.context().getAssets().open(path);
            // The text after the last dot is the key, so "app.min.js" gives "js". An extension not
            // in the map gives a null MIME type.
            return serveFile(Response.Status.OK, MIME_TYPES.get(path.substring(path.lastIndexOf('.') + 1)), stream);
        } catch (IOException e) {
            return null;
        }
    }

    /** A null stream is an empty body; a null status, which no known code maps to, is an internal error. */
    public static Response serveFile(Response.Status status, String mime, InputStream stream) {
        // -1 sends the body chunked, so its length never has to be known.
        return new Response(status != null ? status : Response.Status.INTERNAL_ERROR, mime, stream, -1);
    }

    /** 206 for a stream skipped to the range's start; the caller adds the range's headers. */
    public static Response servePartialFile(String mime, InputStream stream, long totalFileLength) {
        // totalFileLength is sent as the fixed body length, so it must count only the bytes left
        // in the range.
        Response response = new Response(Response.Status.PARTIAL_CONTENT, mime, stream, totalFileLength);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    public static Response servePartialFileInvalidRange(String mime, String rangeHeader) {
        // An empty body with length 0.
        Response response = new Response(Response.Status.RANGE_NOT_SATISFIABLE, mime, null, 0);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }
}
