/*
 * Sends a GET to the portal base address joined with a path from the caller, and returns the
 * response body as a string.
 */
package pl.elnefen.olivegreen.api.mu.active;

import java.io.IOException;
import java.net.HttpURLConnection;

import pl.elnefen.olivegreen.api.utils.HttpUtils;

public class ActivityChecker {

	String url;

	public ActivityChecker(String url) {
		this.url = url;
	}

	/**
	 * Returns null when reading the body throws an IOException. The finally block disconnects the
	 * connection in both cases.
	 */
	public String isActive() {
		String result = null;

		HttpURLConnection con = HttpUtils.doGet(null, initHttpGet(url), false);

		try {
			result = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			con.disconnect();
		}

		return result;
	}

	/**
	 * Plain concatenation, so a path of "/x" gives the base address followed directly by "/x".
	 */
	private static String initHttpGet(String path) {
		return "https://film-portal.example" + path;
	}

}
