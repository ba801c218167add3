/*
 * Turns a JSON access description into two lists of PlatformAccess entries, read from the "all"
 * and "mobile" arrays inside the "platforms" object. The constructor only stores the string.
 * Nothing is parsed until load is called, so before that both getters return null.
 */
package pl.elnefen.olivegreen.api.access.model;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Access {
	/**
	 * Each list stays null when its array is missing or empty, so callers must check for null
	 * before using a list.
	 */
	LinkedList<PlatformAccess> allAccess, mobileAccess;
	public static final String ALL = "all", MOBILE = "mobile", PLATFORMS = "platforms", ACCESS_LEVEL = "accessLevel",
			FROM = "from", TO = "to", DESKTOP = "desktop";
	public String jsonString;

	public Access(String jsonString) {
		this.jsonString = jsonString;
	}

	public boolean load() {
		JSONObject platform_js=null; 
		JSONArray all_js_arr=null, mobile_js_arr=null;
		try {
			// Malformed JSON or a missing "platforms" object makes load return false, and both
			// lists are left unchanged.
			platform_js = (new JSONObject(jsonString)).getJSONObject(PLATFORMS);
		} catch (JSONException e1) {
			return false;
		}
		try {
			// Both arrays are read in one try block. If "all" is missing, the exception skips the
			// read of "mobile", so mobile_js_arr stays null even when that array exists, and load
			// still goes on.
			all_js_arr = platform_js.getJSONArray(ALL);
			mobile_js_arr = platform_js.getJSONArray(MOBILE);
		} catch (JSONException e) {
			e.printStackTrace(); 			
		}
			
		if(all_js_arr != null && all_js_arr.length()>0){
			allAccess = new  LinkedList<PlatformAccess>();
			for (int i = 0; i < all_js_arr.length(); i++) {
				try {
					allAccess.add(new PlatformAccess(all_js_arr.getJSONObject(i)));
				} catch (JSONException e) {
					// An element that is not an object stops the load with false. Entries already
					// added stay in the new list.
					return false;
				}
			}
		}

		if(mobile_js_arr != null && mobile_js_arr.length()>0){
			mobileAccess = new  LinkedList<PlatformAccess>();
			for (int i = 0; i < mobile_js_arr.length(); i++) {
				try {	
					mobileAccess.add(new PlatformAccess(mobile_js_arr.getJSONObject(i)));
				} catch (JSONException e) {
					return false;
				}
			}
		}

		return true;
	}

	public LinkedList<PlatformAccess> getAllAccess() {
		return allAccess;
	}

	public void setAllAccess(LinkedList<PlatformAccess> allAccess) {
		this.allAccess = allAccess;
	}

	public LinkedList<PlatformAccess> getMobileAccess() {
		return mobileAccess;
	}

	public void setMobileAccess(LinkedList<PlatformAccess> mobileAccess) {
		this.mobileAccess = mobileAccess;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

}
