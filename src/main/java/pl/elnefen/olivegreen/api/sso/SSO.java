/*
 * Client for the remote authentication service, built on SSLConnectionFactory POST connections.
 * Logging in takes two steps: getTGT posts the username and password and reads the ticket-granting
 * ticket from the Location header. getTicket then posts that TGT to obtain a service ticket for
 * the portal. validateUserTicket posts a service ticket to the validate endpoint and returns the
 * raw body, which the processors read as "yes" or "no".
 */
package pl.elnefen.olivegreen.api.sso;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.GeneralSecurityException;

import pl.elnefen.olivegreen.api.utils.HttpUtils;
import pl.elnefen.olivegreen.server.NanoHTTPD;
import pl.elnefen.olivegreen.elnefen_old.data.io.net.SSLConnectionFactory;

public class SSO {

    private static final int TIME_OUT = 60 * 1000;

    /**
     * The response body is read in full before the connection is disconnected. Errors from
     * connecting or reading reach the caller as GeneralSecurityException or IOException.
     */
    public static String validateUserTicket(String ticket) throws GeneralSecurityException, IOException {
        HttpURLConnection httpURLConnection = validateTicket(ticket);
        String responseBody = HttpUtils.getResponseBodyFromConnection(httpURLConnection.getInputStream());
        httpURLConnection.disconnect();
        return responseBody;
    }

    /**
     * Chains the two login steps. If no TGT can be parsed, the result is null and the second
     * request is never sent.
     */
    public static String getUserTicket(String userName, String password) throws GeneralSecurityException, IOException {
        String casTGC = getTGT(userName, password);
        return (casTGC != null ? getTicket(casTGC) : null);
    }


    /**
     * The null check covers a missing connection. A successful post still gives null when the
     * Location header is absent or does not contain the tickets prefix.
     */
    protected static String getTGT(String userName, String password) throws GeneralSecurityException, IOException {
        HttpURLConnection response = postGetTGT(userName, password);
        return (response == null ? null : getTGTFromResponse(response));
    }

    /**
     * A null tgt returns null with no network call. The body is returned only when the response
     * code equals the NanoHTTPD OK status code; any other code gives null.
     */
    public static String getTicket(String tgt) throws GeneralSecurityException, IOException {
        String result = null;
        if (tgt != null) {
            HttpURLConnection response = postGetTicket(tgt);
            if (response.getResponseCode() == NanoHTTPD.Response.Status.OK.getRequestStatus()) {
                result = HttpUtils.getResponseBodyFromConnection(
                        response.getInputStream());
            }
        }
        return result;
    }

    /**
     * Normalises an address by passing it through URL and then URI. A URISyntaxException is
     * printed and gives null.
     */
    private static String stringToUriFormat(String uriEncodeVariable){
        URL tempURL = null;
        try {
            tempURL = new URL(uriEncodeVariable);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String uriResult = null;
        try {
            uriResult = tempURL.toURI().toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uriResult;
    }

    /**
     * Credentials are sent as form pairs named "username" and "password" to the tickets endpoint.
     * The caller reads the headers of the returned connection.
     */
    private static HttpURLConnection postGetTGT(String username, String password) throws GeneralSecurityException, IOException {
        SSLConnectionFactory ssl = SSLConnectionFactory.getInstance(false);
        ContentValues nameValuePairs = new ContentValues();
        nameValuePairs.put("username", username);
        nameValuePairs.put("password", password);

        HttpURLConnection httpURLConnection = ssl.getHttpClient("https://auth-portal.example/v1/tickets", nameValuePairs, SSLConnectionFactory.Method.POST, null);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Sends the portal address as "service" together with the ticket. The service value must match
     * the one used when the ticket was issued in postGetTicket.
     */
    private static HttpURLConnection validateTicket(String ticket) throws GeneralSecurityException, IOException {
        SSLConnectionFactory ssl = SSLConnectionFactory.getInstance(false);
        ContentValues nameValuePairs = new ContentValues();
        nameValuePairs.put("service", stringToUriFormat("https://film-portal.example"));
        nameValuePairs.put("ticket", ticket);

        HttpURLConnection httpURLConnection = ssl.getHttpClient("https://auth-portal.example/validate?", nameValuePairs, SSLConnectionFactory.Method.POST, null);
        httpURLConnection.connect();
        return httpURLConnection;

    }
    
    // The ticket-granting ticket is the last path segment of the Location header
    private static String getTGTFromResponse(HttpURLConnection httpURLConnection) {
        String result = null;
        String location = httpURLConnection.getHeaderField("Location");
        httpURLConnection.disconnect();
        if (location != null) {
            final String ticketsPrefixRegex = "(.*)(/v1/tickets/)";
            String[] splitString = location.split(ticketsPrefixRegex);
            if (splitString.length > 1) {
                result = splitString[1];
            }
        }
        return result;
    }

    /**
     * The TGT becomes the last path segment of the request, and the portal address is sent as
     * "service". getTicket checks the response code before reading the body.
     */
    private static HttpURLConnection postGetTicket(final String casTGT) throws GeneralSecurityException, IOException {
        SSLConnectionFactory ssl = SSLConnectionFactory.getInstance(false);
        ContentValues nameValuePairs = new ContentValues();
        nameValuePairs.put("service", stringToUriFormat("https://film-portal.example"));

        HttpURLConnection httpURLConnection = ssl.getHttpClient("https://auth-portal.example/v1/tickets/"+casTGT, nameValuePairs, SSLConnectionFactory.Method.POST, null);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Joins lines without separators, so "a\nb" becomes "ab". The input stream is closed after
     * reading.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }

}
