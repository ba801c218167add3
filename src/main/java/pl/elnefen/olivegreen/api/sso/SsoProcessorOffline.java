/*
 * Answers the SSO endpoints without contacting the authentication server. A login and a ticket
 * request both give FAKE_TGT, and validation succeeds when at least one user is stored in the
 * local database. A client can therefore keep working through the same login flow while the device
 * has no connection.
 */
package pl.elnefen.olivegreen.api.sso;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.model.table.user.UserEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class SsoProcessorOffline implements SsoProcessor {
    @Override
    public NanoHTTPD.Response ssoTGT(Map<String, String> files) {
        InputStream stream = null;
        String[] credentials = SsoUtil.getUserAndPassFromParam(files);
        String username = credentials[0];
        String pass = credentials[1];

        // Always OK with an empty HTML body. The Location header carries the constant TGT, as the
        // online path carries a real one.
        NanoHTTPD.Response response = WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("html"), stream);
        response.addHeader("Location", FAKE_TGT);
        return response;
    }

    @Override
    public NanoHTTPD.Response ssoTicket() {
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(FAKE_TGT.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("txt"), stream);
    }

    @Override
    public NanoHTTPD.Response ssoValidate(Map<String, String> parameters, UrlNavigator uri) {
        InputStream stream = null;

        LinkedList<UserEntity> userEntities = new UserDao().select(MyApp.context());

        NanoHTTPD.Response response;

        // With no stored user the answer is NOT_FOUND with no body.
        if(userEntities.isEmpty()){
            response = WebServer.serveFile(NanoHTTPD.Response.Status.NOT_FOUND, WebServer.MIME_TYPES.get("txt"), stream);
        } else {
            try {
                String eol = System.getProperty("line.separator");
                // Follows the validate format the online path produces: "yes", a line separator,
                // then the login of the first stored user, for example "yes\nuser1".
                String body = "yes"+eol+userEntities.getFirst().getLogin();
                stream = new ByteArrayInputStream(body.getBytes("UTF-8"));
                Log.d("sso_validate",body);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            response = WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("txt"), stream);
        }

        return response;
    }

    @Override
    public NanoHTTPD.Response ssoLogout(UrlNavigator uri) {
        InputStream stream = null;
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("html"), stream);
    }

    @Override
    public boolean validateUser(String username, String pass) {
        // Returns false for every input.
        return false;
    }
}
