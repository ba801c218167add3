/*
 * Reports whether the device has an internet connection as a one-field JSON object, for example
 * {"online":true}.
 */
package pl.elnefen.olivegreen.api.platformstatus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class PlatformStatusService {

	
	/**
	 * Read once in the constructor, so an instance keeps reporting the connectivity state from the
	 * time it was built.
	 */
	private boolean online;
	private static final String TAG_ONLINE = "online";
	
	public PlatformStatusService(){
		this.online = MyApp.app().isInternetConnection();
	}
	
	/**
	 * The status is always OK; only the body carries the connectivity value.
	 */
	public NanoHTTPD.Response isInternet(){
		InputStream stream = null;
		
		try {
			stream = new ByteArrayInputStream(toJSON().toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), stream);
	}
	
	/**
	 * If put throws a JSONException, the exception is printed and an object without the online
	 * field is returned.
	 */
	private JSONObject toJSON(){
		JSONObject obj = new JSONObject();
		try {
			obj.put(TAG_ONLINE, this.online);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
