/*
 * Wraps the app's private SharedPreferences file "drw.sm" with typed getters and setters keyed by
 * the string constants below, and adds a separate in-memory string map for temporary values.
 * Persistent puts commit synchronously one key at a time. The temporary map lives only as long as
 * this Prefs instance and is never written to disk.
 */
package pl.elnefen.olivegreen.activity.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;

public class Prefs {

	private SharedPreferences 							prefs = null;
	private final HashMap<String, String>		        tempList;

	public static final String STORAGE_TYPE				= "storage-type";
	public static final String STORAGE_PATH				= "storage-path";
	public static final String STORAGE_PATH_DB			= "storage-path-db";
	public static final String SHOW_STATUS_BAR			= "show-status-bar";
	public static final String LAST_SUBSCRIPTION_CHECKED= "last-subscription-checked";
	public static final String NO_SOUND_RECORDINGS		= "no-sound-recordings";
	public static final String NO_REPETITION_INFO		= "no-repetition-info";
	public static final String EMAIL					= "email";
	public static final String PHONE_NUM				= "phone-num";
	public static final String CUT_OLD_DRILLS			= "cut-old-drills";
	public static final String COURSE_LANG				= "course-lang";
	public static final String DEBUG_MODE			    = "debug-mode";
	public static final String LANDSCAPE_LEARNING       = "landscape-learning";
	public static final String SMNET_SCHOOL			    = "smnet school";
	public static final String SMNET_LOGIN                  = "smnet login";
    public static final String SMNET_PASSWORD           = "smnet password";
    public static final String SMNET_SSO_TICKET         = "smnet sso ticket";
	public static final String STORAGE_ALL_COURSES		= "storage-all-courses";
	public static final String LAST_STORE_DOWNLOAD 		= "last-store-parsed";
	public static final String LAST_STORE_LANG			= "last-store-lang";
    public static final String TEMP_BILLING_NOT_SUPPORTED = "billing-not-supported";
    public static final String LAST_UPDATE_CHECK          = "last-update-check";
    public static final String BACKUP_OCCURENCE           = "backup occurence";


	public Prefs(Context context)
	{
		// Mode 0 is MODE_PRIVATE, so only this app can read the file.
		prefs = context.getSharedPreferences("drw.sm", 0);
		tempList = new HashMap<String,String>();
	}

	/**
	 * Each put commits its own editor synchronously, so writing several keys means several disk
	 * writes; commit's success flag is discarded.
	 */
	public void put(String key, int val)
	{
		Editor edit = prefs.edit();
		edit.putInt(key, val);
		edit.commit();
	}

	public void put(String key, String val)
	{
		Editor edit = prefs.edit();
		edit.putString(key, val);
		edit.commit();
	}

	public void put(String key, boolean val)
	{
		Editor edit = prefs.edit();
		edit.putBoolean(key, val);
		edit.commit();
	}

	public void put(String key, float val)
	{
		Editor edit = prefs.edit();
		edit.putFloat(key, val);
		edit.commit();
	}

	public void put(String key, long val)
	{
		Editor edit = prefs.edit();
		edit.putLong(key, val);
		edit.commit();
	}

	public int getInt(String key)
	{
		return getInt(key, 0);
	}

	/**
	 * Reading a key with a getter of a different type than it was stored with throws
	 * ClassCastException from SharedPreferences.
	 */
	public int getInt(String key, int defVal)
	{
		return prefs.getInt(key, defVal);
	}

	public long getLong(String key)
	{
		return prefs.getLong(key, 0);
	}

	public String getString(String key)
	{
		// A missing key reads as an empty string, not null.
		return prefs.getString(key, "");
	}

	public String getString(String key, String defVal)
	{
		return prefs.getString(key, defVal);
	}

	public boolean getBool(String key)
	{
		return prefs.getBoolean(key, false);
	}

	public boolean getBool(String key, boolean defVal)
	{
		return prefs.getBoolean(key, defVal);
	}

	public float getFloat(String key)
	{
		return prefs.getFloat(key, 0);
	}

	public boolean remove(String key)
	{
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);

		// Returns whether the removal was written to storage.
		return  edit.commit();
	}

	// temp list

	public void putTemp(String key, String value)
	{
		tempList.put(key, value);
	}

	public void putTemp(String key, int value)
	{
		// Ints and booleans are kept as their string forms and parsed back by getTempInt and
		// getTempBool.
		tempList.put(key, Integer.toString(value));
	}

	public void putTemp(String key, boolean value)
	{
		tempList.put(key, Boolean.toString(value));
	}

	public String getTempString(String key)
	{
		return tempList.get(key);
	}

	public String getTempString(String key, String defValue)
	{
        String res = tempList.get(key);

        if (res == null)
        {
            res = defValue;
        }

		return  res;
 	}

	public int getTempInt(String key, int defValue)
	{
		try
		{
            String res = tempList.get(key);

            if (res != null)
            {
                // Unparseable text such as "12a" leaves the default in place, as does a missing
                // key.
                defValue = Integer.parseInt(res);
            }

		}
		catch (NumberFormatException ex)
		{
            // ignore
		}

		return  defValue;
	}

	public boolean getTempBool(String key)
	{
		boolean res = false;

		try
		{
			String value = tempList.get(key);
			if (value != null)
			{
				// parseBoolean yields true only for "true" in any letter case; any other stored
				// text, or no entry, gives false.
				res = Boolean.parseBoolean(value);
			}

		}
		catch (NumberFormatException ex)
		{
			// ignore
		}

		return res;
	}
}
