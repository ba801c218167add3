/*
 * Answers with an OK status and the JSON MIME type, passing null as the body stream.
 */
package pl.elnefen.olivegreen.api.access_code;

import java.io.InputStream;

import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class AccessCodeService {
	
	public NanoHTTPD.Response response(){
		InputStream inputStream = null;
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK,
				WebServer.MIME_TYPES.get("json"), inputStream);
	}

}
