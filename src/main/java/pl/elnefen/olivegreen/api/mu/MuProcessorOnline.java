/*
 * Logs a user in through the remote server and returns the parsed user as JSON. Keys that start
 * with the Facebook profile prefix go to the oauth endpoint and all others go to the plain one. An
 * id other than 0 becomes the app's user id. If the app's user entity has a token but is not
 * complete, it is filled with that id, the key and the quality, then stored locally. A reply that
 * cannot be parsed, or an id of 0, gives BAD_REQUEST.
 */
package pl.elnefen.olivegreen.api.mu;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class MuProcessorOnline implements MuProcessor {
	
	static final String TAG_FACEBOOK_PROFILE = "FacebookProfile#";

	@Override
	public NanoHTTPD.Response login(String key) {
		InputStream stream = null;
		if (MyApp.getUserEntity().getToken() != null) {
		}
		String content;
		if (key.startsWith(TAG_FACEBOOK_PROFILE)) {
			content = MU.fbLogin(key);
		} else {
			content = MU.login(key);
		}
		MuContent mu = null;
		NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
		try {
			mu = new MuContent(content);		
		} catch (JSONException e) {
			e.printStackTrace();
			status = NanoHTTPD.Response.Status.BAD_REQUEST;
		}
		if (mu != null) {
			// A login that arrives as the literal text "null" is replaced by the key the client
			// sent.
			if ("null".equals(mu.getLogin())) {
				mu.setLogin(key);
			}
			if (mu.getId() == 0) {
				status = NanoHTTPD.Response.Status.BAD_REQUEST;
			} else {
				MyApp.setUserId(mu.getId());
			}
		}

		if (mu != null && !MyApp.isUserEntityComplete() && MyApp.isUserEntityHasToken()) {
      MyApp.getUserEntity().setId(mu.getId());
      MyApp.getUserEntity().setLogin(key);
      MyApp.getUserEntity().setQuality(MyApp.getQuality());

			try {
				new UserDao().insert(MyApp.context(), MyApp.getUserEntity());
			} catch (SQLiteConstraintException e) {
				new UserDao().update(MyApp.context(), MyApp.getUserEntity());	
			}
		}

		if (mu != null) {
			Log.d("mu", content + "         " + mu.toJSONString());
			try {
				stream =  new ByteArrayInputStream(mu.toJSONString().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// If parsing failed, the stream stays null and BAD_REQUEST is served with no body.
		return WebServer.serveFile(status, WebServer.MIME_TYPES.get("json"), stream);
	}

}
