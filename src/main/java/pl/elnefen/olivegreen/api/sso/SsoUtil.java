/*
 * Extracts the username and password from a URL-encoded form body stored under the "postData" key.
 */
package pl.elnefen.olivegreen.api.sso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class SsoUtil {
    public static final String TAG_POSTDATA = "postData";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    // Expects post data of the form "username=...&password=..."
    public static String[] getUserAndPassFromParam(Map<String, String> input) {
        // Assumes the key is present and the body has the form "username=...&password=..." with
        // username first. Because '&' separates the fields, an encoded value such as "p%26ss" is
        // split only after decoding.
        String[] fields = input.get(TAG_POSTDATA).split("&");
        String[] output = new String[2];
        try {
            // For example, "username=user1&password=p%40ss" decodes to "user1" and "p@ss". A field
            // without its "name=" prefix makes the index lookup throw.
            output[0] = URLDecoder.decode(fields[0].split(USERNAME+'=')[1], "UTF-8");
            output[1] = URLDecoder.decode(fields[1].split(PASSWORD+'=')[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return output;
    }
}
