/*
 * Posts a subscription request to the course portal for the current app user, but only when the
 * device reports an internet connection. The request properties carry the user's session value and
 * the portal as the service, and the returned connection is disconnected straight away without
 * reading any reply.
 */
package pl.elnefen.olivegreen.api.api.subscribe;

import java.net.HttpURLConnection;
import java.util.HashMap;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.api.utils.HttpUtils;

public class SubscriptionService {
    /**
     * The X placeholder is replaced by the app user id, so user 42 gives
     * /api/users/42/learntCourses/1.
     */
    final static String TAG_SUBS_URL = "/api/users/X/learntCourses/1";

    public void subscribe(){
       if ( MyApp.app().isInternetConnection()){
           HashMap<String, String> requestProperties = new HashMap<String, String>();
           requestProperties.put("ticket",MyApp.getTicket());
           requestProperties.put("service","https://course-portal.example");
           // Passes null for the body and the last argument; any result besides the connection
           // object is discarded.
           HttpURLConnection httpURLConnection = HttpUtils.doPost(requestProperties,
                                                                  null,
                                                                  "https://course-portal.example" + TAG_SUBS_URL.replaceFirst("X",Integer.toString(MyApp.getAppUserId())),
                                                                  false,
                                                                  null);
           httpURLConnection.disconnect();
       }

    }
}
