/*
 * Sends a login name to the remote user service with a GET request and returns the reply body as a
 * string. The two methods differ only in path: one uses the plain user path and the other the
 * oauth path. When reading the reply throws an IOException, the error is printed and the caller
 * gets back the login it passed in.
 */
package pl.elnefen.olivegreen.api.mu;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

import pl.elnefen.olivegreen.api.utils.HttpUtils;

public class MU {
	
	private static final String TAG_USER = "/user";
	private static final String TAG_OAUTH = "/oauth";
	private static final String TAG_MU = "/mu";
  private static final String TAG_LOGIN = "login";
	
	private static final int TIME_OUT = 60000;

	public static String login(String login) {
    // Starting with the login means a failed read returns it unchanged, and MuProcessorOnline then
    // usually cannot parse it as JSON.
    String response = login;
    HttpURLConnection con = HttpUtils.doGet(null,
        Uri.parse("https://app-server.example/mu" + TAG_USER)
            .buildUpon()
            .appendQueryParameter(TAG_LOGIN, login)
            .build()
            .toString(),
        false);
		try {
			response = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The disconnect sits in finally so the connection is released whether or not the body
			// was read.
			con.disconnect();
		}
		return response;
	}
	
	public static String fbLogin(String login) {
		
		// The path here is /mu/user/oauth, and the login goes in the login query parameter.
		Uri.Builder builder = Uri.parse("https://app-server.example" + TAG_MU + TAG_USER + TAG_OAUTH)
				.buildUpon()
				.appendQueryParameter(TAG_LOGIN, login);
		
		String url = builder.build().toString(); 		
		String response = login;
		HttpURLConnection con = HttpUtils.doGet(null, url, false);
		try {
			response = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			con.disconnect(); 
		}
		return response;
	}


}
