/*
 * Builds a JSON body with the app name, the app version and a one-entry course list. It signs that
 * body with an RSA key and posts it with the signature in a "Signature" header. On HTTP 200 it
 * parses the reply into an UpdateResponse and starts the SmdifDownload service for each Smdif that
 * SmdifDecisionMaker accepts. Any other status, or a failure to read the status, ends the check
 * without action.
 */
package pl.elnefen.olivegreen.api.update;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.activity.SmdifDecisionMaker;
import pl.elnefen.olivegreen.api.utils.HttpUtils;

public class CourseUpdateService {
	public static final String TAG_UPDATE = "update";
	private static final String TAG_NAME = "name";
	private static final String TAG_VERSION = "version";
	private static final String TAG_COURSES = "courses";
	private static final String TAG_APPLICATION = "application";
	private final static String TAG_SIGNATURE = "Signature";
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "";
	private String name = "elnefen-android";
	private String guid = "";
	private String version;
	Context ctx;

	public CourseUpdateService(Context ctx) {
		this.ctx = ctx;
		// The version is read once here, but toJSON asks MyApp for it again rather than using this
		// field.
		version = MyApp.getappVersion();
	}

	/**
	 * Does blocking network I/O on the calling thread; CourseUpdateManager calls it from a worker
	 * thread. Signing and JSON parsing failures are thrown to the caller.
	 */
	public void checkUpdate() throws UnsupportedEncodingException, KeyException, GeneralSecurityException, JSONException {
		HttpURLConnection con = null;
		String data = toJSONString();
		HashMap<String, String> headers = new HashMap<>();
		headers.put(TAG_SIGNATURE, getSignature(data));
		headers.put("Content-Type", "application/json");
		String url = "https://api.updates.example/updates/check";
		con = HttpUtils.doPost(headers, null, url, false, data);
		// Stays 0 if getResponseCode throws, which sends the switch to the default branch.
		int code = 0;
		try {
			code = con.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String json;
		switch (code) {
		case HttpURLConnection.HTTP_OK:
			try {
				// If reading the body throws, json stays null. The finally block disconnects the
				// connection before the body is parsed either way.
				json = null;
				try {
					json = HttpUtils.getResponseBodyFromConnection(con.getInputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			finally {
				con.disconnect();
			}
			// A body without a "courses" array, or with an empty one, makes this throw a
			// JSONException, which goes to the caller.
			UpdateResponse updateResponse = new UpdateResponse(json);
			for (Smdif smdif : updateResponse.getSmdifs()) {
				if (new SmdifDecisionMaker(smdif).checkIfDownload()) {
					Log.d("update", "download");
					Intent intent = new Intent(ctx, SmdifDownload.class);
					// The Smdif travels as a serializable extra under TAG_UPDATE, and
					// SmdifDownload.onHandleIntent reads it back with that key.
					intent.putExtra(CourseUpdateService.TAG_UPDATE, smdif);
					ctx.startService(intent);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Base64-decodes the key text as a PKCS#8 spec, builds an RSA private key from it and signs
	 * the body. The signature is then Base64-encoded and passed through replaceWhitespaces.
	 */
	private String getSignature(String data) throws GeneralSecurityException, KeyException {
		String privateKey = getPrivatekey();
		KeyFactory fac = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
		byte[] keyContent = Base64.decode(privateKey, Base64.DEFAULT);
		EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(keyContent);
		PrivateKey myPrivateKey = fac.generatePrivate(encodedKeySpec);
		Signature sign = Signature.getInstance(SIGNATURE_ALGORITHM);
		sign.initSign(myPrivateKey);
		// getBytes uses the platform default charset, so the signed bytes must match what the
		// server receives for the same body.
		sign.update(data.getBytes());
		String signatureString = new String(Base64.encode(sign.sign(), Base64.DEFAULT));
		signatureString = replaceWhitespaces(signatureString);
		return signatureString;
	}

	private String replaceWhitespaces(String sig) {
		String s = sig.replaceAll("", " ");
		return s;
	}


	public static String getPrivatekey(){
		String res = "";

		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";
		res = res + "";


		return res;
	}

	/**
	 * Base64-decodes the input and XORs it in place with the repeating key below, then
	 * Base64-encodes the result. XOR is its own inverse, so applying it twice with the same key
	 * gives back the input bytes.
	 */
	public static String decode(String str) {
		String key = "";
		byte[] _str = Base64.decode(str.getBytes(),Base64.DEFAULT);
		byte[] _key = key.getBytes();
		// XOR the key bytes into each source data byte one at a time.
		// Keep resetting midx to 0 to use key repeatedly if necessary.
		int i = 0;
		for (int midx = 0; i < _str.length; ++i) {
			_str[i] = (byte) (_str[i] ^ _key[midx]);
			++midx;
			if (midx >= _key.length) {
				midx = 0;
			}
		}
		return new String(Base64.encode(_str,Base64.DEFAULT));
	}

	/**
	 * Produces {"application":{"name":"elnefen-android","version":<app
	 * version>},"courses":[<guid>]}. A JSONException is only printed, so the object may come back
	 * partly filled.
	 */
	private JSONObject toJSON() {
		JSONObject res = new JSONObject();
		JSONArray courses = new JSONArray();
		JSONObject app = new JSONObject();
		try {
			app.put(TAG_NAME, "elnefen-android");
			app.put(TAG_VERSION, MyApp.getappVersion());
			courses.put(guid);
			res.put(TAG_APPLICATION, app);
			res.put(TAG_COURSES, courses);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return res;

	}

	private String toJSONString() {
		return toJSON().toString();
	}

}
