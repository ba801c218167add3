/*
 * Forwards an account-creation request to the remote server and maps the result to a local
 * response status. The constructor keeps the request path. Only when the verMailReturnUrl
 * parameter is present and non-empty does it also keep the posted body from the postData entry of
 * files. createAccount posts that body as JSON to the same path on the remote server, adding a
 * fixed email-confirmation return URL. On HTTP 200 it also starts a subscription.
 */
package pl.elnefen.olivegreen.api.mu.account;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import pl.elnefen.olivegreen.api.api.subscribe.SubscriptionService;
import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.api.utils.UrlNavigator;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.server.WebServer;

public class AccountService {

  final static String TAG_QUERY_STRING = "NanoHttpd.QUERY_STRING";

  final static String TAG_LANG = "lang";
  final static String TAG_EMAIL_CONFIRM = "/#/email-confirmation";
  final static String TAG_PL = "pl";
  final static String TAG_VER = "verMailReturnUrl";

  String url;
  String form;
  String userData;

  public AccountService(UrlNavigator url, Map<String, String> parms, Map<String, String> files) {
    this.form = parms.get(TAG_VER);
    if (form != null) {
      if (!form.isEmpty()) {
        this.userData = files.get("postData");
      }
    }
    this.url = url.getUri();
  }

  public NanoHTTPD.Response createAccount() {

    StringBuffer stringBuilder = new StringBuffer();
    final String BASE_URL;
    BASE_URL = "https://app-server.example";

    stringBuilder.append(url);
    stringBuilder.append("?").append(TAG_VER).append("=").append(
        "https://sign-in.example" + TAG_EMAIL_CONFIRM + "?" + TAG_LANG + "=" + TAG_PL
    );


    HashMap<String, String> header = new HashMap<String, String>();
    header.put("Accept", "application/json");
    header.put("Content-type", "application/json");
    HttpURLConnection con = HttpUtils.doPost(header, userData, BASE_URL + stringBuilder, false, null);

    NanoHTTPD.Response.Status status = null;

    try {
      int statuscode = con.getResponseCode();
      // Any code other than 200 logs the error body and becomes BAD_REQUEST.
      if (statuscode == NanoHTTPD.Response.Status.OK.getRequestStatus()) {
        status = NanoHTTPD.Response.Status.OK;
        new SubscriptionService().subscribe();
      } else {
        String resp = HttpUtils.getResponseBodyFromConnection(con.getErrorStream());
        Log.d("mu_new_Account", resp);

        status = NanoHTTPD.Response.Status.BAD_REQUEST;
      }

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      con.disconnect();
    }
    // The response body is always empty, so only the status reports the result; if reading the
    // code throws, the status stays null.
    InputStream stream = null;
    return WebServer.serveFile(status, WebServer.MIME_TYPES.get("json"),
        stream);


  }
}
