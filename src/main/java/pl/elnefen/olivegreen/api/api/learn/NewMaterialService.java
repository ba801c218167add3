/*
 * Serves a course's page collection, chosen by the lt and rt bounds, as JSON with status OK.
 * getNewMaterial asks PageDao for the collection with the course and login ids, a fixed 1, then lt
 * and rt. Note that the method takes rt before lt but passes lt first to select.
 */
package pl.elnefen.olivegreen.api.api.learn;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.api.pages.PageCollection;
import pl.elnefen.olivegreen.dao.PageDao;
import pl.elnefen.olivegreen.model.api.Entity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class NewMaterialService extends Entity {

    public NanoHTTPD.Response getNewMaterial(int loginId, int courseId, int rt, int lt) throws UnsupportedEncodingException, JSONException {
        PageDao pageDao = new PageDao();
        PageCollection collection = pageDao.select(MyApp.context() , courseId, loginId, 1, lt, rt);
        InputStream mbuffer = new ByteArrayInputStream(collection.toJSONString().getBytes("UTF-8"));
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }
}
