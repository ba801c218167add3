package pl.elnefen.olivegreen.api.access;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.AccessDao;
import pl.elnefen.olivegreen.model.table.access.AccessEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

/**
 * Answers the user's access document ({"platforms":{"all":[..],"mobile":[..]}}) as stored in the
 * Access table. The router hands over neither the method nor a body, so this only reads; with no
 * stored document the answer is 200 with an empty body, like the other read services.
 */
public class AccessService {

    public AccessService() {
    }

    /**
     * @param un positioned after "access"; nothing further is read from it
     */
    public NanoHTTPD.Response response(UrlNavigator un, int userId) throws UnsupportedEncodingException {
        InputStream inputStream = null;
        // The caller passes userId, so it decides whose document is served.
        LinkedList<AccessEntity> accessEntities = new AccessDao().select(MyApp.context(), userId);
        if (!accessEntities.isEmpty()) {
            // Only the first row is served, the same row AccessManager reads; getBytes with a
            // charset name declares UnsupportedEncodingException.
            inputStream = new ByteArrayInputStream(accessEntities.getFirst().getContent().getBytes("UTF-8"));
        }
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), inputStream);
    }
}
