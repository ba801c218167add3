package pl.elnefen.olivegreen.elnefen_old.data.io.net;

import android.content.ContentValues;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Builds HTTPS connections that post a url-encoded form, with the default SSL context. Redirects
 * are not followed, so the Location header of the answer stays readable. The form is written here,
 * so the request goes out when the caller reads the answer.
 */
public class SSLConnectionFactory {

    public enum Method {
        POST
    }

    private final boolean useCaches;

    private SSLConnectionFactory(boolean useCaches) {
        this.useCaches = useCaches;
    }

    /**
     * Each call makes a new factory. Only useCaches is kept.
     */
    public static SSLConnectionFactory getInstance(boolean useCaches) {
        return new SSLConnectionFactory(useCaches);
    }

    /**
     * @param headers unused: every caller passes null
     */
    public HttpURLConnection getHttpClient(String url, ContentValues form, Method method, Map<String, String> headers)
            throws GeneralSecurityException, IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // method.name() gives the constant's name, "POST".
        con.setRequestMethod(method.name());
        con.setInstanceFollowRedirects(false);
        con.setUseCaches(useCaches);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        StringBuilder body = new StringBuilder();
        // Keys and values are percent-encoded as UTF-8, with a space becoming "+": "a b" is sent
        // as "a+b". A null value becomes the text "null" through String.valueOf.
        for (Map.Entry<String, Object> pair : form.valueSet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pair.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        con.setDoOutput(true);
        // Content-Length is the encoded byte count. An empty form sends a zero-length body.
        con.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = con.getOutputStream();
        try {
            // Closed in finally, so a failed write still releases the stream.
            out.write(bytes);
        } finally {
            out.close();
        }
        return con;
    }
}
