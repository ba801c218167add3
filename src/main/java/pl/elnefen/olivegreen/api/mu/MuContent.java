/*
 * Holds a user's id, login and email and converts them to and from JSON under the keys id, login
 * and email. One constructor parses a JSON string and needs all three keys. The other takes an id
 * and a login and reuses the login as the email. toJSONString is the way back out, and the
 * processors use it to build their response bodies.
 */
package pl.elnefen.olivegreen.api.mu;

import org.json.JSONException;
import org.json.JSONObject;

public class MuContent {
  private int id;
  private String login;
  private String email;

  private final String TAG_ADDR_CITY = "addressCity";
  private final String TAG_ADDR_COUNTRY = "addressCountry";
  private final String TAG_ADDR_FLAT_NUMBER = "addressFlatNumber";
  private final String TAG_ADDR_STREET = "addressStreet";
  private final String TAG_ADDR_STREET_NUMBER = "addressStreetNumber";
  private final String TAG_ADDR_ZIP_CODE = "addressZipCode";
  private final String TAG_ADMIN = "admin";
  private final String TAG_CAN_CREATE_GROUP = "canCreateGroup";
  private final String TAG_EMAIL = "email";
  private final String TAG_EMAIL_TOKEN = "emailToken";
  private final String TAG_EMAIL_VERIFIED = "emailVerified";
  private final String TAG_FIRST_NAME = "firstName";
  private final String TAG_ICON_EDITOR_URL = "iconEditorUrl";
  private final String TAG_ICON_URL = "iconUrl";
  private final String TAG_ID = "id";
  private final String TAG_LANG = "language";
  private final String TAG_LAST_NAME = "lastName";
  private final String TAG_LOGIN = "login";
  private final String TAG_OLD_PASS = "oldPassword";
  private final String TAG_PASS = "password";
  private final String TAG_PASS_EXP_DAYS = "passwordExpirationDays";
  private final String TAG_PASS_RESET_TOKEN = "passwordResetToken";
  private final String TAG_READ_ONLY = "readOnly";
  private final String TAG_URL = "url";


  public MuContent(int id, String login) {
    this.id = id;
    this.login = login;
    // The email is set to the login, so JSON built from this object repeats the login under the
    // email key.
    this.email = login;
  }

  public MuContent(String jsonString) throws JSONException {
    JSONObject json = new JSONObject(jsonString);
    // Each getter throws JSONException when its key is missing, so the whole constructor fails and
    // no object is created.
    id = json.getInt(TAG_ID);
    login = json.getString(TAG_LOGIN);
    email = json.getString(TAG_EMAIL);
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  /**
   * Slashes may come out escaped; MuProcessorOffline removes those escapes itself.
   */
  public String toJSONString() {
    return toJSON().toString();
  }

  /**
   * The three keys are put in a fixed order, and a JSONException is only printed, so whatever was
   * put before the error is still returned.
   */
  private JSONObject toJSON() {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(TAG_EMAIL, email);
      jsonObject.put(TAG_ID, id);
      jsonObject.put(TAG_LOGIN, login);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject;

  }

}
