/*
 * Handles the SSO endpoints against the remote authentication service through SSO. Session state
 * lives in MyApp: the user entity holds the TGT as its token, and the latest service ticket is
 * stored through setTicket. ssoTGT fills the token, and ssoTicket and ssoValidate use it to get
 * tickets. When the in-memory token is missing, they fall back to the first user stored through
 * UserDao. Network and security exceptions are printed and treated as missing values.
 */
package pl.elnefen.olivegreen.api.sso;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.Map;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.dao.UserDao;
import pl.elnefen.olivegreen.model.table.user.UserEntity;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class SsoProcessorOnline implements SsoProcessor {
    private static final String TAG_TICKET = "ticket";
    private static final String TAG_YES = "yes";
    private static final String TAG_NO = "no";


    /**
     * Stores the TGT on the current user entity so that later ticket and validate calls can use it
     * without credentials.
     */
    @Override
    public NanoHTTPD.Response ssoTGT(Map<String, String> files) {
        String[] credentials = SsoUtil.getUserAndPassFromParam(files);
        String username = credentials[0];
        String pass = credentials[1];

        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        try {
            MyApp.getUserEntity().setToken(SSO.getTGT(username, pass));
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        // The status comes from the token the user entity holds after the call: null gives
        // FORBIDDEN, and any other value gives OK.
        if(MyApp.getUserEntity().getToken() == null){
            status = NanoHTTPD.Response.Status.FORBIDDEN;
        }
        InputStream stream = null;

        NanoHTTPD.Response response = WebServer.serveFile(status, WebServer.MIME_TYPES.get("html"), stream);
        // The Location header carries the TGT itself rather than a URL, and the client reads it
        // from there.
        response.addHeader("Location", MyApp.getUserEntity().getToken());
        return response;
    }

    @Override
    public NanoHTTPD.Response ssoTicket() {
        // With no TGT in memory, the first stored user becomes the current user and that user's id
        // is set, so that user's saved token is used.
        if (MyApp.getUserEntity().getToken() == null){
            LinkedList<UserEntity> userEntitiesList = new UserDao().select(MyApp.context());
            if(!userEntitiesList.isEmpty()){
                MyApp.setUserEntity(userEntitiesList.getFirst());
                MyApp.setUserId(userEntitiesList.getFirst().getId());
            }
        }
        String ticket = null;
        try {
            ticket = SSO.getTicket(MyApp.getUserEntity().getToken());
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        NanoHTTPD.Response.Status status;
        InputStream stream = null;

        // A null tgt or a non-OK response from getTicket both end up here as NOT_FOUND with no
        // body.
        if(ticket == null){
            status = NanoHTTPD.Response.Status.NOT_FOUND;
        } else {
            status = NanoHTTPD.Response.Status.OK;
            // Remembered so that a later validate call without a ticket parameter can use it.
            MyApp.setTicket(ticket);
            try {
                stream = new ByteArrayInputStream(ticket.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return WebServer.serveFile(status, WebServer.MIME_TYPES.get("txt"), stream);
    }

    @Override
    public boolean validateUser(String username, String pass) {
        return false;
    }

    @Override
    public NanoHTTPD.Response ssoValidate(Map<String, String> parameters, UrlNavigator uri) {
        String response = null;
        String ticket = parameters.get(TAG_TICKET);
        if(ticket == null) {
            ticket = MyApp.getTicket();
        }

        // With a ticket, the server's answer is used as it is, unless it is missing or "no". In
        // that case a successful new ticket request from the stored TGT is still reported as "yes"
        // with the login.
        if(ticket != null) {
            try {
                response = SSO.validateUserTicket(ticket);
                // Trimming lets "no\n" match TAG_NO. A body such as "yes\nuser1\n" becomes
                // "yes\nuser1" and is passed through.
                response = response.trim();
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }

            if(response == null || response.equalsIgnoreCase(TAG_NO)) {
                String newTicket = null;
                try {
                    newTicket = SSO.getTicket(MyApp.getUserEntity().getToken());
                } catch (GeneralSecurityException | IOException e) {
                    e.printStackTrace();
                }
                if(newTicket == null) {
                    response = TAG_NO;
                } else {
                    String eol = System.getProperty("line.separator");
                    response = TAG_YES + eol + MyApp.getUserEntity().getLogin();
                }
            } else {
                // The ticket the server accepted becomes the stored one.
                MyApp.setTicket(ticket);
            }
        } else {
            // With no ticket at all, the TGT is taken from memory or from the first stored user.
            // That user is not made current, so the login in the reply comes from the in-memory
            // entity.
            String tgt = MyApp.getUserEntity().getToken();
            if(tgt == null) {
                LinkedList<UserEntity> userEntitiesList = new UserDao().select(MyApp.context());
                if(!userEntitiesList.isEmpty()){
                    tgt = userEntitiesList.getFirst().getToken();
                }
            }
            String newTicket = null;
            try {
                newTicket = SSO.getTicket(tgt);
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
            if(newTicket == null) {
                response = TAG_NO;
            } else {
                String eol = System.getProperty("line.separator");
                response = TAG_YES + eol + MyApp.getUserEntity().getLogin();
                // Only this branch stores the newly issued ticket.
                MyApp.setTicket(newTicket);
            }
        }


        InputStream stream = null;

        // Every branch sets response to a non-null value before this point.
        Log.d("sso_validate",response);

        try {
            stream = new ByteArrayInputStream(response.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("txt"), stream);
    }

    @Override
    public NanoHTTPD.Response ssoLogout(UrlNavigator uri) {
        return WebServer.serveFile(NanoHTTPD.Response.Status.OK, WebServer.MIME_TYPES.get("html"), null);
    }
}
