/*
 * Serves a fixed JSON description of the client environment over the embedded HTTP server.
 * environment() builds the JSON through generateEnvironmentJson, encodes it as UTF-8 into an
 * in-memory stream and hands it to WebServer.serveFile with status OK and the json MIME type. All
 * values are constants except version, which is read from MyApp on each call.
 */
package pl.elnefen.olivegreen.api.api.environment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.ApiServiceCommon;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class EnvironmentService extends ApiServiceCommon {

    public NanoHTTPD.Response environment(){
        InputStream mbuffer = null;
            try {
                // If building or encoding throws, the exception is printed, mbuffer stays null,
                // and the response is still sent with status OK.
                mbuffer = new ByteArrayInputStream(generateEnvironmentJson().getBytes("UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), mbuffer);
    }

    private String generateEnvironmentJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mediaUrl", "/media");
        object.put("mediaMoviesUrl", "/media");
        object.put("guid", "YOUR_GUID");
        object.put("prodId", 81);
        object.put("onlineMediaUrl", "https://media-service.example/media/");
        object.put("afterLogin", "remote-bootstrap");
        object.put("afterLogout", "remote-login");
        // The {cid} part is kept as literal text in the string; nothing in this method replaces
        // it.
        object.put("afterBootstrap", "play/{cid}?disableAutoplay=true");
        object.put("movieHighQuality", false);
        object.put("version", MyApp.getappVersion());
        return object.toString();
    }
}
