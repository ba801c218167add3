/*
 * Answers a login from the local user table when there is no network. The first row that matches
 * the key becomes the app's current user and user id. The reply is JSON with that user's id and
 * the key as both login and email, sent with OK. With no match the id is 0 and the status is
 * BAD_REQUEST.
 */
package pl.elnefen.olivegreen.api.mu;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.model.table.user.UserEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class MuProcessorOffline implements MuProcessor {


	@Override
	public NanoHTTPD.Response login(String key) {
		InputStream stream = null;


    LinkedList<UserEntity> userEntities = new UserDao().select(MyApp.context(), key);
    if (!userEntities.isEmpty()) {
      MyApp.setUserEntity(userEntities.getFirst());
      MyApp.setUserId(userEntities.getFirst().getId());
    }

		try {
      MuContent mu = new MuContent(userEntities.isEmpty() ? 0 : MyApp.getUserEntity().getId(), key);
      // Removes the backslash that JSON escaping puts before each slash, so "a\/b" becomes "a/b".
      String content = mu.toJSONString().replaceAll("\\\\/", "/"); //does not write escape characters
      stream =  new ByteArrayInputStream(content.getBytes("UTF-8"));
      Log.d("mu", content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return WebServer.serveFile(userEntities.isEmpty() ? NanoHTTPD.Response.Status.BAD_REQUEST : NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("json"), stream);
	}

}
