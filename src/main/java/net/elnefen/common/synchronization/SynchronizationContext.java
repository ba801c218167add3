/*
 * Carries per-synchronization state: the user id, the DAO provider, and a string-keyed map of
 * loosely typed values that the getters cast back to their types. A missing key gives a default
 * (0, false, null, or -1 for the course id), while a value stored with another type makes the
 * getter throw ClassCastException. isSynchronizable uses the platform and course-owner entries to
 * decide which course-structure phases run.
 */
package net.elnefen.common.synchronization;

import java.util.HashMap;
import java.util.Map;

import net.elnefen.common.synchronization.daos.SynchronizationDaoProvider;
import net.elnefen.common.synchronization.model.SynchroStateEnum;
import net.elnefen.common.synchronization.model.SynchronizationDevice;

public class SynchronizationContext {

  public static final String CONTEXT_GUID = "guid";
  public static final String CONTEXT_COURSE_ID = "courseId";
  public static final String CONTEXT_IS_COURSE_OWNER = "courseOwner";
  public static final String CONTEXT_CLIENT_SERVER_OFFSET = "clientServerOffset";
  public static final String CONTEXT_FILES = "files";
  public static final String PLATFORM = "platform";

  private int userId;
  private SynchronizationDaoProvider daoProvider;
  /**
   * Filled through set; the constructor always creates it, so it is never null.
   */
  private Map<String, Object> data;

  public SynchronizationContext(int userId, SynchronizationDaoProvider daoProvider) {
    this.userId = userId;
    this.daoProvider = daoProvider;
    this.data = new HashMap<String, Object>();
  }

  public void set(String key, Object data) {
    this.data.put(key, data);
  }

  public int getInt(String key) {
    Object value = this.data.get(key);
    // The cast needs an Integer: after set("x", 5L), getInt("x") throws ClassCastException instead
    // of returning 5.
    return (value == null) ? 0 : (Integer) value;
  }

  @SuppressWarnings({ "unchecked" })
  public byte[] getFileData(String key) {
    // The CONTEXT_FILES entry must be a Map from key to bytes; null comes back when that map or
    // the key is absent.
    if (data == null || data.get(CONTEXT_FILES) == null) {
      return null;
    } else {
      Map<String, byte[]> files = (Map<String, byte[]>) data.get(CONTEXT_FILES);
      return files.get(key);
    }
  }

  public String getString(String key) {
    Object value = this.data.get(key);
    return (value == null) ? null : (String) value;
  }

  public long getLong(String key) {
    Object value = this.data.get(key);
    // Likewise a value stored as an Integer fails here, since an Integer cannot be cast to Long.
    return (value == null) ? 0 : (Long) value;
  }

  public float getFloat(String key) {
    Object value = this.data.get(key);
    return (value == null) ? 0 : (Float) value;
  }

  public double getDouble(String key) {
    Object value = this.data.get(key);
    return (value == null) ? 0 : (Double) value;
  }

  public Object getObject(String key) {
    return this.data.get(key);
  }

  public boolean getBoolean(String key) {
    Object value = this.data.get(key);
    return (value == null) ? false : (Boolean) value;
  }

  public SynchronizationDaoProvider getDaoProvider() {
    return daoProvider;
  }

  public int getUserId() {
    return userId;
  }

  public int getCourseId() {
    Object value = data.get(CONTEXT_COURSE_ID);
    // With no course id set this returns -1, unlike getInt's default of 0.
    return (value == null) ? -1 : (Integer) value;
  }

  public boolean isCourseOwner() {
    Object courseOwner = data.get(CONTEXT_IS_COURSE_OWNER);
    return (courseOwner == null) ? false : (Boolean) courseOwner;
  }

  /**
   * For example, with the Android platform string and no owner flag, GENERATING_XML_COURSE gives
   * false and PARSING_XML_COURSE gives true. With no platform set and no owner flag, the results
   * are true and false. Any other state always gives false.
   */
  public boolean isSynchronizable(SynchroStateEnum synchroState) {
    boolean result = false;
    // A PLATFORM value that is not a String throws ClassCastException here; a missing one is null
    // and never equals the Android string.
    String platform = (String) data.get(PLATFORM);
    if (synchroState.equals(SynchroStateEnum.GENERATING_XML_COURSE)) {
      if (!SynchronizationDevice.ANDROID.toString().equals(platform) || this.isCourseOwner()) {
        result = true;
      }
    } else if (synchroState.equals(SynchroStateEnum.PARSING_XML_COURSE)) {
      if ((this.isCourseOwner())
          || SynchronizationDevice.ANDROID.toString().equals(platform)) {
        result = true;
      }
    }
    return result;
  }

}
